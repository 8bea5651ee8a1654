/*
 * Shows community search results as a scrollable list and as a map. On creation it reads the
 * search text and coordinates from SearchFragment's static fields. It turns the stored filter
 * selections into comma-separated id lists in FiltersActivity's static fields and posts everything
 * as JSON with Volley. The response fills arrayList with Community_list entries, which back both
 * the RecyclerView adapter and the map markers. The switch button shows the map panel;
 * set_data(index) then redraws every marker and fills the detail panel for one entry, and marker
 * taps call set_data with the matching index. googleMap_ is assigned only in onMapReady, and
 * set_data uses it, so the map must be ready before the map view is shown.
 */
package com.fentavo.home.search.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fentavo.Adapter.Search_list_Adapter;
import com.fentavo.Base.BaseActivity;
import com.fentavo.R;
import com.fentavo.Setter_Getter.Community_list;
import com.fentavo.applicationController.AppController;
import com.fentavo.common.Const;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.database.CommonData;
import com.fentavo.database.DateSet;
import com.fentavo.home.search.SearchFragment;
import com.fentavo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsActivity extends BaseActivity implements OnMapReadyCallback {

    private TextView txt_showing_results;
    /**
     * Local time taken once in initializeInterface with pattern yyyy-MM-dd HH:mm:ss, and sent as
     * the CurrentDate request parameter.
     */
    String formattedDate = "";
    private Button btn_switch_view;
    private LinearLayout ll_mapView;
    private RecyclerView rcv_communities;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap_;
    private EditText et_search_community;
    private Search_list_Adapter communityAdapter;
    private ImageView img_filter, img_back;
    CommonData commonData;
    ArrayList<Community_list> arrayList;
    Shaved_shared_preferences shaved_shared_preferences;
    DateSet dateSet;
    /**
     * CommunityId is the id handed to the detail screen. The response loop leaves it at the last
     * community's id, and set_data replaces it with the selected entry's id.
     */
    String CommunityId = "", EncryptedSessionToken = "", EncryptedUserId = "";
    TextView textViewName, txt_state, txt_city, txt_lnd, txt_mob, txt_miles, txt_status;
    RatingBar ratingBar_list, ratebar_community;
    ImageView imageView;
    LinearLayout detail, land_ln, mobile_ln, ln_empty_comm, ln_visible;
    /**
     * Used both for the initial camera in onMapReady and for the camera move to the selected
     * marker in set_data.
     */
    float zoomLevel = 10;
    /**
     * Set at the end of initializeInterface and read in the non-success branch of the response
     * listener. Volley delivers that response later on the main thread, so the value is already
     * set when it is read.
     */
    Boolean bol_filter = false;
    /**
     * Logo path of the entry shown in the detail panel; it is appended to
     * Const.IMAGE_BASE_URL_COMMUNITY to build the image URL.
     */
    String IMAGE_SELECTED = "";
    /**
     * Looks up the same view id as detail, so both fields point to one view: the clickable detail
     * panel that the switch button shows and hides.
     */
    private LinearLayout ln_items_search_result;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be inflated before initializeInterface, because every findViewById there
        // depends on it.
        setContentView(R.layout.activity_search_results);

        Utils utils = new Utils();
        utils.setStatusBarGradiant(this);

        initializeInterface();
    }

    /**
     * Binds views and listeners and loads the session values. It sends the search request only
     * when SearchFragment.search_text is non-null and the device is online, then works out whether
     * any filter is active.
     */
    private void initializeInterface() {

        ln_visible = findViewById(R.id.ln_visible);
        ln_empty_comm = findViewById(R.id.ln_empty_comm);
        mobile_ln = findViewById(R.id.mobile_ln);
        land_ln = findViewById(R.id.land_ln);
        shaved_shared_preferences = new Shaved_shared_preferences(this);
        dateSet = new DateSet(getApplicationContext());
        commonData = new CommonData(getApplicationContext());

        // These stored session values are sent as the UserId and SessionToken request parameters.
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // No Locale is passed, so the digits and separators follow the device's default locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formattedDate = df.format(c.getTime());

        Log.e("serching..", SearchFragment.search_text_place + "--" + SearchFragment.search_text + "--" + SearchFragment.latitude + "--" + SearchFragment.longitude + "--" + formattedDate);

        arrayList = new ArrayList<>();

        textViewName = findViewById(R.id.txt_community_name);
        txt_state = findViewById(R.id.txt_state);
        detail = findViewById(R.id.ln_items_search_result);
        txt_city = findViewById(R.id.txt_city);
        txt_lnd = findViewById(R.id.txt_lnd);

        txt_mob = findViewById(R.id.txt_mob);
        txt_status = findViewById(R.id.txt_status);
        txt_miles = findViewById(R.id.txt_radius);
        imageView = findViewById(R.id.img_community);

        ratingBar_list = findViewById(R.id.ratebar_comunity);

        img_filter = findViewById(R.id.img_filter);
        // Clicks on the filter, back and switch-view controls all go to this activity's onClick,
        // which dispatches on the view id.
        img_filter.setOnClickListener(this);

        ln_items_search_result = findViewById(R.id.ln_items_search_result);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        et_search_community = findViewById(R.id.et_search_community);

        // Makes the field focusable in touch mode on the first touch. Returning false leaves the
        // event unconsumed, so the EditText still handles the touch and opens for typing.
        et_search_community.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                et_search_community.setFocusableInTouchMode(true);
                return false;
            }
        });

        ll_mapView = findViewById(R.id.ll_mapView);
        btn_switch_view = findViewById(R.id.btn_switch_view);
        btn_switch_view.setOnClickListener(this);

        txt_showing_results = findViewById(R.id.txt_showing_results);
        rcv_communities = findViewById(R.id.rcv_communities);
        rcv_communities.setItemAnimator(new DefaultItemAnimator());

        // An empty search text means the search was made by place, so the heading shows the place
        // text instead.
        if (SearchFragment.search_text.equalsIgnoreCase("")) {
            txt_showing_results.setText("Showing results for " + SearchFragment.search_text_place);
        } else {
            txt_showing_results.setText("Showing results for " + SearchFragment.search_text);
        }

        // The list scrolls vertically only; horizontal scrolling is disabled by the override.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        rcv_communities.setLayoutManager(layoutManager);

        // getMapAsync later calls onMapReady on this activity. If the fragment lookup or cast
        // throws, the exception is ignored, onMapReady is never registered and googleMap_ stays
        // null.
        try {
            FragmentManager fm_ = getSupportFragmentManager();
            mapFragment = (SupportMapFragment) fm_.findFragmentById(R.id.mapView);
            mapFragment.getMapAsync(this);
        } catch (Exception e) {

        }

        et_search_community.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is lower-cased with the default locale before it is passed to the
                // adapter's filter.
                String text = et_search_community.getText().toString().toLowerCase(Locale.getDefault());
                // communityAdapter only exists after a response with at least one community has
                // been shown; until then there is nothing to filter.
                if (communityAdapter != null) {
                    communityAdapter.filter(text);
                }


                // Clearing the field closes the soft keyboard.
                if (text.length() == 0) {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(SearchResultsActivity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search_community.getWindowToken(), 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opens the detail screen with the current CommunityId as the CID extra. Before any marker
        // selection, that is the last community in the response.
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CID_set", "--" + CommunityId);
                Intent intent = new Intent(getApplicationContext(), Detail_Search_List_Activity.class);
                intent.putExtra("CID", "" + CommunityId);
                startActivity(intent);
            }
        });


        // set_shared must run before COMMUNITY_LIST_SERVER, because it rebuilds the language,
        // health and age id strings that the request reads.
        if (SearchFragment.search_text != null) {

            set_shared();

            if (AppController.getInstance().isOnline()) {

                Log.e("finals_data_UserId", "" + EncryptedUserId);
                Log.e("finals_data_Latitude", "" + SearchFragment.latitude);
                Log.e("finals_data_Longitude", "" + SearchFragment.longitude);
                Log.e("finals_data_Search", "" + SearchFragment.search_text);
                Log.e("finals_data_CurrentDate", "" + formattedDate);
                Log.e("finals_data_AgeGroup", "" + FiltersActivity.AgeGroup_filter);
                Log.e("finals_data_Languages", "" + FiltersActivity.Languages_filter);
                Log.e("finals_data_CountryId", "" + FiltersActivity.CountryId_filter);
                Log.e("finals_data_Health", "" + FiltersActivity.HealthServices_filter);
                Log.e("finals_data_MilesFrom", "" + FiltersActivity.MilesFrom_filter);
                Log.e("finals_data_MilesTo", "" + FiltersActivity.MilesTo_filter);

                COMMUNITY_LIST_SERVER();
            } else {

                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

        // Runs after the request is queued. Besides returning the flag, it switches the filter
        // icon between its active and inactive drawables.
        bol_filter = IS_FILTER();
        Log.e("bol_filter", "-" + bol_filter);
    }

    /**
     * Reports whether any filter differs from its defaults and tints img_filter to match. A miles
     * range other than 0 to 100 counts as active on its own; otherwise a stored country, then any
     * non-empty age, language or health set, makes it active. Example: MilesFrom 0 and MilesTo 50
     * gives true. MilesFrom 0, MilesTo 100, no country and one stored age gives true.
     */
    private Boolean IS_FILTER() {

        Boolean bol_isfilter = false;

        Set<String> set_age = getSharedPreferences("FilterAge", Context.MODE_PRIVATE).
                getStringSet("SelectedAge", null);

        Set<String> set_language = getSharedPreferences("FilterLanguage", Context.MODE_PRIVATE).
                getStringSet("SelectedLanguage", null);

        Set<String> set_health = getSharedPreferences("FilterHealth", Context.MODE_PRIVATE).
                getStringSet("SelectedHealth", null);

        // Default miles range with no country, age, language or health selection means no active filter
        if (FiltersActivity.MilesFrom_filter == 0 && FiltersActivity.MilesTo_filter == 100) {

            String selected_country = getSharedPreferences("FilterCountry", Context.MODE_PRIVATE).
                    getString("SelectedCountry", "");

            if (!selected_country.equalsIgnoreCase("")) {
                bol_isfilter = true;
                img_filter.setImageDrawable(getResources().getDrawable(R.drawable.search_result_blue));
            } else {

                // This branch is reached only with the default miles range and no country. It
                // reads the size of each stored selection set directly.
                int isFilter_Age = set_age.size();
                int isFilter_Language = set_language.size();
                int isFilter_Health = set_health.size();

                Log.e("sizzzzzzzzz", "" + isFilter_Age + "--" + isFilter_Health + "--" + isFilter_Language);

                if (isFilter_Age > 0 || isFilter_Language > 0 || isFilter_Health > 0) {
                    bol_isfilter = true;
                    img_filter.setImageDrawable(getResources().getDrawable(R.drawable.search_result_blue));
                } else {
                    bol_isfilter = false;
                    img_filter.setImageDrawable(getResources().getDrawable(R.drawable.search_result));
                }
            }
        } else {
            bol_isfilter = true;
            img_filter.setImageDrawable(getResources().getDrawable(R.drawable.search_result_blue));
        }

        return bol_isfilter;
    }

    /**
     * Turns stored selection names into comma-separated id strings for language, health service
     * and age group. Each name is matched case-insensitively against a CommonData name list, and
     * the id at the same index in the paired id list is taken. Each new id is put in front of the
     * string: names A then B with ids 3 and 7 give "3", then "7,3". The order follows the stored
     * set's iteration order.
     */
    private void set_shared() {

        Set<String> set_language = getSharedPreferences("FilterLanguage", Context.MODE_PRIVATE).
                getStringSet("SelectedLanguage", null);
        ArrayList<String> SelectedLanguage = new ArrayList<>();
        if (set_language != null) {
            SelectedLanguage.addAll(set_language);
        }

        // Reset before rebuilding, so ids from an earlier search do not carry over. With no stored
        // selection, the filter stays an empty string.
        FiltersActivity.Languages_filter = "";

        if (SelectedLanguage.size() > 0) {

            for (int j = 0; j < SelectedLanguage.size(); j++) {
                String name = SelectedLanguage.get(j);

                // The name and id lists are read at the same index k, so they must stay the same
                // length and order. A name that appears twice in the name list adds both ids.
                for (int k = 0; k < commonData.LanguageName().size(); k++) {
                    if (commonData.LanguageName().get(k).equalsIgnoreCase(name)) {

                        if (FiltersActivity.Languages_filter.equalsIgnoreCase("")) {
                            FiltersActivity.Languages_filter = commonData.LanguageId().get(k);
                        } else {
                            FiltersActivity.Languages_filter = commonData.LanguageId().get(k)
                                    + "," + FiltersActivity.Languages_filter;
                        }
                    }
                }

            }
            Log.e("kchfvjgfe_Languages", "--" + FiltersActivity.Languages_filter);
        }


        Set<String> set_health = getSharedPreferences("FilterHealth", Context.MODE_PRIVATE).
                getStringSet("SelectedHealth", null);
        ArrayList<String> SelectedHealth = new ArrayList<>();
        if (set_health != null) {
            SelectedHealth.addAll(set_health);
        }

        // Same name-to-id mapping as for languages, using the service name and service id lists.
        FiltersActivity.HealthServices_filter = "";
        if (SelectedHealth.size() > 0) {

            for (int j = 0; j < SelectedHealth.size(); j++) {
                String name = SelectedHealth.get(j);

                for (int k = 0; k < commonData.ServiceName().size(); k++) {
                    if (commonData.ServiceName().get(k).equalsIgnoreCase(name)) {

                        if (FiltersActivity.HealthServices_filter.equalsIgnoreCase("")) {
                            FiltersActivity.HealthServices_filter = commonData.ServiceId().get(k);
                        } else {
                            FiltersActivity.HealthServices_filter = commonData.ServiceId().get(k)
                                    + "," + FiltersActivity.HealthServices_filter;
                        }
                    }
                }

            }

            Log.e("kchfvjgfe_Health", "--" + FiltersActivity.HealthServices_filter);
        }


        Set<String> set_age = getSharedPreferences("FilterAge", Context.MODE_PRIVATE).
                getStringSet("SelectedAge", null);
        ArrayList<String> SelectedAge = new ArrayList<>();
        if (set_age != null) {
            SelectedAge.addAll(set_age);
        }
        // Same mapping again, using the age group name and id lists.
        FiltersActivity.AgeGroup_filter = "";
        if (SelectedAge.size() > 0) {

            for (int j = 0; j < SelectedAge.size(); j++) {
                String name = SelectedAge.get(j);


                for (int k = 0; k < commonData.AgeGroup().size(); k++) {
                    if (commonData.AgeGroup().get(k).equalsIgnoreCase(name)) {

                        if (FiltersActivity.AgeGroup_filter.equalsIgnoreCase("")) {
                            FiltersActivity.AgeGroup_filter = commonData.AgeGroupId().get(k);
                        } else {
                            FiltersActivity.AgeGroup_filter = commonData.AgeGroupId().get(k)
                                    + "," + FiltersActivity.AgeGroup_filter;
                        }
                    }
                }
            }

            Log.e("kchfvjgfe_Age", "--" + FiltersActivity.AgeGroup_filter);
        }


    }

    /**
     * Sends the search with every filter as a string; the "" + prefix turns a null field into the
     * text "null". A progress dialog opens here and is closed by both the response listener and
     * the error listener.
     */
    private void COMMUNITY_LIST_SERVER() {

        startProgressDialog("Please Wait...");

        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", "" + EncryptedUserId);
        params.put("SessionToken", "" + EncryptedSessionToken);
        params.put("Latitude", "" + SearchFragment.latitude);
        params.put("Longitude", "" + SearchFragment.longitude);
        params.put("Search", "" + SearchFragment.search_text);
        params.put("CurrentDate", "" + formattedDate);
        params.put("AgeGroup", "" + FiltersActivity.AgeGroup_filter);
        params.put("Languages", "" + FiltersActivity.Languages_filter);
        params.put("CountryId", "" + FiltersActivity.CountryId_filter);
        params.put("HealthServices", "" + FiltersActivity.HealthServices_filter);
        params.put("MilesFrom", "" + FiltersActivity.MilesFrom_filter);
        params.put("MilesTo", "" + FiltersActivity.MilesTo_filter);

        // Volley's JsonObjectRequest with a non-null body and no explicit method sends a POST with
        // the map serialised as the JSON body.
        JsonObjectRequest request_json = new JsonObjectRequest(Const.COMMUNITY_LIST, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject user_data) {

                        Log.e("responserrrrrr", "--" + user_data);

                        try {

                            String ReturnCode = "";
                            String ReturnMessage = "";
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }

                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }

                            // Treated as success when ReturnMessage contains "success" (a
                            // case-sensitive check) or when ReturnCode is "1" or "2".
                            if (ReturnMessage.contains("success") || ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {

                                Log.e("event_list", "--" + user_data);

                                // On success without a CommunityList key, the list and empty-state
                                // views are left as they were, and only the dialog is closed
                                // below.
                                if (user_data.has("CommunityList")) {

                                    JSONArray communities = user_data.getJSONArray("CommunityList");
                                    Log.e("event_list", "--" + communities);

                                    if (communities.length() > 0) {


                                        for (int i = 0; i < communities.length(); i++) {
                                            // getString throws JSONException for any missing key,
                                            // which jumps to the catch block. Entries already
                                            // appended stay in arrayList, but no adapter is set.
                                            JSONObject jsonObject = communities.getJSONObject(i);

                                            // Overwritten on every pass, so after the loop
                                            // CommunityId holds the last entry's id.
                                            CommunityId = jsonObject.getString("CommunityId");
                                            String CommunityName = jsonObject.getString("CommunityName");
                                            String LogoPath = jsonObject.getString("LogoPath");
                                            String MobileNumber = jsonObject.getString("MobileNumber");
                                            String LandlineTollFeeNo = jsonObject.getString("LandlineTollFeeNo");
                                            String Latitude = jsonObject.getString("Latitude");
                                            String Longitude = jsonObject.getString("Longitude");
                                            String Rating = jsonObject.getString("Rating");
                                            String miles = jsonObject.getString("miles");
                                            String CityName = jsonObject.getString("CityName");
                                            String StateName = jsonObject.getString("StateName");
                                            String Timing = jsonObject.getString("Timing");
                                            String ISDCode = jsonObject.getString("ISDCode");
                                            String LandISDCode = jsonObject.getString("LandISDCode");

                                            // The mobile number gets its ISD code with no
                                            // separator, and the landline gets its own code with a
                                            // hyphen. Example: "+44" and "12345" give "+4412345";
                                            // "22" and "3456" give "22-3456". Empty numbers stay
                                            // empty so that set_data can hide their rows.
                                            if (!MobileNumber.equalsIgnoreCase("")) {
                                                MobileNumber = ISDCode + "" + MobileNumber;
                                            }

                                            if (!LandlineTollFeeNo.equalsIgnoreCase("")) {
                                                LandlineTollFeeNo = LandISDCode + "-" + LandlineTollFeeNo;
                                            }

                                            Community_list community_list = new Community_list();

                                            community_list.setCommunityId(CommunityId);
                                            community_list.setCommunityName(CommunityName);
                                            community_list.setLogoPath(LogoPath);
                                            community_list.setMobileNumber(MobileNumber);
                                            community_list.setLandlineTollFeeNo(LandlineTollFeeNo);
                                            community_list.setLatitude(Latitude);
                                            community_list.setLongitude(Longitude);
                                            community_list.setRating(Rating);
                                            community_list.setMiles(miles);
                                            community_list.setCityName(CityName);
                                            community_list.setStateName(StateName);
                                            community_list.setTiming(Timing);

                                            // arrayList is created empty in initializeInterface
                                            // and is not cleared here; the adapter and the map
                                            // markers read this same list.
                                            arrayList.add(community_list);
                                        }

                                    }

                                    Log.e("dataxx", "--" + arrayList.size());

                                    // The filter icon is made visible only when results exist; the
                                    // empty-result branch leaves it as it was.
                                    if (arrayList.size() > 0) {
                                        Log.e("dataxx", "--" + arrayList.size());
                                        ln_empty_comm.setVisibility(View.GONE);
                                        ln_visible.setVisibility(View.VISIBLE);
                                        img_filter.setVisibility(View.VISIBLE);

                                        communityAdapter = new Search_list_Adapter(arrayList, SearchResultsActivity.this);
                                        rcv_communities.setAdapter(communityAdapter);
                                    } else {
                                        ln_empty_comm.setVisibility(View.VISIBLE);
                                        ln_visible.setVisibility(View.GONE);
                                    }

                                    // Also called below, so the dialog is closed on every path
                                    // that does not throw.
                                    stopProgressDialog();
                                }

                            } else {

                                // A non-success reply shows the empty state. The filter icon is
                                // shown only if a filter is active, so the user can go back and
                                // change it.
                                ln_empty_comm.setVisibility(View.VISIBLE);
                                ln_visible.setVisibility(View.GONE);

                                if (bol_filter) {
                                    img_filter.setVisibility(View.VISIBLE);
                                }

                                stopProgressDialog();
                            }

                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopProgressDialog();
                            showToast("Error " + e.getMessage(), Toast.LENGTH_SHORT);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the dialog is closed and the message toasted; the
                // list and views are left unchanged.
                VolleyLog.e("Error: ", error.getMessage());
                stopProgressDialog();
                showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
            }
        });

        // The request runs asynchronously through the shared queue, and its listeners run later on
        // the main thread.
        AppController.getInstance().addToRequestQueue(request_json);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_switch_view:
                // The button's tag tracks the mode: "0" means the list is showing. The tag must be
                // set in the layout, since getTag().toString() is called on it. Any value other
                // than "0" switches back to the list.
                if (btn_switch_view.getTag().toString().equalsIgnoreCase("0")) {
                    btn_switch_view.setTag("1");
                    ll_mapView.setVisibility(View.VISIBLE);
                    ln_items_search_result.setVisibility(View.VISIBLE);

                    btn_switch_view.setText("List View");

                    // Selects the first result for the detail panel and centres the camera on it.
                    set_data(0);
                } else {
                    btn_switch_view.setTag("0");
                    ll_mapView.setVisibility(View.GONE);
                    ln_items_search_result.setVisibility(View.GONE);
                    btn_switch_view.setText("Map View");
                }
                break;

            case R.id.img_back:
                finish();
                break;

            // The filter screen replaces this one; finish() removes this activity from the back
            // stack.
            case R.id.img_filter:
                Intent intent_filter = new Intent(this, FiltersActivity.class);
                startActivity(intent_filter);

                finish();
                break;
        }
    }

    /**
     * Clears the map and adds one marker per result. The entry at index val gets the pin_point
     * icon, the camera and the detail panel; every other entry gets pin_pink. An out-of-range val
     * leaves the panel unchanged and every marker pink. Clearing also removes the location marker
     * added in onMapReady. Latitude and Longitude must parse as doubles.
     */
    private void set_data(int val) {

        googleMap_.clear();

        if (arrayList.size() > 0) {

            for (int i = 0; i < arrayList.size(); i++) {

                Double lat = Double.parseDouble(arrayList.get(i).getLatitude());
                Double lng = Double.parseDouble(arrayList.get(i).getLongitude());

                LatLng latLng = new LatLng(lat, lng);

                if (i == val) {

                    CommunityId = arrayList.get(i).getCommunityId();

                    textViewName.setText(arrayList.get(i).getCommunityName());

                    txt_status.setText(arrayList.get(i).getTiming());

                    txt_city.setText(arrayList.get(i).getCityName());
                    txt_state.setText(arrayList.get(i).getStateName());


                    txt_status.setText(arrayList.get(i).getTiming());
                    String Landline = arrayList.get(i).getLandlineTollFeeNo();
                    String Mobile = arrayList.get(i).getMobileNumber();

                    // Four cases: no numbers hides both rows; both numbers show both rows;
                    // otherwise only the row for the non-empty number is shown.
                    if (Mobile.equalsIgnoreCase("") && Landline.equalsIgnoreCase("")) {
                        mobile_ln.setVisibility(View.GONE);
                        land_ln.setVisibility(View.GONE);
                    } else if (!Landline.equalsIgnoreCase("") && !Mobile.equalsIgnoreCase("")) {
                        mobile_ln.setVisibility(View.VISIBLE);
                        land_ln.setVisibility(View.VISIBLE);
                        txt_mob.setText(Mobile);
                        txt_lnd.setText(Landline);
                    } else {
                        if (!Landline.equalsIgnoreCase("") && Mobile.equalsIgnoreCase("")) {
                            mobile_ln.setVisibility(View.GONE);
                            land_ln.setVisibility(View.VISIBLE);
                            txt_lnd.setText(Landline);
                        } else {
                            mobile_ln.setVisibility(View.VISIBLE);
                            land_ln.setVisibility(View.GONE);
                            txt_mob.setText(Mobile);
                        }
                    }

                    Double miles = Double.parseDouble(arrayList.get(i).getMiles());
                    // Shown with one decimal in the default locale; "3.456" becomes " 3.5mi".
                    txt_miles.setText(String.format(" %.1f", miles) + "mi");

                    String rating = "" + arrayList.get(i).getRating();
                    IMAGE_SELECTED = arrayList.get(i).getLogoPath();

                    if (!IMAGE_SELECTED.equalsIgnoreCase("")) {
                        Picasso.with(getApplicationContext())
                                .load(Const.IMAGE_BASE_URL_COMMUNITY + IMAGE_SELECTED)
                                .placeholder(R.drawable.humanity_logo)
                                .error(R.drawable.humanity_logo)
                                .into(imageView);
                    } else {

                        Picasso.with(getApplicationContext())
                                .load(Const.IMAGE_BASE_URL_COMMUNITY + IMAGE_SELECTED)
                                .placeholder(R.drawable.humanity_logo)
                                .error(R.drawable.humanity_logo)
                                .into(imageView);
                    }

                    if (!rating.equalsIgnoreCase("")) {
                        // The rating is truncated toward zero before display, so "4.7" shows as 4.
                        int rate = (int) Double.parseDouble(arrayList.get(i).getRating());
                        ratingBar_list.setRating(rate);
                    }
                    googleMap_.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
                    googleMap_.addMarker(new MarkerOptions().position(latLng).title(arrayList.get(i).getCommunityName()).icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.pin_point)));
                } else {
                    googleMap_.addMarker(new MarkerOptions().position(latLng).title(arrayList.get(i).getCommunityName()).icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.pin_pink)));
                }
            }
        }
    }

    /**
     * Keeps the map for set_data and centres it on SearchFragment's current coordinates with an
     * untitled marker. It then registers the marker and info-window listeners.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        googleMap_ = googleMap;

        LatLng latLng = new LatLng(SearchFragment.currentLati, SearchFragment.currentLongi);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        googleMap.addMarker(new MarkerOptions().position(latLng).title(""));

        googleMap_.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                Log.e("marker_title_", "" + marker.getId());
                Log.e("marker_title_", "" + marker.getTitle());

                int pos = 0;

                if (arrayList.size() > 0) {

                    // Markers are matched back to list entries by community name
                    for (int i = 0; i < arrayList.size(); i++) {

                        // If several communities share a name, the last match wins. A marker whose
                        // title matches no entry, such as the untitled location marker, leaves pos
                        // at 0.
                        if (arrayList.get(i).getCommunityName().equalsIgnoreCase(marker.getTitle())) {
                            pos = i;
                        }
                    }

                    Log.e("marker_title_", "" + pos);
                    set_data(pos);
                }
                // Returning false lets the map still run its default marker-click behaviour after
                // set_data has run.
                return false;
            }
        });


        // Info-window clicks only log the marker id and title.
        googleMap_.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Log.e("marker_title", "" + marker.getId());
                Log.e("marker_title", "" + marker.getTitle());
            }
        });
    }
}
