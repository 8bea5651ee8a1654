/*
 * Screen that asks for an account email and posts it to the password-reset endpoint. Taps on the
 * back and submit views, and the keyboard's Done action, reach onClick; submit validates the
 * field, checks connectivity and then queues a Volley POST whose listener shows the server's
 * message. A successful reply, like the back button, returns to LoginActivity and closes this
 * screen.
 */
package com.fentavo.startup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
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
import com.fentavo.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends BaseActivity {
    String TAG=ForgotActivity.class.getName();
    private ImageView img_back;
    private Button btn_submit;
    EditText ed_email;
    /**
     * Trimmed email from the last submit; the request's getParams reads this field when Volley
     * builds the body.
     */
    String EMAIL="";
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        Utils utils=new Utils();
        utils.setStatusBarGradiant(this);
        initializeInterface();
    }

    private void initializeInterface() {
        img_back=findViewById(R.id.img_back);
        // The activity itself is the click listener, so taps land in onClick below.
        img_back.setOnClickListener(this);

        ed_email=findViewById(R.id.ed_email);
        btn_submit=findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        ed_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done on the email keyboard acts exactly like pressing submit; returning false
                // for other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn_submit.callOnClick();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                FORGET_SERVER();
                break;
            case R.id.img_back:
                onBackPressed();
                break;
        }
        }

    private void FORGET_SERVER() {
        Boolean hasError=false;
        EMAIL=ed_email.getText().toString().trim();
        // Only one error is set at a time, because the pattern check runs only when the field is
        // not empty. hasError true means the input was rejected.
        if(EMAIL.equalsIgnoreCase("")){
            ed_email.setError(getString(R.string.email));
            hasError=true;
        }
        else if (!EMAIL.matches(emailPattern)) {
            ed_email.setError(getString(R.string.invalid_email));
            hasError=true;
        }

        if (!hasError) {
            Log.e("asm"+TAG,"---"+EMAIL);
            // The request is sent only when online; offline, the user sees a toast and nothing is
            // queued.
            if (AppController.getInstance().isOnline()) {
                SEND_SERVER_FORGET();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Replaces the default back behaviour by opening LoginActivity and finishing this screen, so
     * this activity is not left on the back stack. Used for the back key, the back icon and after
     * a successful reset.
     */
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(),LoginActivity.class));
        finish();
    }

    private void SEND_SERVER_FORGET() {
        startProgressDialog("Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.FORGET_PASS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm"+TAG+"-Response-",response);
                        if(response != null)
                        {
                            try {
                                JSONObject user_data = new JSONObject(response);
                                stopProgressDialog();
                                // Missing keys leave these empty, and an empty ReturnCode is
                                // treated as a failure.
                                String ReturnCode = "";
                                String ReturnMessage = "";

                                if (user_data.has("ReturnCode")) {
                                    ReturnCode = user_data.getString("ReturnCode");
                                }
                                if (user_data.has("ReturnMessage")) {
                                    ReturnMessage = user_data.getString("ReturnMessage");
                                }
                                // Only the code "1" counts as success: the message stays up longer
                                // and the screen returns to login.
                                if (ReturnCode.equalsIgnoreCase("1")) {
                                    showToast(""+ReturnMessage,Toast.LENGTH_LONG);
                                    onBackPressed();
                                } else {
                                    showToast(""+ReturnMessage,Toast.LENGTH_SHORT);
                                }
                                stopProgressDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("Error " + e.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                        else
                        {showToast(""+response,2);}
                        stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String cause = error.getMessage();
                        try {
                            stopProgressDialog();
                            // Network failures, and timeouts once the retry policy is used up, end
                            // here; the dialog is closed before the error is shown.
                            showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
                        } catch (Exception ex) {
                            cause = ex.getMessage();
                        }
                    }

                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as a form-encoded field named Email.
                params.put("Email", ""+EMAIL);
                return params;
            }
        };
        // Volley's default initial timeout (2500 ms), one retry, backoff multiplier 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue; Volley delivers the callbacks on the main thread,
        // so they may touch views and toasts.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
