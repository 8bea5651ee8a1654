/*
 * Lets a signed-in user change their password and sign out. onCreate loads the encrypted user id
 * and session token from shared preferences, and intilize binds the views and routes every click
 * to onClick. The update button runs UPDATE_PASS, which checks the three fields against the
 * locally stored password and then calls CHANGE_PASSWORD_SERVER, a Volley POST. On ReturnCode "1"
 * that request saves the new password locally and closes the screen. The logout link opens
 * CustomDialogLogout, whose yes button sends LOGOUT_ACCOUNT_SERVER and one second later runs
 * logout_app, which clears local login state and restarts at StartUpActivity.
 */
package com.fentavo.home.profile.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.fentavo.Setter_Getter.ChangePassword_pozo;
import com.fentavo.applicationController.AppController;
import com.fentavo.common.Api;
import com.fentavo.common.Const;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.database.RecentDb;
import com.fentavo.startup.StartUpActivity;
import com.fentavo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with setOnClickListener(this), so all button taps arrive in the single onClick
 * override below.
 */
public class Setting_Activity extends BaseActivity {
    /**
     * Each flag is true while its field is masked. intilize sets all three to true and onClick
     * flips them, so a flag and its field's eye icon must change together.
     */
    Boolean currentPassHidden;
    Boolean newPassHidden;
    Boolean confirmPassHidden;
    ImageView img_back, img_show_psw, img_show_new_psw, img_show_conf_psw;
    TextView logout;
    EditText ed_new_pass, ed_confirm_psw, ed_current_pass;
    Button btn_update;
    /**
     * Read once in onCreate and sent with both the change-password and logout requests.
     */
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    /**
     * UPDATE_PASS fills OLD_PASS, NEW_PASS and CONFIRM_PASS from the fields. NEW_PASS is read
     * again later by the request's getParams and its success handler. STORE_PASS is the locally
     * saved password that the current password must match.
     */
    String NEW_PASS = "", OLD_PASS = "", CONFIRM_PASS = "", STORE_PASS = "";
    Shaved_shared_preferences shaved_shared_preferences;
    private String android_id;
    private List<ChangePassword_pozo> dataPozos;
    RecentDb recentDb;
    private Api api;
    String TAG = Setting_Activity.class.getName();

    /**
     * The preferences object must exist before intilize runs, because intilize reads STORE_PASS
     * from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_);

        Utils utils = new Utils();
        utils.setStatusBarGradiant(this);

        recentDb = new RecentDb(getApplicationContext());
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        intilize();

    }

    /**
     * Binds views and resets the masking flags. The flags start true to match the fields being
     * masked by default.
     */
    private void intilize() {
        currentPassHidden = true;
        newPassHidden = true;
        confirmPassHidden = true;
        img_show_psw =  findViewById(R.id.img_show_psw);
        img_show_psw.setOnClickListener(this);
        img_show_conf_psw =  findViewById(R.id.img_show_conf_psw);
        img_show_conf_psw.setOnClickListener(this);
        img_show_new_psw =  findViewById(R.id.img_show_new_psw);
        img_show_new_psw.setOnClickListener(this);
        logout =  findViewById(R.id.logout);
        logout.setOnClickListener(this);
        img_back =  findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        btn_update =  findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);

