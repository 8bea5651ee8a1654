/*
 * Runs the login screen. On creation it loads the stored remember flag, email and password along
 * with the device id and push token, and fills the form when remember is "true". Each edit to
 * either field re-runs form_has_error, which turns the login button blue or gray. The login button
 * or the keyboard's Done key runs check_validation, which marks field errors and, when online,
 * posts the credentials and device data with Volley. On ReturnCode "1" the user details go to the
 * preferences helper and HomeActivity replaces the task; any other code shows the server message
 * instead.
 */
package com.fentavo.startup;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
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
import com.google.gson.Gson;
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
 * Views register this activity as their click listener, so every tap lands in the onClick switch
 * below, which overrides the BaseActivity method.
 */
public class LoginActivity extends BaseActivity {

    String TAG = LoginActivity.class.getName();
    Shaved_shared_preferences shaved_shared_preferences;
    private Gson gson;

    private TextView txt_forgot,btn_login;
    private ImageView img_back, img_check;
    EditText ET_email, ET_pass;
    ImageView img_show_psw;
    BaseActivity baseActivity;
   /**
    * rememberMe mirrors the check icon and decides the stored remember flag and login state after
    * a successful login; passwordHidden starts true in initialize and tracks how the password
    * field is transformed.
    */
   Boolean rememberMe=false, passwordHidden, bultc;

    /**
     * These hold the stored credentials after initialize, then the current field text once
     * form_has_error or check_validation runs; getParams reads them when Volley builds the request
     * body.
     */
    String EMAIL="",PASS="";
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";

