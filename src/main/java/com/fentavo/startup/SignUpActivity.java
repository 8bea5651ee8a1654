/*
 * Collects a new user's name, email, password and phone, and checks every field on the device.
 * Only when no field is wrong and the device is online does it post the values, with the device id
 * and push token, to Const.SIGNUP through the app's Volley queue. onClick starts check_validation,
 * which fills the string fields that getParams reads later when the request body is built. A
 * ReturnCode of "1" makes save_user write the returned UserDetail into Shaved_shared_preferences
 * before VerifyActivity replaces this screen; any other answer leaves the form open with the
 * server's message.
 */
package com.fentavo.startup;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.fentavo.Base.BaseActivity;
import com.fentavo.R;
import com.fentavo.applicationController.AppController;
import com.fentavo.common.Const;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up form, opened from StartUpActivity's "Sign Up" and from VerifyActivity's back. The fields
 * are checked one by one; only a form without mistakes is posted to Const.SIGNUP (IsSkip "false").
 * On success the new user's details are stored as StartUpActivity stores them and VerifyActivity
 * opens for the email just registered.
 */
public class SignUpActivity extends BaseActivity {

    /**
     * Used only as part of the log tags below.
     */
    String TAG = SignUpActivity.class.getName();
    Shaved_shared_preferences shaved_shared_preferences;

    private ImageView img_back;
    private TextView btn_signUp;
    EditText ed_first_name, ed_mi, ed_last_name, ed_email, ed_password, ed_isd_code, ed_mobile;

    /**
     * Hold the field values from the latest check_validation; getParams reads them when Volley
     * builds the body, and save_user and the VerifyActivity intent use EMAIL and PASS.
     */
    String FIRST_NAME = "", MI = "", LAST_NAME = "", EMAIL = "", PASS = "", ISD_CODE = "", MOBILE = "";
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";