        // Cached here, so a later password change must update this field as well as the
        // preferences.
        STORE_PASS = shaved_shared_preferences.get_Password();
        ed_current_pass =  findViewById(R.id.et_current_pass);
        ed_new_pass =  findViewById(R.id.et_new_pass);
        ed_confirm_psw =  findViewById(R.id.ed_confirm_psw);
        dataPozos = new ArrayList<>();
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d("deviceid", "" + android_id);
    }

    /**
     * Shows a progress dialog, then queues a form POST. The params are built only when Volley
     * calls getParams, so NEW_PASS must already hold the validated value.
     */
    private void CHANGE_PASSWORD_SERVER() {
        startProgressDialog("Changing Password...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Const.CHANGE_PASS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Runs on the main thread with the raw body, which is parsed as a JSON
                        // object carrying optional ReturnCode and ReturnMessage keys.
                        Log.e("asm_pass" + TAG + "-Response-", response);
                        if (response != null) {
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
                                // A missing ReturnCode stays "", so it takes the failure branch
                                // and shows whatever message was read, possibly an empty one.
                                if (ReturnCode.equalsIgnoreCase("1")) {
                                    stopProgressDialog();
                                    ed_confirm_psw.setText("");
                                    ed_new_pass.setText("");
                                    ed_current_pass.setText("");
                                    // Both copies are updated so the next validation compares
                                    // against the new password rather than the old one.
                                    shaved_shared_preferences.set_Password(NEW_PASS);
                                    STORE_PASS = NEW_PASS;
                                    // The toast uses the application context, so it still appears
                                    // after onBackPressed has closed this screen.
                                    onBackPressed();
                                    Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();


                                } else {
                                    stopProgressDialog();
                                    showToast("" + ReturnMessage, Toast.LENGTH_SHORT);

                                }
                            } catch (JSONException e1) {
                                // A body that isn't valid JSON shows the parser message. The
                                // dialog is closed by the call after the if/else.
                                e1.printStackTrace();
                                showToast("Error " + e1.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            showToast("" + response, 2);
                        }
                        // Runs on every path through onResponse, including a parse error, so the
                        // progress dialog never stays open after a reply.
                        stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any exception while closing the dialog or showing the toast is swallowed
                        // here.
                        try {
                            stopProgressDialog();
                            showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
                        } catch (Exception ex) {
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("EncryptedUserId", "" + EncryptedUserId);
                params.put("Password", "" + NEW_PASS);
                params.put("SessionToken", EncryptedSessionToken + "");
                // Logs only the key names, not the values.
                Log.e("asm_s_params" + TAG, "---" + params.keySet());
                return params;
            }


        };

        // Adding request to request queue

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Returns at once; the listeners above run later when the reply or the error arrives.
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    /**
     * A single dispatcher keyed on the view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // HideReturnsTransformationMethod shows plain text and PasswordTransformationMethod
            // masks it. Each switch resets the cursor to the end of the text, and the icon shows
            // "eye" while visible and "hide_view" while masked.
            case R.id.img_show_psw:
                if (currentPassHidden) {
                    ed_current_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_current_pass.setSelection(ed_current_pass.getText().length());
                    img_show_psw.setImageResource(R.drawable.eye);
                    currentPassHidden = false;
                } else {
                    ed_current_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_current_pass.setSelection(ed_current_pass.getText().length());
                    img_show_psw.setImageResource(R.drawable.hide_view);
                    currentPassHidden = true;
                }

                break;

            // Same toggle as above, for the confirm field and its own flag.
            case R.id.img_show_conf_psw:
                if (confirmPassHidden) {
                    ed_confirm_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_confirm_psw.setSelection(ed_confirm_psw.getText().length());
                    img_show_conf_psw.setImageResource(R.drawable.eye);
                    confirmPassHidden = false;
                } else {
                    ed_confirm_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_confirm_psw.setSelection(ed_confirm_psw.getText().length());
                    img_show_conf_psw.setImageResource(R.drawable.hide_view);
                    confirmPassHidden = true;
                }

                break;

            // Same toggle, for the new-password field.
            case R.id.img_show_new_psw:
                if (newPassHidden) {
                    ed_new_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_new_pass.setSelection(ed_new_pass.getText().length());
                    img_show_new_psw.setImageResource(R.drawable.eye);
                    newPassHidden = false;
                } else {
                    ed_new_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_new_pass.setSelection(ed_new_pass.getText().length());
                    img_show_new_psw.setImageResource(R.drawable.hide_view);
                    newPassHidden = true;
                }

                break;

            case R.id.btn_update:
                UPDATE_PASS();
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.logout:
                // Only opens the confirmation; the actual sign-out happens in the dialog's yes
                // handler.
                CustomDialogLogout logoutDialog = new CustomDialogLogout(this);
                logoutDialog.show();

                break;

            default:
                break;
        }
    }

    /**
     * Checks every field before deciding, so each bad field gets its own error at once. Example:
     * current password matches, new is "abc123" (6 characters), confirm is "abc123". The new field
     * gets invalid_pass, confirm passes, hasError is true and nothing is sent.
     */
    private void UPDATE_PASS() {
        Boolean hasError = false;
        OLD_PASS = ed_current_pass.getText().toString();
        NEW_PASS = ed_new_pass.getText().toString();
        CONFIRM_PASS = ed_confirm_psw.getText().toString();
        // Equivalent to isEmpty; text of only spaces counts as filled.
        if (OLD_PASS.equalsIgnoreCase("")) {

            ed_current_pass.setError(getString(R.string.opass));
            hasError = true;
        } else if (!OLD_PASS.equals(STORE_PASS)) {

            // The comparison is exact and case-sensitive against the cached stored password.
            ed_current_pass.setError(getString(R.string.wrong));
            hasError = true;
        }
        if (NEW_PASS.equalsIgnoreCase("")) {

            ed_new_pass.setError(getString(R.string.npass));
            hasError = true;
        } else if (NEW_PASS.length() < 8) {
            ed_new_pass.setError(getString(R.string.invalid_pass));
            hasError = true;

        }
        if (CONFIRM_PASS.equalsIgnoreCase("")) {
            ed_confirm_psw.setError(getString(R.string.cpass));
            hasError = true;
        } else if (!CONFIRM_PASS.equals(NEW_PASS)) {
            ed_confirm_psw.setError(getString(R.string.match_pass));
            hasError = true;

        }
        if (!hasError) {
            // The request is sent only when every check passed and the device reports a
            // connection; otherwise only a toast is shown.
            if (AppController.getInstance().isOnline()) {
                CHANGE_PASSWORD_SERVER();

            } else {

                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates. The success path calls it to close this screen after a password change.
        super.onBackPressed();
    }

    /**
     * An inner (non-static) class, so its handlers can call the enclosing activity's
     * LOGOUT_ACCOUNT_SERVER and logout_app.
     */
    class CustomDialogLogout extends Dialog {

        public Activity c;
        public Dialog d;
        public TextView yes, no;

        public CustomDialogLogout(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, as Android requires window features to be requested
            // before content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_logout);
            yes = findViewById(R.id.btn_yes);
            no = findViewById(R.id.btn_no);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recolours the tapped button as visual feedback before acting.
                    yes.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));
                    if (AppController.getInstance().isOnline()) {
                        LOGOUT_ACCOUNT_SERVER();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                    // Runs after one second whether or not the logout request was sent or
                    // answered, so local sign-out never waits for the server.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            logout_app();
                        }
                    }, 1000);
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog and leaves the user signed in.
                    no.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));
                    dismiss();
                }
            });
        }
    }
    /**
     * Clears the login flag and empties the recent database, then opens StartUpActivity.
     * finishAffinity also finishes the activities below this one in the task, so Back cannot
     * return to signed-in screens.
     */
    private void logout_app() {
        shaved_shared_preferences.set_user_login(0);
        // empt data from db
        recentDb.delall();
        Intent intent = new Intent(getApplicationContext(), StartUpActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        finish();
        finishAffinity();
    }

    /**
     * Posts the session token and the encrypted id, here under the key "UserId". Network errors
     * are ignored, because the local sign-out proceeds regardless.
     */
    private void LOGOUT_ACCOUNT_SERVER() {
        Log.e("asm"+TAG + "-Response_logout-",EncryptedUserId);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Const.LOGOUT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm"+TAG + "-Response_logout-", response);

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
                            // On success it shows the server message and clears the login flag
                            // again after a second; any other code is ignored silently.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                showToast("" + ReturnMessage, Toast.LENGTH_LONG);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        shaved_shared_preferences.set_user_login(0);
                                    }
                                }, 1000);
                            }
                        } catch (JSONException e1) {
                            // Parse failures are only printed; the user sees nothing.
                            e1.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley sends the request, from the id and token that onCreate loaded.
                Map<String, String> params = new HashMap<String, String>();
                params.put("SessionToken", EncryptedSessionToken + "");
                params.put("UserId", "" + EncryptedUserId);


                return params;
            }

        };

        // Adding request to request queue

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued asynchronously, so the dialog's one-second timer may finish this activity before
        // the reply arrives.
        AppController.getInstance().addToRequestQueue(stringRequest);


    }


}
