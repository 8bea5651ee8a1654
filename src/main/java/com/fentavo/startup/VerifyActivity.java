/*
 * Drives the email-verification screen: onCreate loads first name, email and encrypted user id
 * from Shaved_shared_preferences, and both network calls POST those values to Const.VERIFY.
 * onClick sends the verify button to VERIFY and the resend link to VERIFY_RESEND, each only after
 * AppController reports the device online. The two requests differ only in the isContinue flag and
 * in what a ReturnCode of "1" does: VERIFY opens HomeActivity, while VERIFY_RESEND shows a toast.
 * Each call opens a progress dialog before queueing and closes it in both the success and error
 * listeners. Back navigation reads the "getdata" extra to choose between the login and sign-up
 * screens.
 */
package com.fentavo.startup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.fentavo.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {
    /**
     * Appended to the log tags so entries from this screen can be filtered.
     */
    String TAG = VerifyActivity.class.getName();

    /**
     * Filled from the "EMAIL" extra; the requests send the preference email held in Email instead.
     */
    String EMAIL = "";
    /**
     * Taken from the "getdata" extra; it must be non-null, because onBackPressed calls
     * equalsIgnoreCase on it.
     */
    String getData = "";

    private TextView btn_verify;
    private ImageView img_back;



    /**
     * Read once in onCreate, so every later request sends the values stored at the time the
     * activity was created.
     */
    String FirstName = "", Email = "", EncryptedUserId = "";

    TextView resend_email;

    Shaved_shared_preferences shaved_shared_preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be built before the three reads below, which all go through it.
        shaved_shared_preferences = new Shaved_shared_preferences(this);
        FirstName = shaved_shared_preferences.get_FirstName();
        Email = shaved_shared_preferences.get_Email();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        Utils utils = new Utils();
        // Styles the status bar before the layout is inflated.
        utils.setStatusBarGradiant(VerifyActivity.this);
        setContentView(R.layout.activity_verify);
        Intent intent = getIntent();
        EMAIL = intent.getStringExtra("EMAIL");
        getData = intent.getStringExtra("getdata");


        resend_email = findViewById(R.id.resend_email);
        // The activity itself is the click listener, so every registered view is routed through
        // onClick below.
        resend_email.setOnClickListener(this);
        initializeInterface();
    }

    private void initializeInterface() {
        btn_verify = findViewById(R.id.btn_verify);
        btn_verify.setOnClickListener(this);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify:
                // Each network action checks connectivity first; when offline, no request is
                // queued and only the Const.NoInternet toast appears.
                if (AppController.getInstance().isOnline()) {
                    VERIFY();
                } else {
                    Toast.makeText(getApplicationContext(), Const.NoInternet, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_back:
                // Goes through the overridden onBackPressed so the back icon and the system back
                // key navigate the same way.
                onBackPressed();
                break;
            case R.id.resend_email:
                if (AppController.getInstance().isOnline()) {
                    VERIFY_RESEND();
                } else {
                    Toast.makeText(getApplicationContext(), Const.NoInternet, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;

        }
    }

    //*********************************VERIFY_RESEND Call********************************************//
    private void VERIFY_RESEND() {
        // The dialog stays open until one of the listeners below calls stopProgressDialog.
        startProgressDialog("Sending Verification Link...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Const.VERIFY,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        Log.e("asm_login" + TAG + "-Response-", response);

                        if (response != null) {
                            try {
                                JSONObject user_data = new JSONObject(response);
                                // Both fields default to "" when the key is absent. A reply
                                // without ReturnCode therefore matches neither "1" nor "0" and
                                // falls to the last branch.
                                String ReturnCode = "", ReturnMessage = "";
                                if (user_data.has("ReturnCode")) {
                                    ReturnCode = user_data.getString("ReturnCode");
                                }
                                if (user_data.has("ReturnMessage")) {
                                    ReturnMessage = user_data.getString("ReturnMessage");
                                }
                                if (ReturnCode.equalsIgnoreCase("1")) {
                                    stopProgressDialog();
                                    showToast("Please Verify your email Id through link send on email", Toast.LENGTH_SHORT);
                                } else if (ReturnCode.equalsIgnoreCase("0")) {
                                    showToast("" + ReturnMessage, Toast.LENGTH_SHORT);

                                } else {
                                    showToast("" + ReturnMessage, Toast.LENGTH_SHORT);
                                }


                            } catch (JSONException e) {
                                // A reply that is not valid JSON only prints a stack trace.
                                // Execution then continues past the catch, so the dialog is still
                                // closed.
                                e.printStackTrace();
                            }

                        } else {
                            // Reached only when the response is null, so the toast text is "null".
                            showToast("" + response, 2);
                        }
                        // Runs after every branch above, including a JSON failure, so the dialog
                        // is closed whatever the reply was.
                        stopProgressDialog();

                    }


                },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


               // getMessage may return null, in which case the toast reads "Error null".
               String  logmessage = error.getMessage();
                try {
                    showToast("Error " + logmessage, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    logmessage = e.getMessage();
                }
                stopProgressDialog();


            }
        }

        ) {
            /** Passing the request parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                // Each value is prefixed with "" so a null preference is sent as the text "null"
                // rather than left out.
                Map<String, String> params = new HashMap<>();
                params.put("EncryptedUserId", "" + EncryptedUserId);
                params.put("Email", "" + Email);
                params.put("FirstName", "" + FirstName);
                // "false" here and "true" in VERIFY is the only difference between the two request
                // bodies.
                params.put("isContinue", "false");

                // Logs only the parameter names, not their values.
                Log.e("asm_s_params" + TAG, "---" + params.keySet());

                return params;
            }

        };
        // Uses Volley's default timeout, retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is sent asynchronously; the listeners above run later, when the reply or
        // error arrives.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    //*********************************VERIFY Call********************************************//
    private void VERIFY() {
        startProgressDialog("Sending Verification Link...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Const.VERIFY,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        Log.e("asm_login" + TAG + "-Response-", response);

                        if (response != null) {
                            try {
                                JSONObject user_data = new JSONObject(response);
                                String ReturnCode = "", ReturnMessage = "";
                                if (user_data.has("ReturnCode")) {
                                    ReturnCode = user_data.getString("ReturnCode");
                                }
                                if (user_data.has("ReturnMessage")) {
                                    ReturnMessage = user_data.getString("ReturnMessage");
                                }
                                if (ReturnCode.equalsIgnoreCase("1")) {
                                    stopProgressDialog();
                                    // On ReturnCode "1", the screen moves on to HomeActivity.
                                    // finish removes this screen so back does not return to it.
                                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                                    finish();
                                } else if (ReturnCode.equalsIgnoreCase("0")) {
                                    // The server message is joined to the fixed text with no
                                    // separator. For example, "Not verified." becomes "Not
                                    // verified.Please Verify your Email to Continue".
                                    showToast(ReturnMessage + "Please Verify your Email to Continue", Toast.LENGTH_SHORT);

                                } else {
                                    showToast(ReturnMessage + "Please Verify your Email to Continue", Toast.LENGTH_SHORT);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            showToast("" + response, 2);
                        }


                        // Also runs after the success branch has already stopped the dialog and
                        // called finish.
                        stopProgressDialog();

                    }


                },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                String  logmessage = error.getMessage();
                try {
                    showToast("Error " + logmessage, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    logmessage = e.getMessage();
                }
                stopProgressDialog();


            }
        }

        ) {
            /** Passing the request parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("EncryptedUserId", "" + EncryptedUserId);
                params.put("Email", "" + Email);
                params.put("FirstName", "" + FirstName);
                // isContinue is "true" only for this verify call.
                params.put("isContinue", "true");

                Log.e("asm_s_params" + TAG, "---" + params.keySet());

                return params;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Matches "login" in any letter case; every other value goes to SignUpActivity.
        // super.onBackPressed is never called, so finish is what removes this screen.
        if (getData.equalsIgnoreCase("login")) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), SignUpActivity.class));
            finish();
        }
    }
}
