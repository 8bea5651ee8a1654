/*
 * Runs the home search tab, with public static fields as the state it shares with the results,
 * filter and category screens. Creation runs intilize: views are bound, typed text is lower-cased
 * into SEARCH for CustomListAdapter, then location permission is checked, the position is looked
 * up and the common lists are loaded. The position comes from GPSTracker into
 * currentLati/currentLongi and becomes a place string through the Geocoder. The common lists come
 * from the DateSet and CommonData tables when they hold rows, else from one Volley GET that
 * refills the tables and then builds the suggestions. A search makes sure there is a position,
 * copies the text and position into the statics, resets every filter, and starts
 * SearchResultsActivity.
 */
package com.fentavo.home.search;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fentavo.Base.BaseFragment;
import com.fentavo.R;
import com.fentavo.applicationController.AppController;
import com.fentavo.common.Const;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.database.CommonData;
import com.fentavo.database.DateSet;
import com.fentavo.home.search.activities.FiltersActivity;
import com.fentavo.home.search.activities.SearchResultsActivity;
import com.fentavo.home.search.adapter.CustomListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab of HomeActivity and SkipHomeActivity. It finds the user's place, keeps the common lists
 * (countries and states, professions, languages, services, age groups, categories) in DateSet and
 * CommonData for the filter screens, suggests category and service names while typing, and opens
 * SearchResultsActivity for the typed text around the place, or for everything there when the
 * field is empty.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {

    /**
     * What SearchResultsActivity searches for; "" finds every community around the place.
     */
    public static String search_text = "";
    /**
     * The place searched around, "city, state", shown when search_text is empty. Category_Fragment
     * puts the tapped category's name here.
     */
    public static String search_text_place = "";
    /**
     * The typed text in lower case; CustomListAdapter filters the suggestions by it.
     */
    public static String SEARCH = "";
    /**
     * The position sent with the search, as text.
     */
    public static String latitude = "", longitude = "";
    /**
     * The position found; 0.0 for both means none yet.
     */
    public static double currentLati = 0.0, currentLongi = 0.0;

    /**
     * onRequestPermissionsResult matches this code, so answers to other permission requests do not
     * trigger a new location lookup.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 123;

    AutoCompleteTextView auto_search;
    TextView txt_place, btn_search;
    GPSTracker gps;
    CommonData commonData;
    DateSet dateSet;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Rebuilt from scratch by each set_suggestions call, so repeated loads never stack duplicate
     * names.
     */
    ArrayList<String> suggestion_list;
    CustomListAdapter customListAdapter;
    /**
     * One editor field reused in turn for each of the four filter preference files that search
     * clears.
     */
    private SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        intilize(view);
        return view;
    }

    private void intilize(View view) {
        // Both tables are opened before load_common_data runs at the end of intilize, because it
        // queries them right away.
        commonData = new CommonData(baseActivity.getApplicationContext());
        dateSet = new DateSet(baseActivity.getApplicationContext());
        shaved_shared_preferences = new Shaved_shared_preferences(baseActivity.getApplicationContext());
        suggestion_list = new ArrayList<>();

        txt_place = view.findViewById(R.id.txt_place);
        btn_search = view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        auto_search = view.findViewById(R.id.auto_search);
        // A threshold of 1 makes the suggestion dropdown appear after the first typed character.
        auto_search.setThreshold(1);

        // SEARCH is static and outlives earlier instances of this fragment, so it is cleared to
        // stop old text from filtering the new adapter.
        SEARCH = "";
        // Set in onTextChanged, which runs before the field's own watcher starts the filtering in
        // afterTextChanged.
        auto_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing "Food" stores "food", so the adapter can compare names
                // without regard to case.
                SEARCH = s.toString().toLowerCase(Locale.getDefault());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        auto_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is consumed (true); other actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        // checkPermission only asks and does not wait, so find_location runs at once with whatever
        // is already granted. If the user grants it later, onRequestPermissionsResult looks for
        // the position again.
        checkPermission();
        find_location();
        load_common_data();
    }

    @Override
    public void onClick(View v) {
        // btn_search is the only view that uses this listener.
        switch (v.getId()) {
            case R.id.btn_search:
                search();
                break;
        }
    }

    /**
     * True when coarse or fine location is granted, which is all GPSTracker needs. Otherwise both
     * are asked for; BaseActivity hands the answer to onRequestPermissionsResult, which looks for
     * the position again.
     */
    protected Boolean checkPermission() {
        int coarseResult = ContextCompat.checkSelfPermission(baseActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineResult = ContextCompat.checkSelfPermission(baseActivity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // A request goes out only when both are missing, since either one is enough for
        // GPSTracker.
        if (coarseResult != PackageManager.PERMISSION_GRANTED
                && fineResult != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(baseActivity,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_CODE);
            // False means a dialog was shown and the answer will come later through
            // onRequestPermissionsResult, not in this call.
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The answer can arrive after the fragment is detached, or before its view exists.
        // find_location writes to txt_place, so both cases are skipped.
        if (requestCode == MY_PERMISSIONS_REQUEST_CODE && isAdded() && txt_place != null) {
            find_location();
        }
    }

    /**
     * Takes the device's position from GPSTracker; without one, the position found before. The
     * place shown and searched around is that position's "city, state".
     */
    private void find_location() {
        // A new tracker each time, because GPSTracker reads the last known position only once, in
        // its constructor.
        gps = new GPSTracker(baseActivity);
        if (gps.canGetLocation()) {
            currentLati = gps.getLatitude();
            currentLongi = gps.getLongitude();
        }
        Log.e("current_lat_lng", currentLati + "--" + currentLongi);

        // 0,0 counts as no position. When the tracker finds nothing, the statics keep the previous
        // fix. If there was none, "Location not available" is shown and the place is cleared.
        if (currentLati != 0 || currentLongi != 0) {
            // Stored as text for the search request, for example 30.26712 becomes "30.26712".
            latitude = String.valueOf(currentLati);
            longitude = String.valueOf(currentLongi);
            search_text_place = get_place(currentLati, currentLongi);
            txt_place.setText(search_text_place);
        } else {
            // Cleared so that search recomputes the place once a position is known.
            search_text_place = "";
            txt_place.setText("Location not available");
        }
    }

    /**
     * "city, state" of the position from the Geocoder; the coordinates themselves when it knows
     * no such address or cannot be reached.
     */
    private String get_place(double lati, double longi) {
        try {
            Geocoder geocoder = new Geocoder(baseActivity, Locale.getDefault());
            // Asks for at most one address; the first match supplies the locality and admin area.
            List<Address> addresses = geocoder.getFromLocation(lati, longi, 1);
            if (addresses != null && addresses.size() > 0) {
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                Log.e("current_city", city + "--" + state);
                // For example, city "Austin" and state "Texas" gives "Austin, Texas". With only
                // one of them, that one is returned alone. With neither, the code falls through to
                // the coordinates.
                if (city != null && state != null) {
                    return city + ", " + state;
                } else if (city != null) {
                    return city;
                } else if (state != null) {
                    return state;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Locale.US keeps a dot as the decimal mark whatever the device language. For example
        // 30.26712, -97.74306 gives "30.2671, -97.7431".
        return String.format(Locale.US, "%.4f, %.4f", lati, longi);
    }

    /**
     * The splash empties both tables at each launch, so the first opening fetches the lists;
     * later openings take them from the tables.
     */
    private void load_common_data() {
        // The check short-circuits, so set_suggestions runs only when DateSet has rows. If there
        // are no countries, or no category or service names, the lists are fetched again.
        if (dateSet.COUNTRYID().size() > 0 && set_suggestions()) {
            return;
        }
        // When offline, only a toast is shown and the tables stay as they were, so the next
        // opening of the tab tries again.
        if (AppController.getInstance().isOnline()) {
            FETCH_COMMON_DATA();
        } else {
            Toast.makeText(baseActivity, "" + Const.NoInternet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Suggests every category and service name in CommonData, each once. False when there is
     * none.
     */
    private boolean set_suggestions() {
        suggestion_list = new ArrayList<>();
        ArrayList<String> names = commonData.CategoryName();
        // Categories come first, then services. A name in both lists is kept once, at its first
        // position. The contains test is case-sensitive, so "Food" and "food" both stay.
        names.addAll(commonData.ServiceName());
        for (String name : names) {
            if (name != null && !name.equalsIgnoreCase("") && !suggestion_list.contains(name)) {
                suggestion_list.add(name);
            }
        }
        if (suggestion_list.size() == 0) {
            return false;
        }
        // Also called from the Volley callback, which may arrive after the fragment has left its
        // activity. The adapter is then skipped, but true is still returned because the data
        // exists.
        if (isAdded() && auto_search != null) {
            customListAdapter = new CustomListAdapter(baseActivity, R.layout.scr_item_suggestion, suggestion_list, auto_search);
            auto_search.setAdapter(customListAdapter);
        }
        return true;
    }

    /**
     * Loads the common lists and replaces both tables with them, one kind of value per
     * CommonData row, as Edit_Profile_Activity does. A failure shows ReturnMessage.
     */
    private void FETCH_COMMON_DATA() {
        // Both the response and the error listener stop this dialog.
        baseActivity.startProgressDialog("Please Wait...");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                Const.COMMON_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("asm_common_Response", "" + response);
                try {
                    JSONObject user_data = new JSONObject(response);
                    String ReturnCode = "", ReturnMessage = "";
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }

                    // Only ReturnCode "1" counts as success. Any other code shows ReturnMessage
                    // and leaves the old table rows untouched.
                    if (ReturnCode.equalsIgnoreCase("1")) {
                        // Both tables are emptied only after a successful response, so the inserts
                        // below replace the data instead of adding to it.
                        dateSet.delall();
                        commonData.delall();

                        /**PROFESSION TYPE*/
                        if (user_data.has("ProfessionType")) {
                            JSONArray ProfessionType = user_data.getJSONArray("ProfessionType");
                            for (int i = 0; i < ProfessionType.length(); i++) {
                                JSONObject jsonObject = ProfessionType.getJSONObject(i);
                                // insertRecord takes eleven columns; each list fills only its own
                                // name and id pair and leaves the rest "". Professions use the
                                // first pair. A missing key makes getString throw, which skips the
                                // rest of the parsing, including set_suggestions, and keeps only
                                // the rows already inserted.
                                commonData.insertRecord("" + jsonObject.getString("ProfessionName"),
                                        "" + jsonObject.getString("ProfessionId"),
                                        "", "", "", "",
                                        "", "", "", "",
                                        "");
                            }
                        }
                        /**LANGUAGES*/
                        if (user_data.has("Languages")) {
                            JSONArray Languages = user_data.getJSONArray("Languages");
                            for (int i = 0; i < Languages.length(); i++) {
                                JSONObject jsonObject = Languages.getJSONObject(i);
                                commonData.insertRecord("", "",
                                        "" + jsonObject.getString("Language"),
                                        "" + jsonObject.getString("LanguageId"),
                                        "", "",
                                        "", "", "", "",
                                        "");
                            }
                        }
                        /**COMMUNITY SERVICES*/
                        if (user_data.has("CoummunityServices")) {
                            JSONArray CoummunityServices = user_data.getJSONArray("CoummunityServices");
                            for (int i = 0; i < CoummunityServices.length(); i++) {
                                JSONObject jsonObject = CoummunityServices.getJSONObject(i);
                                commonData.insertRecord("", "",
                                        "", "",
                                        "" + jsonObject.getString("ServiceName"),
                                        "" + jsonObject.getString("ServiceId"),
                                        "", "", "", "",
                                        "");
                            }
                        }
                        /**AGE GROUP*/
                        if (user_data.has("AgeGroupList")) {
                            JSONArray AgeGroupList = user_data.getJSONArray("AgeGroupList");
                            for (int i = 0; i < AgeGroupList.length(); i++) {
                                JSONObject jsonObject = AgeGroupList.getJSONObject(i);
                                commonData.insertRecord("", "",
                                        "", "", "", "",
                                        "" + jsonObject.getString("AgeGroup"),
                                        "" + jsonObject.getString("AgeGroupId"),
                                        "", "",
                                        "");
                            }
                        }
                        /**CATEGORY LIST*/
                        if (user_data.has("CommunityCategoriesList")) {
                            JSONArray CommunityCategoriesList = user_data.getJSONArray("CommunityCategoriesList");
                            for (int i = 0; i < CommunityCategoriesList.length(); i++) {
                                JSONObject jsonObject = CommunityCategoriesList.getJSONObject(i);
                                // Categories fill the last three columns: name, id and logo path.
                                commonData.insertRecord("", "",
                                        "", "", "", "",
                                        "", "",
                                        "" + jsonObject.getString("CategoryName"),
                                        "" + jsonObject.getString("CategoryId"),
                                        "" + jsonObject.getString("LogoPath"));
                            }
                        }
                        /**COUNTRIES, one row per state*/
                        if (user_data.has("Countries")) {
                            JSONArray Countries = user_data.getJSONArray("Countries");
                            for (int i = 0; i < Countries.length(); i++) {
                                JSONObject jsonObject = Countries.getJSONObject(i);
                                // The country's id, name and ISD code are repeated on each of its
                                // state rows. A country with no States adds no row at all, which
                                // matters for the COUNTRYID check in load_common_data.
                                String CountryName_ = jsonObject.getString("CountryName");
                                String ISDCode = jsonObject.getString("ISDCode");
                                String CountryId_ = jsonObject.getString("CountryId");
                                if (jsonObject.has("States")) {
                                    JSONArray States = jsonObject.getJSONArray("States");
                                    for (int j = 0; j < States.length(); j++) {
                                        JSONObject jsonObject1 = States.getJSONObject(j);
                                        dateSet.insertRecord("" + CountryId_,
                                                "" + CountryName_,
                                                "" + jsonObject1.getString("StateId"),
                                                "" + jsonObject1.getString("StateName"),
                                                "" + ISDCode);
                                    }
                                }
                            }
                        }

                        // The suggestions are rebuilt from the freshly stored names.
                        set_suggestions();
                    } else {
                        Toast.makeText(baseActivity, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached both after a successful parse and after a JSONException, so the dialog
                // closes in either case.
                baseActivity.stopProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server failure the dialog closes and both tables keep their
                // previous rows.
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, "Error " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Volley's default timeout, retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent on the app-wide queue; Volley delivers both listeners on the main thread, where the
        // views and toasts are touched.
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Searches the typed text, or everything when it is empty, around the place found. The
     * filters are reset as Category_Fragment's category tap resets them: the FiltersActivity
     * statics and the four preference files SearchResultsActivity reads.
     */
    private void search() {
        // With no position yet, one more lookup is tried before giving up.
        if (currentLati == 0 && currentLongi == 0) {
            find_location();
            if (currentLati == 0 && currentLongi == 0) {
                Toast.makeText(baseActivity, getString(R.string.scr_no_location), Toast.LENGTH_LONG).show();
                // Asks for the permission again if it is still missing, and returns without
                // opening the results.
                checkPermission();
                return;
            }
        }
        // The trimmed text goes to SearchResultsActivity; an empty string searches everything
        // around the place.
        search_text = auto_search.getText().toString().trim();
        latitude = String.valueOf(currentLati);
        longitude = String.valueOf(currentLongi);
        // Empty when the last lookup had no position; it is filled here now that coordinates
        // exist.
        if (search_text_place.equalsIgnoreCase("")) {
            search_text_place = get_place(currentLati, currentLongi);
        }
        Log.e("search_text__", "--" + search_text + "--" + search_text_place);

        // Defaults: 0 to 100 miles, country "0", and no health service, language or age group.
        FiltersActivity.MilesFrom_filter = 0;
        FiltersActivity.MilesTo_filter = 100;
        FiltersActivity.HealthServices_filter = "";
        FiltersActivity.CountryId_filter = "0";
        FiltersActivity.Languages_filter = "";
        FiltersActivity.AgeGroup_filter = "";

        // An empty set is written rather than the key being removed, so a reader sees an empty
        // selection. commit writes synchronously, so the cleared values are stored before
        // SearchResultsActivity starts.
        editor = getActivity().getSharedPreferences("FilterHealth", Context.MODE_PRIVATE).edit();
        Set<String> selectedHealth = new HashSet<String>();
        editor.putStringSet("SelectedHealth", selectedHealth);
        editor.commit();

        editor = getActivity().getSharedPreferences("FilterAge", Context.MODE_PRIVATE).edit();
        Set<String> selectedAge = new HashSet<String>();
        editor.putStringSet("SelectedAge", selectedAge);
        editor.commit();

        editor = getActivity().getSharedPreferences("FilterLanguage", Context.MODE_PRIVATE).edit();
        Set<String> selectedLanguage = new HashSet<String>();
        editor.putStringSet("SelectedLanguage", selectedLanguage);
        editor.commit();

        // The country filter is a single string, not a set, so it is cleared to "".
        editor = getActivity().getSharedPreferences("FilterCountry", Context.MODE_PRIVATE).edit();
        editor.putString("SelectedCountry", "");
        editor.commit();

        // The keyboard and the suggestion dropdown are closed before leaving, so neither stays
        // over the next screen.
        baseActivity.hideSoftKeyboard();
        auto_search.dismissDropDown();
        // SearchResultsActivity reads search_text, search_text_place, latitude and longitude from
        // the statics set above.
        Intent intent = new Intent(getActivity(), SearchResultsActivity.class);
        startActivity(intent);
    }
}
