/*
 * Collects a community's details and its contact person's details, checks them, and posts them as
 * a referral. On create, it reads the session token and user id from shared preferences and picks
 * a default dial code. It then fills the dial-code spinner from cached country rows in dateSet, or
 * from a GET of common data that refills that cache when the cache is empty or partial. On submit,
 * onClick copies the editors into fields, REFER_COMMUNITY checks them and strips the phone mask,
 * and SUBMIT_REFER_COMMUNITY posts them through the app's Volley queue. On success the form is
 * cleared.
 */
package com.fentavo.home.profile.Activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fentavo.Base.BaseActivity;
import com.fentavo.R;
import com.fentavo.applicationController.AppController;
import com.fentavo.common.Const;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.database.CommonData;
import com.fentavo.database.DateSet;
import com.fentavo.helper.MaterialSpinner;
import com.fentavo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Refer_Community_Service_Activity extends BaseActivity {
    ImageView img_back;
    EditText ed_name, ed_website, ed_eamil_community,
            ed_first_name, ed_last_name, ed_title, ed_mobile, ed_eamil_person;
    Button btn_submit;
    /**
     * Snapshots of the form taken on each submit. REFER_COMMUNITY rewrites mobile in place, and
     * getParams reads these fields when the request body is built, so they must be set before the
     * request is queued.
     */
    String name = "", website = "", email_community = "", firstName = "", lastName = "", title = ""
            , mobile = "", mobile1 = "", mobile2 = "", mobile3 = "",
            mobile4 = "", mobile5 = "", email_person = "", isd = "";
    Shaved_shared_preferences shaved_shared_preferences;
    CommonData commonData;
    DateSet dateSet;
    /**
     * Minimum gap in milliseconds between accepted taps on the dial-code label.
     */
    long TAP_DELAY = 1000;
    String EncryptedSessionToken = "", EncryptedUserId = "";
    TextView txt_code;
    /**
     * Set only when a spinner row is clicked, and then copied into ISDCODE.
     */
    String COUNTRY_CODE = "";
    /**
     * Dial code sent with the referral. It starts from preferences, falls back to "+1", and is
     * replaced by each spinner pick.
     */
    String ISDCODE = "";
    /**
     * Starts at zero, so the first tap always passes the one-second check in onClick.
     */
    private long lastTappedTimeInMillis = 0;
    private MaterialSpinner spinner_code;
    /**
     * Distinct dial codes behind the spinner, in first-seen order. Both set_data and
     * FETCH_COMMON_DATA append to this same list, and the adapter keeps the same reference.
     */
    ArrayList<String> code_arraylist;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils utils = new Utils();
        utils.setStatusBarGradiant(this);
        // The layout must contain every view id that intilize looks up, or findViewById returns
        // null and the later calls on those views fail.
        setContentView(R.layout.activity_refer__community__service_);
        dateSet = new DateSet(this);
        commonData = new CommonData(this);
        code_arraylist = new ArrayList<>();
        code_arraylist.clear();
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        // Both values are read once here and sent unchanged with every submission from this
        // screen.
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        // Must run after the preferences helper and dateSet exist, since it reads the stored dial
        // code and set_data queries dateSet.
        intilize();
    }

    private void intilize() {

        // An empty stored code becomes "+1", and the label is shown with it before any list loads.
        ISDCODE = shaved_shared_preferences.get_ISDCode();
        if (ISDCODE.equalsIgnoreCase("")) {
            ISDCODE = "+1";
        }
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        ed_name = findViewById(R.id.ed_name);
        ed_first_name = findViewById(R.id.ed_first_name);
        ed_last_name = findViewById(R.id.ed_last_name);
        ed_website = findViewById(R.id.ed_website);
        ed_eamil_community = findViewById(R.id.ed_email_community);
        ed_title = findViewById(R.id.ed_title);
        ed_mobile = findViewById(R.id.ed_mobile);
        ed_eamil_person = findViewById(R.id.ed_email_person);
        btn_submit = findViewById(R.id.btn_submit);
        txt_code = findViewById(R.id.code);
        txt_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Formats the number as "(xxx) xxx-xxxx" while typing, leaving deletions alone
        ed_mobile.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            // Set in beforeTextChanged, so afterTextChanged knows whether the edit removed
            // characters.
            private boolean backspacingFlag = false;
            // Guards re-entry: setText inside afterTextChanged fires this watcher again, and the
            // flag makes that nested call return at once instead of formatting twice.
            private boolean editedFlag = false;
            // Number of characters after the cursor before the edit, used to put the cursor back
            // at the same distance from the end.
            private int cursorComplement;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // For example, with "(555) 12" (8 characters) and the cursor at the end, this is
                // 0, so the cursor lands at the end of the reformatted text.
                cursorComplement = s.length() - ed_mobile.getSelectionStart();
                // More characters replaced than inserted means a deletion, which is left
                // unformatted.
                if (count > after) {
                    backspacingFlag = true;
                } else {
                    backspacingFlag = false;
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // Only the digits are kept, so the mask is rebuilt from scratch whatever
                // punctuation is already there.
                String phone = s.toString().replaceAll("[^\\d]", "");

                if (editedFlag) {
                    editedFlag = false;
                    return;
                }

                // Six or more digits: "5551234" becomes "(555) 123-4". Digits past ten are kept,
                // because substring(6) takes the whole rest.
                if (phone.length() >= 6 && !backspacingFlag) {
                    editedFlag = true;
                    String formatted = "(" + phone.substring(0, 3) + ") " + phone.substring(3, 6) + "-" + phone.substring(6);
                    ed_mobile.setText(formatted);
                    ed_mobile.setSelection(ed_mobile.getText().length() - cursorComplement);
                } else if (phone.length() >= 3 && !backspacingFlag) {
                    editedFlag = true;
                    String formatted = "(" + phone.substring(0, 3) + ") " + phone.substring(3);
                    ed_mobile.setText(formatted);
                    ed_mobile.setSelection(ed_mobile.getText().length() - cursorComplement);
                }
            }
        });

        // The spinner only supplies the popup list; txt_code shows the chosen value and opens the
        // spinner when tapped.
        spinner_code = findViewById(R.id.spinner_code);

        txt_code.setText(ISDCODE);
        set_data();
    }

    /**
     * Takes dial codes from the local cache when it holds any country ids. Otherwise it fetches
     * them. When offline, a toast is shown and the spinner gets no adapter.
     */
    private void set_data() {
        if (dateSet.COUNTRYID().size() == 0) {
            if (AppController.getInstance().isOnline()) {
                FETCH_COMMON_DATA();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        } else {

            ArrayList<String> arrayList_countryId = new ArrayList<>();
            arrayList_countryId.clear();

            ArrayList<String> arrayList_countryCode = new ArrayList<>();
            arrayList_countryCode.clear();

            ArrayList<String> arrayList_country = new ArrayList<>();
            arrayList_country.clear();

            ArrayList<String> arrayList_stateIdd = new ArrayList<>();
            arrayList_stateIdd.clear();

            ArrayList<String> arrayList_statee = new ArrayList<>();
            arrayList_statee.clear();

            arrayList_countryCode = dateSet.CODE();

            arrayList_countryId = dateSet.COUNTRYID();
            arrayList_country = dateSet.COUNTRY();

            arrayList_stateIdd = dateSet.STATEID();
            arrayList_statee = dateSet.STATE();

            // Country ids exist but codes or names are empty, so the cache is treated as broken:
            // it is wiped and fetched again.
            if (arrayList_countryCode.size() > 0 && arrayList_countryId.size() > 0 && arrayList_country.size() > 0) {

                // dateSet holds one row per state, so a code repeats once for each state; contains
                // keeps only its first occurrence. Rows "+1", "+1", "+44" give ["+1", "+44"].
                for (String n : arrayList_countryCode) {
                    if (!code_arraylist.contains(n)) {

                        code_arraylist.add(n);
                        Log.e("codeee", "--" + n);
                        Log.e("codeeex", "--" + ISDCODE);
                        // When the stored code is in the cache, the label is set to the cached
                        // spelling of it.
                        if (ISDCODE.equalsIgnoreCase(n)) {

                            txt_code.setText(n);
                        }
                    }
                }

                // Id 1 selects the branch in the adapter's row click handler that applies the
                // chosen code.
                spinner_code.setAdapter(new CustomSpinnerAdapter1(getApplicationContext(), 1, R.layout.list_item_textview, code_arraylist));

            } else {
                dateSet.delall();

                if (AppController.getInstance().isOnline()) {
                    FETCH_COMMON_DATA();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }

        }


    }

    /**
     * Fetches countries, their states and dial codes with a GET. When ReturnCode is "1", it
     * rebuilds dateSet with one record per state, adds each new code to the spinner list and
     * rebinds the spinner. Any other code shows the server's message. The progress dialog opened
     * here is closed on every callback path.
     */
    private void FETCH_COMMON_DATA() {
        startProgressDialog("Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Const.COMMON_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm_common_Response", response);
                        try {
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }

                            // Success is the string "1", compared ignoring case. A missing
                            // ReturnCode stays empty and falls into the message branch.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                // Both tables are wiped before inserting, so repeated loads do not
                                // stack duplicate rows.
                                dateSet.delall();
                                commonData.delall();
                                if (user_data.has("Countries")) {
                                    JSONArray Countries = user_data.getJSONArray("Countries");
                                    if (Countries != null) {
                                        dateSet.delall();
                                        for (int i = 0; i < Countries.length(); i++) {
                                            JSONObject jsonObject = Countries.getJSONObject(i);
                                            // getString throws JSONException when a key is
                                            // missing. That ends the loop and reaches the catch,
                                            // but rows already inserted for earlier countries stay
                                            // in dateSet.
                                            String CountryName_ = jsonObject.getString("CountryName");
                                            String ISDCode = jsonObject.getString("ISDCode");
                                            String CountryId_ = jsonObject.getString("CountryId");

                                            // Each code is added once, as on the cached path, even
                                            // for a country with no states. Such a country gets no
                                            // row in dateSet, so its code appears only until the
                                            // next cached load.
                                            if (!code_arraylist.contains("" + ISDCode))
                                                code_arraylist.add("" + ISDCode);

                                            // Only logs when the current code is empty or "+1". It
                                            // changes no state.
                                            if (ISDCODE.equalsIgnoreCase("") || ISDCODE.equalsIgnoreCase("+1")) {
                                                Log.e("zzzzzzzX", "--" + ISDCode);
                                                Log.e("zzzzzzzX", "--" + CountryName_);
                                                if (CountryName_.contains("States")) {
                                                    Log.e("zzzzzzzY", "--" + ISDCode);
                                                }

                                            }
                                            JSONArray States = jsonObject.getJSONArray("States");
                                            if (States != null) {
                                                for (int j = 0; j < States.length(); j++) {
                                                    JSONObject stateObject = States.getJSONObject(j);
                                                    String StateName_ = stateObject.getString("StateName");
                                                    String StateId_ = stateObject.getString("StateId");

                                                    // Argument order is country id, country name, state
                                                    // id, state name, dial code. set_data later reads
                                                    // these back by column.
                                                    dateSet.insertRecord(CountryId_, CountryName_, StateId_, StateName_, ISDCode);
                                                    Log.e("asm", "CountryName " + CountryName_ +
                                                            "--" + "StateName " + StateName_);
                                                }
                                            }

                                        }


                                    }

                                    // Rebinding happens only when a Countries array was present;
                                    // without one the spinner keeps whatever adapter it had.
                                    spinner_code.setAdapter(new CustomSpinnerAdapter1(getApplicationContext(), 1,
                                            R.layout.list_item_textview, code_arraylist));

                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();

                            }

                            stopProgressDialog();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            showToast("Error " + e1.getMessage(), Toast.LENGTH_SHORT);
                        }
                        // The JSONException path skips the call inside try, so this call is what
                        // closes the dialog after a parse failure.
                        stopProgressDialog();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopProgressDialog();
                        showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        // Volley's default timeout, retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers both callbacks on the main thread, which is why they can touch views
        // directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Name, website and title are kept untrimmed, while emails and names of the person
                // are trimmed. The emptiness checks trim again, but the untrimmed name, website
                // and title are what get sent.
                name = "" + ed_name.getText().toString();
                website = "" + ed_website.getText().toString();
                email_community = "" + ed_eamil_community.getText().toString().trim();
                firstName = "" + ed_first_name.getText().toString().trim();
                lastName = "" + ed_last_name.getText().toString().trim();
                title = "" + ed_title.getText().toString();
                email_person = "" + ed_eamil_person.getText().toString().trim();
                mobile = "" + ed_mobile.getText().toString();
                isd = "" + txt_code.getText().toString();
                // Connectivity is checked before validation, so when offline only the toast
                // appears and no field errors are shown.
                if (AppController.getInstance().isOnline()){
                    REFER_COMMUNITY();
                }else {
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_LONG).show();

                }


                break;
            case R.id.code:
                // Taps within one second of the last accepted tap are ignored. With an accepted
                // tap at t, a tap at t+400 ms is dropped and one at t+1200 ms is accepted.
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    // enough time has passed so we can queue up the click handler
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    // The spinner click is posted to the main looper 5 ms later instead of being
                    // performed inside this click handler.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            spinner_code.performClick();
                        }
                    }, 5);

                }
                break;
            case R.id.img_back:
                onBackPressed();
                break;


        }

    }

    /**
     * Validates every field before deciding, so all errors are shown together. hasError becomes
     * true if any check fails.
     */
    private void REFER_COMMUNITY() {
        Boolean hasError = false;

        // Every check sets its own editor error instead of returning early, so several fields can
        // show errors at once.
        if (name.trim().isEmpty()) {
            ed_name.setError(getString(R.string.name_error));
            hasError = true;
        }
        // The empty check comes first, so a blank field gets the "enter email" message rather than
        // "invalid".
        if (email_community.trim().isEmpty()) {
            ed_eamil_community.setError(getString(R.string.email_));
            hasError = true;
        } else if (!email_community.matches(emailPattern)) {
            ed_eamil_community.setError(getString(R.string.invalid_email));
            hasError = true;
        }
        // Last name and website have no checks and may be sent empty.
        if (firstName.trim().isEmpty()) {
            ed_first_name.setError(getString(R.string.first_name_error));
            hasError = true;
        }

        if (title.trim().isEmpty()) {
            ed_title.setError(getString(R.string.enter_title));
            hasError = true;
        }

        if (mobile.trim().isEmpty()) {
            ed_mobile.setError(getString(R.string.enter_mobile));
            hasError = true;
        }

        if (email_person.trim().isEmpty()) {
            ed_eamil_person.setError(getString(R.string.email_));
            hasError = true;
        } else if (!email_person.matches(emailPattern)) {
            ed_eamil_person.setError(getString(R.string.invalid_email));
            hasError = true;
        }
        // The length is measured on the masked text: ten digits format to "(555) 123-4567", which
        // is 14 characters and passes; nine digits give "(555) 123-456", 13 characters, which
        // fails.
        if (!mobile.trim().isEmpty()) {
            if (mobile.length() < 14) {
                ed_mobile.setError(getString(R.string.invalid_mobile));
                hasError = true;

            }
        }
        // When any check failed, nothing is sent and the editor errors stay visible.
        if (hasError) {
        } else {
            if (!mobile.equalsIgnoreCase("")) {
                // The mask characters are removed from every entry that passed the check above,
                // so "(555) 123-4567" is sent as "5551234567".
                if (mobile.length() >= 14) {
                    mobile = mobile.replace("(", "");
                    mobile = mobile.replace(")", "");
                    mobile = mobile.replace("-", "");
                    mobile = mobile.replace(" ", "");
                }
            }
            if (mobile.equalsIgnoreCase("")) {
                ISDCODE = "";
            }
            // Connectivity is checked a second time just before the post.
            if (AppController.getInstance().isOnline()) {
                SUBMIT_REFER_COMMUNITY();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Posts the referral. It counts as success when ReturnCode is "1" or ReturnMessage is
     * "success". On success it clears all eight editors and shows either a local confirmation or
     * the server's message; otherwise it shows the server's message.
     */
    private void SUBMIT_REFER_COMMUNITY() {
        startProgressDialog("Submitting Details...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.REFER_COMMINITY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }

                            // Either condition alone is enough, so a response with only a
                            // "success" message and no code is still treated as accepted.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnMessage.equalsIgnoreCase("success")) {
                                stopProgressDialog();
                                ed_name.setText("");
                                ed_website.setText("");
                                ed_eamil_community.setText("");
                                ed_first_name.setText("");
                                ed_last_name.setText("");
                                ed_title.setText("");
                                // Clearing the mobile editor runs its formatting watcher, which
                                // finds no digits and leaves the field empty.
                                ed_mobile.setText("");
                                ed_eamil_person.setText("");
                                // This exact server text is replaced by the screen's own wording;
                                // any other success message is shown as it came.
                                if(ReturnMessage.equalsIgnoreCase("Submitted successfully")){
                                    Toast.makeText(getApplicationContext(), "Referred successfully", Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                                }

                            } else {
                                stopProgressDialog();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("Error " + e.getMessage(), Toast.LENGTH_SHORT);
                        }
                        // Also closes the dialog on the parse-failure path, where neither branch
                        // above ran.
                        stopProgressDialog();


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopProgressDialog();
                        showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the POST body, so these read the fields as
                // REFER_COMMUNITY left them, with mobile already stripped of its mask.
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("CommunityName", "" + name);
                params.put("Email", "" + email_community);
                params.put("Website", "" + website);
                // MobileNumber and MI are always sent as empty strings; the contact's number goes
                // in ManagerMobile.
                params.put("MobileNumber", "");
                params.put("FirstName", "" + firstName);
                params.put("MI", "");
                params.put("LastName", "" + lastName);
                params.put("Title", "" + title);
                params.put("ManagerEmail", "" + email_person);
                params.put("ManagerMobile", "" + mobile);
                // The startup default or the latest spinner pick, not the isd snapshot taken in
                // onClick.
                params.put("ISDCode", "" + ISDCODE);
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * An inner class, so its row clicks write straight into this activity's label, COUNTRY_CODE,
     * ISDCODE and spinner. The _id value picks that behavior, and only id 1 does anything.
     */
    public class CustomSpinnerAdapter1 extends ArrayAdapter<String> {

        Context _context;
        ArrayList<String> _objects;
        int _id;

        public CustomSpinnerAdapter1(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            // The layout id is handed to ArrayAdapter, and the same list object is kept in
            // _objects for lookups by position.
            super(context, textViewResourceId, objects);
            _context = context;
            _objects = objects;
            _id = id;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position without reusing convertView, and the same
            // view serves both the closed spinner and its dropdown.
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));

            // Selection is handled by this row listener instead of the spinner's item-selected
            // callback, which is why the popup has to be closed by hand below.
            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (_id) {
                        case 1:
                            txt_code.setText(_objects.get(position));
                            COUNTRY_CODE = _objects.get(position);
                            // From here on, submissions send the picked code.
                            ISDCODE = COUNTRY_CODE;
                            try {
                                Log.e("COUNTRY_CODE", "--" + COUNTRY_CODE);
                                // closes the open dropdown by calling the spinner's hidden detach method
                                java.lang.reflect.Method method;
                                // Any failure here, such as the method not being found or not
                                // being accessible, is caught and printed; the chosen code still
                                // stands and only the popup may stay open.
                                method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(spinner_code);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;


                        default:
                            break;
                    }
                }
            });
            return mContentView;
        }

    }
}