    /**
     * Empty defaults keep getParams from sending the text "null"; initialize replaces DeviceToken
     * and DeviceId, while DeviceType stays fixed.
     */
    String DeviceToken = "",
            DeviceType = "Android",
            DeviceId = "";
    /**
     * Only a case-insensitive "true" counts as remembered in check_store_value; any other stored
     * value clears the form.
     */
    String remember="false";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initializeInterface calls findViewById, and
        // initialize must run first because check_store_value reads remember, EMAIL and PASS
        // loaded there.
        setContentView(R.layout.activity_login);
        initialize();
        initializeInterface();
    }

    private void initialize() {
        bultc = true;
        passwordHidden = true;
        Utils utils=new Utils();
        utils.setStatusBarGradiant(this);
        gson = new Gson();
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        // ANDROID_ID is sent as DeviceId with every login request.
        DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        remember = shaved_shared_preferences.get_Remember();
        EMAIL = shaved_shared_preferences.get_Email();
        PASS = shaved_shared_preferences.get_Password();

        // Any exception leaves DeviceToken at its earlier value, "" on first start, and a null
        // token is mapped to "" so getParams does not send "null".
        try {
            DeviceToken = FirebaseInstanceId.getInstance().getToken();
            if (DeviceToken == null) DeviceToken = "";
        }
        catch (Exception e){
            e.printStackTrace();
        }
        Log.e("cccvvDeviceId", "--" + DeviceId);
        Log.e("cccvvremember", "--" + remember);


    }

    private void initializeInterface() {

        ET_email = findViewById(R.id.login_ET_email);
        ET_pass = findViewById(R.id.login_ET_pass);
        img_show_psw = findViewById(R.id.img_show_psw);
        // Each listener set to this is dispatched by view id in onClick.
        img_show_psw.setOnClickListener(this);

        txt_forgot = findViewById(R.id.txt_forgot);
        txt_forgot.setOnClickListener(this);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        img_check = findViewById(R.id.img_chkd);
        img_check.setOnClickListener(this);

        // Runs before watch_fields, so the text it sets fires no watcher; that is why it colors
        // the login button itself.
        check_store_value();

        // The underline span covers the whole text, from index 0 to its length.
        SpannableString content = new SpannableString(txt_forgot.getText().toString());
        content.setSpan(new UnderlineSpan(), 0, txt_forgot.getText().toString().length(), 0);
        txt_forgot.setText(content);

        watch_fields();

        // Done on the password keyboard calls the login button's listener, which is onClick and
        // then check_validation; other actions return false and keep their default handling.
        ET_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn_login.callOnClick();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Restores or clears the saved credentials and sets the initial button color from the result.
     */
    private void check_store_value() {

        if (remember.equalsIgnoreCase("true")){
            rememberMe=true;
            img_check.setImageResource(R.drawable.checked);
            ET_email.setText(EMAIL);
            ET_pass.setText(PASS);
        }
        else {
            rememberMe=false;
            img_check.setImageResource(R.drawable.un_check);
            // When not remembered, both the stored and the shown email and password are wiped.
            shaved_shared_preferences.set_Email("");
            shaved_shared_preferences.set_Password("");
            ET_email.setText("");
            ET_pass.setText("");
        }
        // form_has_error also overwrites EMAIL and PASS with the text just placed in the fields.
        if (!form_has_error()) {
            btn_login.setBackground(getResources().getDrawable(R.drawable.bg_blue));
        } else {
            btn_login.setBackground(getResources().getDrawable(R.drawable.bg_gray));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Toggling only changes the in-memory flag and icon; the stored remember value changes
            // only after a successful login.
            case R.id.img_chkd:
                if (rememberMe)
                {
                    img_check.setImageResource(R.drawable.un_check);
                    rememberMe = false;
                }
                else {
                    img_check.setImageResource(R.drawable.checked);
                    rememberMe = true;
                }
                break;
            // Swapping between plain and password transformation; setSelection puts the cursor
            // back at the end of the text after each swap.
            case R.id.img_show_psw:
                if (passwordHidden) {
                    ET_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ET_pass.setSelection(ET_pass.getText().length());
                    img_show_psw.setImageResource(R.drawable.eye);
                    passwordHidden=false;
                } else {
                    ET_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ET_pass.setSelection(ET_pass.getText().length());
                    img_show_psw.setImageResource(R.drawable.hide_view);
                    passwordHidden=true;
                }
                break;
            case R.id.btn_login:
                check_validation();
                break;
            case R.id.txt_forgot:
                // finish removes the login screen from the back stack when the forgot screen
                // opens.
                startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
                finish();
                break;
            case R.id.img_back:
                // Goes through the onBackPressed override, which opens StartUpActivity.
                onBackPressed();
                break;
        }
    }

    /**
     * Uses the same rules as form_has_error but also sets error messages, and both fields are
     * checked so both can show errors at once. The email is trimmed, the password is not:
     * "user@site" gets invalid_email, and a 7-character password gets invalid_pass.
     */
    private void check_validation() {
        Boolean hasError= false;

        EMAIL=ET_email.getText().toString().trim();
        PASS=ET_pass.getText().toString();

        if(EMAIL.equalsIgnoreCase("")){
            ET_email.setError(getString(R.string.email_error));
            hasError = true;
        } else if (!EMAIL.matches(emailPattern) ){
            ET_email.setError(getString(R.string.invalid_email));
            hasError = true;
        }
        if(PASS.equalsIgnoreCase("")){
            ET_pass.setError(getString(R.string.pass_error));
            hasError = true;
        } else if (PASS.length() < 8){
            ET_pass.setError(getString(R.string.invalid_pass));
            hasError = true;
        }

        if (!hasError) {

            Log.e("asm_s" + TAG , "---" + DeviceId);
            Log.e("asm_s" + TAG , "---" + DeviceType);

            // When offline, only the Const.NoInternet toast appears and no request is made.
            if (AppController.getInstance().isOnline()) {
                SEND_SERVER_LOGIN();
            } else {
                Toast.makeText(getApplicationContext(), Const.NoInternet, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void SEND_SERVER_LOGIN() {
        // The dialog is stopped in every callback path, including the error listener.
        startProgressDialog("Verifying Account...");
        // POST to Const.LOGIN with form fields taken from getParams below.
        StringRequest loginRequest = new StringRequest(Request.Method.POST,
                Const.LOGIN,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            try {
                                JSONObject user_data=new JSONObject(response);

                                // Every field defaults to "", so a key missing from the response
                                // is stored as an empty string.
                                String ReturnCode="";
                                String ReturnMessage="";
                                String FirstName="";
                                String MI="";
                                String LastName="";
                                String MobileNumber="";
                                String CountryId="";
                                String StateId="";
                                String CityName="";
                                String AddressLine1="";
                                String AddressLine2="";
                                String Zipcode="";
                                String EncryptedSessionToken="";
                                String EncryptedUserId="";

                                String IsHeadlineNotify="";
                                String IsNewsNotify="";
                                String IsEventNotify="";
                                String IsSkip="";

                                String ISDCode="";
                                String IsEmailVerified="";
                                String BirthMonth="";
                                String BirthDayName="";
                                String Accupation="";
                                String Employer="";
                                String AddressId="";
                                String Latitude="";
                                String Longitude="";
                                String Profession="";
                                String ProfilePic="";

                                // A missing ReturnCode stays "" and falls to the failure branch,
                                // which shows ReturnMessage.
                                if (user_data.has("ReturnCode"))
                                {
                                    ReturnCode= user_data.getString("ReturnCode");
                                }

                                if (user_data.has("ReturnMessage"))
                                {
                                    ReturnMessage= user_data.getString("ReturnMessage");
                                }

                                // Only a return code of "1" counts as success.
                                if (ReturnCode.equalsIgnoreCase("1")){
                                    stopProgressDialog();

                                    // getJSONObject throws when UserDetail is absent or not an
                                    // object; the catch below then shows "Error " plus the message
                                    // and nothing is stored.
                                    JSONObject jsonObject = user_data.getJSONObject("UserDetail");
                                    if (jsonObject.has("FirstName"))
                                    {
                                        FirstName= jsonObject.getString("FirstName");
                                    }

                                    if (jsonObject.has("MI"))
                                    {
                                        MI= jsonObject.getString("MI");
                                    }

                                    if (jsonObject.has("LastName"))
                                    {
                                        LastName= jsonObject.getString("LastName");
                                    }

                                    if (jsonObject.has("MobileNumber"))
                                    {
                                        MobileNumber= jsonObject.getString("MobileNumber");
                                    }

                                    if (jsonObject.has("CountryId"))
                                    {
                                        CountryId= jsonObject.getString("CountryId");
                                    }

                                    if (jsonObject.has("StateId"))
                                    {
                                        StateId= jsonObject.getString("StateId");
                                    }

                                    if (jsonObject.has("CityName"))
                                    {
                                        CityName= jsonObject.getString("CityName");
                                    }

                                    if (jsonObject.has("AddressLine1"))
                                    {
                                        AddressLine1= jsonObject.getString("AddressLine1");
                                    }

                                    if (jsonObject.has("AddressLine2"))
                                    {
                                        AddressLine2= jsonObject.getString("AddressLine2");
                                    }

                                    if (jsonObject.has("Zipcode"))
                                    {
                                        Zipcode= jsonObject.getString("Zipcode");
                                    }

                                    if (jsonObject.has("EncryptedSessionToken"))
                                    {
                                        EncryptedSessionToken= jsonObject.getString("EncryptedSessionToken");
                                    }

                                    if (jsonObject.has("EncryptedUserId"))
                                    {
                                        EncryptedUserId= jsonObject.getString("EncryptedUserId");
                                    }

                                    if (jsonObject.has("IsHeadlineNotify"))
                                    {
                                        IsHeadlineNotify= jsonObject.getString("IsHeadlineNotify");
                                    }

                                    if (jsonObject.has("IsNewsNotify"))
                                    {
                                        IsNewsNotify= jsonObject.getString("IsNewsNotify");
                                    }

                                    if (jsonObject.has("IsEventNotify"))
                                    {
                                        IsEventNotify= jsonObject.getString("IsEventNotify");
                                    }

                                    if (jsonObject.has("IsSkip"))
                                    {
                                        IsSkip= jsonObject.getString("IsSkip");
                                    }

                                    if (jsonObject.has("ISDCode"))
                                    {
                                        ISDCode= jsonObject.getString("ISDCode");
                                    }

                                    if (jsonObject.has("IsEmailVerified"))
                                    {
                                        IsEmailVerified= jsonObject.getString("IsEmailVerified");
                                    }

                                    if (jsonObject.has("BirthMonth"))
                                    {
                                        BirthMonth= jsonObject.getString("BirthMonth");
                                    }
                                    if (jsonObject.has("BirthDayName"))
                                    {
                                        BirthDayName= jsonObject.getString("BirthDayName");
                                    }

                                    if (jsonObject.has("Accupation"))
                                    {
                                        Accupation= jsonObject.getString("Accupation");
                                    }

                                    if (jsonObject.has("Employer"))
                                    {
                                        Employer= jsonObject.getString("Employer");
                                    }

                                    if (jsonObject.has("AddressId"))
                                    {
                                        AddressId= jsonObject.getString("AddressId");
                                    }

                                    if (jsonObject.has("Latitude"))
                                    {
                                        Latitude= jsonObject.getString("Latitude");
                                    }

                                    if (jsonObject.has("Longitude"))
                                    {
                                        Longitude= jsonObject.getString("Longitude");
                                    }

                                    if (jsonObject.has("ProfilePic"))
                                    {
                                        ProfilePic= jsonObject.getString("ProfilePic");
                                    }

                                    if (jsonObject.has("Profession"))
                                    {
                                        Profession = jsonObject.getString("Profession");
                                    }

                                    // The remember flag is written only here, from the checkbox
                                    // state at the moment the server answered.
                                    if (rememberMe)
                                            shaved_shared_preferences.set_Remember("true");
                                    else
                                        shaved_shared_preferences.set_Remember("false");

                                    shaved_shared_preferences.set_EncryptedSessionToken(EncryptedSessionToken);
                                    shaved_shared_preferences.set_EncryptedUserId(EncryptedUserId);
                                    shaved_shared_preferences.set_Skip("false");
                                    shaved_shared_preferences.set_PROFESSION(Profession);
                                    shaved_shared_preferences.set_Profile(ProfilePic);

                                    // Email and password are stored whether or not remember is
                                    // checked; on the next start check_store_value refills them
                                    // only when remember is "true" and otherwise clears them.
                                    shaved_shared_preferences.set_Email(EMAIL);
                                    shaved_shared_preferences.set_Password(PASS);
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
                                    shaved_shared_preferences.set_Latitude(Latitude);
                                    shaved_shared_preferences.set_Longitude(Longitude);

                                    // getString on a JSON null yields the text "null", so this
                                    // check replaces it with "0.00". It must stay after
                                    // set_Latitude(Latitude) above, since it overwrites that
                                    // earlier value.
                                    if (Latitude.equalsIgnoreCase("null"))
                                    {
                                        shaved_shared_preferences.set_Latitude("0.00");
                                    }

                                    if (Longitude.equalsIgnoreCase("null"))
                                    {
                                        shaved_shared_preferences.set_Longitude("0.00");
                                    }

                                    Log.e("checkk","--"+rememberMe);
                                    // The login state is 1 when remember is checked and 0 when it
                                    // is not.
                                    if (rememberMe)
                                        shaved_shared_preferences.set_user_login(1);
                                    else
                                        shaved_shared_preferences.set_user_login(0);

                                    Log.e("checkk","--"+shaved_shared_preferences.get_user_login());
                                    // finishAffinity after starting HomeActivity also closes the
                                    // activities below this one in the task, so back from home
                                    // does not return to login.
                                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                                    finish();
                                    finishAffinity();
                                    overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                                    showToast(""+ ReturnMessage,Toast.LENGTH_LONG);

                                }else {
                                    // Failure path: the server's message is shown and the user
                                    // stays on the form.
                                    stopProgressDialog();
                                    showToast(""+ ReturnMessage,Toast.LENGTH_SHORT);
                                }

                            } catch (JSONException e) {
                                // Covers responses that are not valid JSON and a missing
                                // UserDetail.
                                e.printStackTrace();
                                showToast("Error " + e.getMessage(), Toast.LENGTH_SHORT);
                            }
                       }else {
                            showToast(""+  response,2);
                        }
                        // Runs after every branch, including the JSONException catch and the null
                        // response, which close no dialog themselves.
                        stopProgressDialog();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                try {
                    stopProgressDialog();
                    showToast("Error " + error.getMessage(),Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    e.getMessage();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Email", "" + EMAIL);
                params.put("Password", "" + PASS);
                params.put("DeviceToken", "" + DeviceToken);
                params.put("DeviceType", "" + DeviceType);
                params.put("DeviceId", "" + DeviceId);

                return params;
            }
        };

        // Default timeout, retry count and backoff multiplier; a retry sends the same POST again.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(loginRequest);
    }

    /**
     * Both watchers do the same thing: after each edit they re-run form_has_error and recolor the
     * login button.
     */
    private void watch_fields() {
        ET_email.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {

                // form_has_error is evaluated twice per edit here, and each call overwrites EMAIL
                // and PASS with the current field text.
                Log.e("check_done","--"+form_has_error());

                if (!form_has_error()) {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.bg_blue));
                } else {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.bg_gray));
                }
            }
        });
        ET_pass.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                Log.e("check_done","--"+form_has_error());
                if (!form_has_error()) {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.bg_blue));
                } else {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.bg_gray));
                }
            }
        });
    }

    private Boolean form_has_error() {
        Boolean hasError= false;

        EMAIL=ET_email.getText().toString().trim();
        PASS=ET_pass.getText().toString();

        if(EMAIL.equalsIgnoreCase("")){
            hasError = true;
        } else if (!EMAIL.matches(emailPattern) ){
            hasError = true;
        }
        if(PASS.equalsIgnoreCase("")){
            hasError = true;
        } else if (PASS.length() < 8){
            hasError = true;
        }
        return hasError;
    }

    /**
     * Back always opens StartUpActivity and finishes this screen instead of popping the back
     * stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StartUpActivity.class));
        finish();
    }
}
