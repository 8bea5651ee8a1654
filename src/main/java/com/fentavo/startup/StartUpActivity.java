/*
 * Presents the entry screen with login, sign-up and skip buttons. Login and sign-up only open
 * their own screens. Skip registers an anonymous guest account: it clears the recent-items store,
 * checks connectivity, and posts a sign-up request with blank identity fields, IsSkip set to
 * "true" and the device's push token, type and ANDROID_ID. When the server answers with ReturnCode
 * "1", every field of the returned UserDetail object is copied into shared preferences and the
 * guest home activity replaces this screen. Any other code, a malformed body or a network error
 * only shows a toast and leaves the user here.
 */
package com.fentavo.startup;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.fentavo.database.RecentDb;
import com.fentavo.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartUpActivity extends BaseActivity {

    private Button btn_login, btn_signUp, btn_skip;
    /**
     * DeviceToken stays empty if the Firebase call in onCreate throws or getToken() gives null.
     */
    String DeviceToken = "", DeviceType = "Android", DeviceId = "";
    String TAG = StartUpActivity.class.getName();
    Shaved_shared_preferences shaved_shared_preferences;
    RecentDb recentDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils util = new Utils();
        util.setStatusBarGradiant(this);
        setContentView(R.layout.activity_start_up);
        // A failure to get the push token is only logged. Registration still goes ahead, sending
        // the empty token.
        try {
            DeviceToken = FirebaseInstanceId.getInstance().getToken();
            if (DeviceToken == null) DeviceToken = "";
        }catch (Exception e){
            e.printStackTrace();
        }
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        recentDb=new RecentDb(getApplicationContext());
        // ANDROID_ID is read from the system settings provider and sent as DeviceId in the guest
        // request.
        DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("DeviceId", "--" + DeviceId);
        initializeInterface();
    }

    private void initializeInterface() {
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_signUp = findViewById(R.id.btn_signUp);
        btn_signUp.setOnClickListener(this);
        btn_skip = findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(this);
    }

    /**
     * Login and sign-up start their screens without finishing this one, so Back returns here. Skip
     * stays on this screen until the server accepts the request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                startActivity(new Intent(StartUpActivity.this, LoginActivity.class));
                break;
            case R.id.btn_signUp:
                startActivity(new Intent(StartUpActivity.this, SignUpActivity.class));
                break;
            case R.id.btn_skip:
                skip_Api();
                break;
        }
    }

    /**
     * The recent-items store is cleared before the connectivity check, so it is emptied even when
     * the request is never sent.
     */
    private void skip_Api() {
        recentDb.delall();
        if (AppController.getInstance().isOnline()) {
            SEND_SERVER_REGISTER();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The progress dialog opens before the request is queued. Every exit path of both listeners
     * calls stopProgressDialog, so the dialog closes on success, server rejection, bad JSON and
     * network failure.
     */
    private void SEND_SERVER_REGISTER() {
        startProgressDialog("Please wait...");
        StringRequest postRequest = new StringRequest(Request.Method.POST, Const.SIGNUP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Convert String to json object
                            JSONObject user_data = new JSONObject(response);
                            // Each value starts as "", so a key the server leaves out is stored in
                            // preferences as an empty string rather than skipped.
                            String ReturnCode = "", ReturnMessage = "", FirstName = "", MI = "", LastName = "", MobileNumber = "", CountryId = "", StateId = "";
                            String CityName = "", AddressLine1 = "", AddressLine2 = "", Zipcode = "", EncryptedSessionToken = "", EncryptedUserId = "", IsHeadlineNotify = "";
                            String IsNewsNotify = "", IsEventNotify = "", IsSkip = "", ISDCode = "", IsEmailVerified = "", BirthMonth = "", BirthDayName = "", Accupation = "", Employer = "";
                            String AddressId = "", Latitude = "", Longitude = "", ProfilePic = "";
                            // Check Response
                            if (user_data.has("ReturnCode") == true) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage") == true) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            // A missing ReturnCode stays "" and goes to the rejection branch. With
                            // org.json's getString, a numeric 1 becomes the text "1" and passes
                            // this test.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                stopProgressDialog();
                                // Get user details
                                JSONObject jsonObject = user_data.getJSONObject("UserDetail");
                                // has() is true even for a key whose value is JSON null. getString
                                // then returns the text "null", which is stored as is, except for
                                // the coordinates handled further down.
                                if (jsonObject.has("FirstName") == true) {
                                    FirstName = jsonObject.getString("FirstName");
                                }
                                if (jsonObject.has("MI") == true) {
                                    MI = jsonObject.getString("MI");
                                }
                                if (jsonObject.has("LastName") == true) {
                                    LastName = jsonObject.getString("LastName");
                                }
                                if (jsonObject.has("MobileNumber") == true) {
                                    MobileNumber = jsonObject.getString("MobileNumber");
                                }
                                if (jsonObject.has("CountryId") == true) {
                                    CountryId = jsonObject.getString("CountryId");
                                }
                                if (jsonObject.has("StateId") == true) {
                                    StateId = jsonObject.getString("StateId");
                                }
                                if (jsonObject.has("CityName") == true) {
                                    CityName = jsonObject.getString("CityName");
                                }
                                if (jsonObject.has("AddressLine1") == true) {
                                    AddressLine1 = jsonObject.getString("AddressLine1");
                                }
                                if (jsonObject.has("AddressLine2") == true) {
                                    AddressLine2 = jsonObject.getString("AddressLine2");
                                }
                                if (jsonObject.has("Zipcode") == true) {
                                    Zipcode = jsonObject.getString("Zipcode");
                                }

                                if (jsonObject.has("EncryptedSessionToken") == true) {
                                    EncryptedSessionToken = jsonObject.getString("EncryptedSessionToken");
                                }
                                if (jsonObject.has("EncryptedUserId") == true) {
                                    EncryptedUserId = jsonObject.getString("EncryptedUserId");
                                }
                                if (jsonObject.has("IsHeadlineNotify") == true) {
                                    IsHeadlineNotify = jsonObject.getString("IsHeadlineNotify");
                                }
                                if (jsonObject.has("IsNewsNotify") == true) {
                                    IsNewsNotify = jsonObject.getString("IsNewsNotify");
                                }
                                if (jsonObject.has("IsEventNotify") == true) {
                                    IsEventNotify = jsonObject.getString("IsEventNotify");
                                }

                                if (jsonObject.has("IsSkip") == true) {
                                    IsSkip = jsonObject.getString("IsSkip");
                                }
                                if (jsonObject.has("ISDCode") == true) {
                                    ISDCode = jsonObject.getString("ISDCode");
                                }
                                if (jsonObject.has("IsEmailVerified") == true) {
                                    IsEmailVerified = jsonObject.getString("IsEmailVerified");
                                }

                                if (jsonObject.has("BirthMonth") == true) {
                                    BirthMonth = jsonObject.getString("BirthMonth");
                                }
                                if (jsonObject.has("BirthDayName") == true) {
                                    BirthDayName = jsonObject.getString("BirthDayName");
                                }
                                if (jsonObject.has("Accupation") == true) {
                                    Accupation = jsonObject.getString("Accupation");
                                }
                                if (jsonObject.has("Employer") == true) {
                                    Employer = jsonObject.getString("Employer");
                                }
                                if (jsonObject.has("AddressId") == true) {
                                    AddressId = jsonObject.getString("AddressId");
                                }
                                if (jsonObject.has("Latitude") == true) {
                                    Latitude = jsonObject.getString("Latitude");
                                }
                                if (jsonObject.has("Longitude") == true) {
                                    Longitude = jsonObject.getString("Longitude");
                                }

                                if (jsonObject.has("ProfilePic") == true) {
                                    ProfilePic = jsonObject.getString("ProfilePic");
                                }
                                // The session token and encrypted user id identify the guest
                                // account. They are written here and again just before navigation,
                                // with the same values both times.
                                shaved_shared_preferences.set_EncryptedSessionToken(EncryptedSessionToken);
                                shaved_shared_preferences.set_EncryptedUserId(EncryptedUserId);

                                // This is overwritten with "true" further down, and "true" is the
                                // value left stored when this branch finishes.
                                shaved_shared_preferences.set_Skip("false");
                                shaved_shared_preferences.set_Profile(ProfilePic);
                                // Email and password are blanked so that credentials from an
                                // earlier login are not left beside the guest session.
                                shaved_shared_preferences.set_Email("");
                                shaved_shared_preferences.set_Password("");

                                shaved_shared_preferences.set_FirstName(FirstName);
                                shaved_shared_preferences.set_MName(MI);
                                shaved_shared_preferences.set_LastName(LastName);
                                shaved_shared_preferences.set_MobileNumber(MobileNumber);
                                shaved_shared_preferences.set_CountryId(CountryId);
                                shaved_shared_preferences.set_StateId(StateId);
                                shaved_shared_preferences.set_CityName(CityName);
                                shaved_shared_preferences.set_AddressLine1(AddressLine1);
                                shaved_shared_preferences.set_AddressLine2(AddressLine2);
                                shaved_shared_preferences.set_Zipcode(Zipcode);
                                shaved_shared_preferences.set_IsHeadlineNotify(IsHeadlineNotify);
                                shaved_shared_preferences.set_IsNewsNotify(IsNewsNotify);
                                shaved_shared_preferences.set_IsEventNotify(IsEventNotify);
                                shaved_shared_preferences.set_IsSkip(IsSkip);
                                shaved_shared_preferences.set_ISDCode(ISDCode);
                                shaved_shared_preferences.set_IsEmailVerified(IsEmailVerified);
                                shaved_shared_preferences.set_BirthMonth(BirthMonth);
                                shaved_shared_preferences.set_BirthDayName(BirthDayName);
                                shaved_shared_preferences.set_Accupation(Accupation);
                                shaved_shared_preferences.set_Employer(Employer);
                                shaved_shared_preferences.set_AddressId(AddressId);

                                // Coordinates are first stored as received, then replaced by
                                // "0.00" when the server sent JSON null. Example: Latitude null →
                                // getString gives "null" → stored "0.00"; Latitude "12.5" → stored
                                // "12.5".
                                shaved_shared_preferences.set_Latitude(Latitude);
                                shaved_shared_preferences.set_Longitude(Longitude);
                                if(Latitude.equalsIgnoreCase("null")){
                                    shaved_shared_preferences.set_Latitude("0.00");
                                }
                                if(Longitude.equalsIgnoreCase("null")){
                                    shaved_shared_preferences.set_Longitude("0.00");
                                }

                                shaved_shared_preferences.set_Skip("true");
                                shaved_shared_preferences.set_IsSkip(IsSkip);

                                shaved_shared_preferences.set_EncryptedSessionToken(EncryptedSessionToken);
                                shaved_shared_preferences.set_EncryptedUserId(EncryptedUserId);

                                // Finishing removes the entry screen from the back stack, so Back
                                // from the guest home does not return here. The fade animation is
                                // applied to this switch.
                                Intent intent = new Intent(getApplicationContext(), SkipHomeActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);

                            } else {
                                stopProgressDialog();
                                // The server's message is shown directly. If ReturnMessage was
                                // absent, the toast is empty.
                                Toast.makeText(getApplicationContext(),
                                        "" + ReturnMessage, Toast.LENGTH_LONG).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Error " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // This runs after both branches and after the catch, so the dialog is
                        // dismissed on every outcome of a parsed or unparsed response.
                        stopProgressDialog();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts, connection failures and non-2xx replies arrive here. No
                        // preference is written and the user stays on this screen.
                        stopProgressDialog();
                        Toast.makeText(getApplicationContext(),
                                "Error " + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley sends these as a form-encoded POST body. The identity fields are deliberately
            // blank and IsSkip is "true", so the request only asks for a guest account tied to
            // this device.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("FirstName", "");
                params.put("MI", "");
                params.put("LastName", "");
                params.put("Email", "");
                params.put("Password", "");
                params.put("MobileNumber", "");
                params.put("ISDCode", "");
                params.put("IsSkip", "true");
                // String concatenation turns a null into the text "null". DeviceToken cannot be
                // null here because onCreate replaces it with "", but DeviceId has no such guard.
                params.put("DeviceToken", "" + DeviceToken);
                params.put("DeviceType", "" + DeviceType);
                params.put("DeviceId", "" + DeviceId);
                return params;
            }
        };
        // Volley's default timeout (2500 ms), one retry, backoff multiplier 1, so a server that
        // never answers ends in the error listener.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes through the application-wide Volley queue, which delivers both
        // listeners on the main thread, so they can update views and start activities directly.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

}