    /**
     * As in LoginActivity: the token stays empty if the Firebase call throws or gives null.
     */
    String DeviceToken = "",
            DeviceType = "Android",
            DeviceId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils utils = new Utils();
        utils.setStatusBarGradiant(this);
        setContentView(R.layout.activity_sign_up);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        // ANDROID_ID is read once here and sent as DeviceId with the sign-up.
        DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // Read before initializeInterface, so the token field is set before any request can be
            // built.
            DeviceToken = FirebaseInstanceId.getInstance().getToken();
            if (DeviceToken == null) DeviceToken = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        initializeInterface();
    }

    /**
     * The activity itself is the click listener for both the back arrow and the Sign Up button,
     * and onClick tells them apart by view id.
     */
    private void initializeInterface() {
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        btn_signUp = findViewById(R.id.btn_signUp);
        btn_signUp.setOnClickListener(this);

        ed_first_name = findViewById(R.id.ed_first_name);
        ed_mi = findViewById(R.id.ed_mi);
        ed_last_name = findViewById(R.id.ed_last_name);
        ed_email = findViewById(R.id.ed_email);
        ed_password = findViewById(R.id.ed_password);
        ed_isd_code = findViewById(R.id.ed_isd_code);
        ed_mobile = findViewById(R.id.ed_mobile);

        // "Done" on the last field works like the Sign Up button.
        ed_mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // callOnClick runs the button's listener, which is this activity's onClick, so
                    // the same validation runs; returning true consumes the action, so the
                    // keyboard's own Done handling is skipped.
                    btn_signUp.callOnClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signUp:
                check_validation();
                break;
            case R.id.img_back:
                // StartUpActivity stays below this screen, also when VerifyActivity's back
                // opened it.
                onBackPressed();
                break;
        }
    }

    /**
     * Checks every field and marks each mistake with its message; the first wrong field takes the
     * focus so its message shows. Nothing is sent while any field is wrong.
     */
    private void check_validation() {
        // Values are trimmed, so a name of only spaces counts as empty.
        FIRST_NAME = ed_first_name.getText().toString().trim();
        MI = ed_mi.getText().toString().trim();
        LAST_NAME = ed_last_name.getText().toString().trim();
        EMAIL = ed_email.getText().toString().trim();
        // The password is taken as typed, untrimmed, so leading or trailing spaces count toward
        // the 8 characters and are sent and stored.
        PASS = ed_password.getText().toString();
        ISD_CODE = ed_isd_code.getText().toString().trim();
        // The number is sent as its digits only, as Edit_Profile_Activity stores it.
        MOBILE = ed_mobile.getText().toString().replaceAll("[^0-9]", "");

        // Holds the earliest wrong field in form order, because each later check sets it only
        // while it is still null: with the first name and the email both wrong, the focus goes to
        // the first name.
        EditText first_wrong = null;

        if (FIRST_NAME.equalsIgnoreCase("")) {
            ed_first_name.setError(getString(R.string.first_name_error));
            first_wrong = ed_first_name;
        }
        if (LAST_NAME.equalsIgnoreCase("")) {
            ed_last_name.setError(getString(R.string.scr_last_name_error));
            if (first_wrong == null) first_wrong = ed_last_name;
        }
        if (EMAIL.equalsIgnoreCase("")) {
            ed_email.setError(getString(R.string.email_error));
            if (first_wrong == null) first_wrong = ed_email;
        } else if (!EMAIL.matches(emailPattern)) {
            ed_email.setError(getString(R.string.invalid_email));
            if (first_wrong == null) first_wrong = ed_email;
        }
        if (PASS.equalsIgnoreCase("")) {
            ed_password.setError(getString(R.string.pass_error));
            if (first_wrong == null) first_wrong = ed_password;
        } else if (PASS.length() < 8) {
            ed_password.setError(getString(R.string.invalid_pass));
            if (first_wrong == null) first_wrong = ed_password;
        }
        // An ISD code is "+" and one to four digits; the "+" may be left out when typing.
        if (!ISD_CODE.matches("\\+?[0-9]{1,4}")) {
            ed_isd_code.setError(getString(R.string.scr_isd_code_error));
            if (first_wrong == null) first_wrong = ed_isd_code;
        } else if (!ISD_CODE.startsWith("+")) {
            ISD_CODE = "+" + ISD_CODE;
        }
        if (MOBILE.equalsIgnoreCase("")) {
            ed_mobile.setError(getString(R.string.enter_mobile));
            if (first_wrong == null) first_wrong = ed_mobile;
        } else if (MOBILE.length() != 10) {
            ed_mobile.setError(getString(R.string.invalid_mobile));
            if (first_wrong == null) first_wrong = ed_mobile;
        }

        // requestFocus on the first wrong field shows its error popup, and the return keeps a
        // request from being built with wrong values.
        if (first_wrong != null) {
            first_wrong.requestFocus();
            return;
        }

        // When offline, the form stays filled and only a toast shows; nothing is queued for later.
        if (AppController.getInstance().isOnline()) {
            hideSoftKeyboard();
            SEND_SERVER_SIGNUP();
        } else {
            showToast(Const.NoInternet, Toast.LENGTH_LONG);
        }
    }

    /**
     * POSTs the form to Const.SIGNUP. On ReturnCode "1" it stores UserDetail, the email and the
     * password, then opens VerifyActivity; any other code shows ReturnMessage.
     */
    private void SEND_SERVER_SIGNUP() {
        // Each listener below stops this dialog: on success, on another code, after a
        // JSONException, and on a Volley error.
        startProgressDialog("Please wait...");
        StringRequest postRequest = new StringRequest(Request.Method.POST, Const.SIGNUP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm_signup" + TAG + "-Response-", "" + response);
                        try {
                            // A body that is not JSON throws JSONException, which is only printed;
                            // the dialog still closes and the form stays open with no message.
                            JSONObject user_data = new JSONObject(response);
                            // Missing keys leave both as "", so an answer without ReturnCode
                            // counts as a failure and shows an empty toast.
                            String ReturnCode = "", ReturnMessage = "";
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                stopProgressDialog();
                                // getJSONObject throws if UserDetail is absent or not an object;
                                // then nothing is saved, VerifyActivity does not open and no toast
                                // shows.
                                JSONObject jsonObject = user_data.getJSONObject("UserDetail");
                                save_user(jsonObject);

                                // VerifyActivity reads "EMAIL" and, for any "getdata" but
                                // "login", sends its back here.
                                Intent intent = new Intent(getApplicationContext(), VerifyActivity.class);
                                intent.putExtra("EMAIL", EMAIL);
                                intent.putExtra("getdata", "signup");
                                startActivity(intent);
                                // finish removes this form, so the way back to it goes through
                                // VerifyActivity.
                                finish();
                                overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                                showToast("" + ReturnMessage, Toast.LENGTH_LONG);
                            } else {
                                stopProgressDialog();
                                showToast("" + ReturnMessage, Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A timeout, a refused connection and an HTTP error status all end here;
                        // the text is "Error " plus Volley's message, and a null message reads
                        // "Error null".
                        stopProgressDialog();
                        showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it encodes the POST body, after SEND_SERVER_SIGNUP
                // has returned, so these are the values from the latest validation.
                Map<String, String> params = new HashMap<String, String>();
                params.put("FirstName", "" + FIRST_NAME);
                params.put("MI", "" + MI);
                params.put("LastName", "" + LAST_NAME);
                params.put("Email", "" + EMAIL);
                params.put("Password", "" + PASS);
                params.put("MobileNumber", "" + MOBILE);
                params.put("ISDCode", "" + ISD_CODE);
                // Marks a real account rather than a skipped one; save_user also stores Skip
                // "false" locally.
                params.put("IsSkip", "false");
                // DeviceToken is "" when Firebase gave none, while the "" + prefix turns a null
                // field into the text "null", as for a null DeviceId.
                params.put("DeviceToken", "" + DeviceToken);
                params.put("DeviceType", "" + DeviceType);
                params.put("DeviceId", "" + DeviceId);
                Log.e("asm_s_params" + TAG, "---" + params.keySet());
                return params;
            }
        };
        // Uses Volley's own default timeout, retry count and backoff multiplier; after a timeout
        // Volley may send the POST again within that retry count.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Stores UserDetail as StartUpActivity does (a missing key as ""), with the email and password
     * just registered. A new user is no guest and has no profession yet.
     */
    private void save_user(JSONObject jsonObject) throws JSONException {
        // The coordinates are read first so they can be checked for "null" before they are stored.
        String Latitude = value(jsonObject, "Latitude");
        String Longitude = value(jsonObject, "Longitude");

        // value() turns each missing key into "", so a sparse UserDetail overwrites earlier stored
        // values with empty strings instead of leaving them.
        shaved_shared_preferences.set_EncryptedSessionToken(value(jsonObject, "EncryptedSessionToken"));
        shaved_shared_preferences.set_EncryptedUserId(value(jsonObject, "EncryptedUserId"));
        shaved_shared_preferences.set_Skip("false");
        shaved_shared_preferences.set_PROFESSION("");
        shaved_shared_preferences.set_Profile(value(jsonObject, "ProfilePic"));

        // The email and password come from the form, not from the answer, so they are exactly what
        // was just sent, with the password untrimmed.
        shaved_shared_preferences.set_Email(EMAIL);
        shaved_shared_preferences.set_Password(PASS);

        shaved_shared_preferences.set_FirstName(value(jsonObject, "FirstName"));
        shaved_shared_preferences.set_MName(value(jsonObject, "MI"));
        shaved_shared_preferences.set_LastName(value(jsonObject, "LastName"));
        shaved_shared_preferences.set_MobileNumber(value(jsonObject, "MobileNumber"));
        shaved_shared_preferences.set_CountryId(value(jsonObject, "CountryId"));
        shaved_shared_preferences.set_StateId(value(jsonObject, "StateId"));
        shaved_shared_preferences.set_CityName(value(jsonObject, "CityName"));
        shaved_shared_preferences.set_AddressLine1(value(jsonObject, "AddressLine1"));
        shaved_shared_preferences.set_AddressLine2(value(jsonObject, "AddressLine2"));
        shaved_shared_preferences.set_Zipcode(value(jsonObject, "Zipcode"));
        shaved_shared_preferences.set_IsHeadlineNotify(value(jsonObject, "IsHeadlineNotify"));
        shaved_shared_preferences.set_IsNewsNotify(value(jsonObject, "IsNewsNotify"));
        shaved_shared_preferences.set_IsEventNotify(value(jsonObject, "IsEventNotify"));
        // IsSkip is stored from the answer as given, apart from the fixed Skip "false" set above.
        shaved_shared_preferences.set_IsSkip(value(jsonObject, "IsSkip"));
        shaved_shared_preferences.set_ISDCode(value(jsonObject, "ISDCode"));
        shaved_shared_preferences.set_IsEmailVerified(value(jsonObject, "IsEmailVerified"));
        shaved_shared_preferences.set_BirthMonth(value(jsonObject, "BirthMonth"));
        shaved_shared_preferences.set_BirthDayName(value(jsonObject, "BirthDayName"));
        shaved_shared_preferences.set_Accupation(value(jsonObject, "Accupation"));
        shaved_shared_preferences.set_Employer(value(jsonObject, "Employer"));
        shaved_shared_preferences.set_AddressId(value(jsonObject, "AddressId"));

        // org.json gives JSON null as the text "null"; the stored coordinate is kept a number.
        shaved_shared_preferences.set_Latitude(Latitude.equalsIgnoreCase("null") ? "0.00" : Latitude);
        shaved_shared_preferences.set_Longitude(Longitude.equalsIgnoreCase("null") ? "0.00" : Longitude);
    }

    /**
     * getString gives non-string values as text, so a numeric 0 is stored as "0".
     */
    private String value(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key)) {
            return jsonObject.getString(key);
        }
        return "";
    }
}
