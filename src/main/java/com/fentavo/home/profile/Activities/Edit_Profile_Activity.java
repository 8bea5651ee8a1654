/*
 * Lets the signed-in user edit and save their profile. onCreate copies stored values from
 * Shaved_shared_preferences into string fields and the form. intilize and set_data then fill the
 * ISD code, country, state and profession pickers from the DateSet and CommonData tables, fetching
 * Const.COMMON_DATA with Volley to refill those tables when they are empty. The picker adapters
 * write each choice back into the shared fields, which UPDATE_ACCOUNT validates and
 * UPDATE_ACCOUNT_SERVER posts and, on success, saves to preferences. A cropped photo is uploaded
 * as multipart on an AsyncTask, and a confirm dialog drives the Retrofit account delete.
 */
package com.fentavo.home.profile.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.fentavo.Base.BaseActivity;
import com.fentavo.R;
import com.fentavo.Setter_Getter.Delete_Account_pozo;
import com.fentavo.applicationController.AppController;
import com.fentavo.common.Api;
import com.fentavo.common.ApiClint;
import com.fentavo.common.Const;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.database.CommonData;
import com.fentavo.database.DateSet;
import com.fentavo.helper.MaterialSpinner;
import com.fentavo.startup.StartUpActivity;
import com.fentavo.utils.Utils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Registered as the click listener of every tappable view through setOnClickListener(this), so all
 * taps arrive in onClick and are told apart by view id; startProgressDialog, stopProgressDialog
 * and showToast are inherited and shared by the network calls below.
 */
public class Edit_Profile_Activity extends BaseActivity {

    /**
     * Retrofit service built anew in DELETE_ACCOUNT_SERVER for each delete request.
     */
    private Api api;
    /**
     * Local table holding professions, languages, community services, age groups and categories;
     * each row fills only the columns of one of these kinds and leaves the rest empty, so readers
     * such as set_data must skip empty entries.
     */
    CommonData commonData;
    /**
     * Local table with one row per state, each carrying its country id, country name, state id,
     * state name and ISD code; set_data treats an empty country-id list as the signal to refetch
     * everything.
     */
    DateSet dateSet;
    ImageView img_back, img_profile_pic, img_camera;
    /**
     * Profession names and ids shown in the profession picker; the row click handler reads the id
     * at the same position as the tapped name, so both lists are filled in the same loop in
     * set_data.
     */
    ArrayList<String> arrayList_profession, arrayList_professionId;
    TextView txt_code;
    /**
     * State ids in the same order as state_list, so a tap at position n in the state picker takes
     * its id from index n; both lists are replaced together in set_state and set_state_.
     */
    ArrayList<String> arrayList_stateId;
    private CircleImageView img_ProfilePic;
    TextView name, profess;
    Button update_profile,btn_delAc;
    EditText ed_first_name, ed_Mi, ed_last_name, ed_email, ed_mobile, ed_add1, ed_add2, ed_city, ed_zip, ed_state, ed_profession_list, ed_country_list;
    private MaterialSpinner sp_state_list, spinner_code, sp_profession_list, sp_country_list;
    /**
     * state_list feeds the state picker; code_arraylist holds the distinct ISD codes for the code
     * picker and is filled by both FETCH_COMMON_DATA and set_data, each skipping codes already
     * present.
     */
    ArrayList<String> state_list, code_arraylist;
    /**
     * Country names and ids appended in step, so position n in the country picker maps to
     * country_list_ID index n.
     */
    ArrayList<String> country_list, country_list_ID;
    ProgressBar loading;
    LinearLayout ln_state_list, ln_contry_list;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Base64 PNG of the 100-pixel preview, set after each successful crop.
     */
    private String profilePicBase64 = "";
    String TAG = "EDIT_PROFILE";
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";
    String firstname = "", email = "", COUNTRY_CODE = "";
    /**
     * Last line of the picture upload reply; written by upload on the AsyncTask's background
     * thread and parsed in onPostExecute on the main thread.
     */
    private String UploadedImageResponse = "";
    Boolean isProfilePicChanged = false;
    private String picturePath;
    private String selectedPicPath = "", selectedFileName = "";
    /**
     * One timestamp shared by every picker tap, so within TAP_DELAY (1000 ms) of any accepted tap
     * all further picker taps are ignored, whichever picker they target.
     */
    private long lastTappedTimeInMillis = 0;
    long TAP_DELAY = 1000;
    /**
     * Profile values mirrored from preferences; those the form does not edit are sent back to the
     * server unchanged and stored again after a successful update.
     */
    String EncryptedSessionToken = "", EncryptedUserId = "", IsHeadlineNotify = "", IsNewsNotify = "", IsEventNotify = "", Email;
    String IsSkip = "", ISDCODE = "", IsEmailVerified = "", BirthMonth = "", BirthDayName = "", Occupation = "", Employer = "";
    String AddressId = "", Latitude = "", Longitude = "", PROFILE = "", EMAIL = "", FirstName = "", MI = "", LastName = "", MobileNumber = "";
    String CountryId = "", Country = "", State = "", StateId = "", CityName = "", AddressLine1 = "", AddressLine2 = "", Zipcode = "";
    /**
     * Name of the chosen profession, sent as Profession and shown under the header name, and the
     * id found at the same picker position.
     */
    String PROFESSION = "", PROFESSION_Id = "";
    boolean IsEditable;

    /**
     * Binds the views, loads the stored profile into fields and form, then calls intilize, which
     * needs both the bound views and the loaded fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit__profile_);

        Utils utils=new Utils();
        utils.setStatusBarGradiant(this);

        // Stored profile and session values come from this wrapper; UPDATE_ACCOUNT_SERVER writes
        // them back after a save and the upload stores the new picture path in it.
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        dateSet = new DateSet(this);
        commonData = new CommonData(this);
        ln_contry_list = findViewById(R.id.ln_contry_list);
        ln_contry_list.setOnClickListener(this);
        ln_state_list = findViewById(R.id.ln_state_list);
        ln_state_list.setOnClickListener(this);
        loading = findViewById(R.id.loading);
        img_ProfilePic = findViewById(R.id.img_ProfilePic);
        name = findViewById(R.id.name);
        profess = findViewById(R.id.profess);
        ed_first_name = findViewById(R.id.ed_first_name);
        ed_Mi = findViewById(R.id.ed_Mi);
        ed_last_name = findViewById(R.id.ed_last_name);
        ed_email = findViewById(R.id.ed_email);
        ed_mobile = findViewById(R.id.ed_mobile);
        ed_add1 = findViewById(R.id.ed_add1);
        ed_add2 = findViewById(R.id.ed_add2);
        ed_city = findViewById(R.id.ed_city);
        ed_zip = findViewById(R.id.ed_zip);
        txt_code = findViewById(R.id.code);
        txt_code.setOnClickListener(this);

        spinner_code = findViewById(R.id.spinner_code);
        ed_country_list = findViewById(R.id.ed_country);
        ed_state = findViewById(R.id.ed_state);
        ed_country_list.setOnClickListener(this);
        ed_state.setOnClickListener(this);

        sp_state_list = findViewById(R.id.sp_state_list);
        sp_country_list = findViewById(R.id.sp_country_list);
        // Same view id as img_ProfilePic, so both fields point at the one profile image.
        img_profile_pic = findViewById(R.id.img_ProfilePic);
        img_camera = findViewById(R.id.img_camera);
        img_camera.setOnClickListener(this);

        sp_profession_list = findViewById(R.id.sp_profession_list);
        ed_profession_list = findViewById(R.id.ed_profession);
        ed_profession_list.setOnClickListener(this);

        update_profile = findViewById(R.id.update_profile);
        btn_delAc = findViewById(R.id.btn_delete);
        update_profile.setOnClickListener(this);
        btn_delAc.setOnClickListener(this);

        // From here the fields hold the stored profile; CountryId and StateId are later matched
        // against the loaded lists to show the country and state names.
        FirstName = shaved_shared_preferences.get_FirstName();
        MI = shaved_shared_preferences.get_MName();
        LastName = shaved_shared_preferences.get_LastName();
        MobileNumber = shaved_shared_preferences.get_MobileNumber();
        Email = shaved_shared_preferences.get_Email();
        CountryId = shaved_shared_preferences.get_CountryId();
        StateId = shaved_shared_preferences.get_StateId();
        CityName = shaved_shared_preferences.get_CityName();
        AddressLine1 = shaved_shared_preferences.get_AddressLine1();
        AddressLine2 = shaved_shared_preferences.get_AddressLine2();
        Zipcode = shaved_shared_preferences.get_Zipcode();
        AddressId = shaved_shared_preferences.get_AddressId();
        Latitude = shaved_shared_preferences.get_Latitude();
        Longitude = shaved_shared_preferences.get_Longitude();
        PROFESSION = shaved_shared_preferences.get_PROFESSION();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        IsHeadlineNotify = shaved_shared_preferences.get_IsHeadlineNotify();
        IsNewsNotify = shaved_shared_preferences.get_IsNewsNotify();
        IsEventNotify = shaved_shared_preferences.get_IsEventNotify();
        PROFILE = shaved_shared_preferences.get_Profile();
        IsSkip = shaved_shared_preferences.get_IsSkip();
        ISDCODE = shaved_shared_preferences.get_ISDCode();
        IsEmailVerified = shaved_shared_preferences.get_IsEmailVerified();
        BirthMonth = shaved_shared_preferences.get_BirthMonth().trim();
        BirthDayName = shaved_shared_preferences.get_BirthDayName();



        // With no stored ISD code the field defaults to '+1'. That value also makes
        // FETCH_COMMON_DATA select the country whose name contains 'States' when no country is
        // saved.
        if (ISDCODE.equalsIgnoreCase("")) {
            ISDCODE = "+1";
        }

        // A stored ten-character number is shown in the shape the watcher builds, e.g. 5551234567
        // becomes (555) 123-4567, fourteen characters, the length UPDATE_ACCOUNT requires; any
        // other length is shown as stored. The text is set before intilize attaches the watcher,
        // so the watcher does not reformat it.
        if (!MobileNumber.equalsIgnoreCase("")){
            if (MobileNumber.length()==10)
                MobileNumber ="("+MobileNumber.substring(0,3)+") "+MobileNumber.substring(3,6)+"-"+MobileNumber.substring(6);
        }
        Log.e("xxxBirthMonth","=="+ISDCODE);
        Log.e("xxxBirthMonth","=="+BirthMonth);
        Log.e("xxxBirthDayName","=="+BirthDayName);
        Log.e("xxxMobileNumber","=="+MobileNumber);
        Log.e("xxxPROFILE","=="+PROFILE);

        Log.e("asm_StateId", "==" + StateId);
        Log.e("asm_StateId", "==" + State);
        Log.e("asm_StateId", "==" + CountryId);
        Log.e("asm_StateId", "==" + Country);

        Log.e("asm_StateId_get", "==" + CountryId);
        Log.e("asm_StateId_get", "==" + StateId);

        // The header joins the three parts with single spaces, so an empty middle initial leaves
        // two spaces between first and last name.
        name.setText(FirstName + " " + MI + " " + LastName);
        profess.setText(PROFESSION);
        ed_first_name.setText(FirstName);
        ed_Mi.setText(MI);
        ed_last_name.setText(LastName);
        ed_mobile.setText(MobileNumber);

        ed_add1.setText(AddressLine1);
        ed_add2.setText(AddressLine2);
        ed_city.setText(CityName);
        ed_zip.setText(Zipcode);
        txt_code.setText(ISDCODE);
        ed_profession_list.setText(PROFESSION);


        // Must follow the findViewById calls and field loading, since intilize and set_data write
        // into these views and compare against CountryId, StateId and ISDCODE.
        intilize();
    }

    private void intilize() {

        // The lists are created empty before set_data, which appends to them and builds the picker
        // adapters on them.
        code_arraylist = new ArrayList<>();
        code_arraylist.clear();
        state_list = new ArrayList<>();
        arrayList_stateId = new ArrayList<>();
        state_list.clear();
        arrayList_stateId.clear();
        country_list = new ArrayList<>();
        country_list_ID = new ArrayList<>();
        country_list.clear();
        country_list_ID.clear();
        arrayList_profession = new ArrayList<>();
        arrayList_profession.clear();
        arrayList_professionId = new ArrayList<>();
        arrayList_professionId.clear();


        // Either fills the pickers from the local tables at once or starts the asynchronous fetch,
        // whose reply later calls set_data again.
        set_data();
        // EMAIL is what DELETE_ACCOUNT_SERVER sends; the update path uses Email read from the form
        // instead.
        FirstName = shaved_shared_preferences.get_FirstName();
        EMAIL = shaved_shared_preferences.get_Email();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        ed_email.setText(EMAIL);
        ed_first_name.setText(FirstName);


        // Formats the number as the user types. All three callbacks are overridden without calling
        // the superclass, so only the formatting written below applies.
        ed_mobile.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            private boolean backspacingFlag = false;
            private boolean editedFlag = false;
            private int cursorComplement;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Characters after the cursor; after a reformat the cursor is placed that far from
                // the new end, keeping it beside the same digit.
                cursorComplement = s.length() - ed_mobile.getSelectionStart();
                // More characters removed than added means deletion; formatting is then skipped so
                // the user can remove brackets, spaces and hyphens one at a time.
                if (count > after) {
                    backspacingFlag = true;
                } else {
                    backspacingFlag = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Digits only, e.g. (555) 12 gives 55512, so earlier formatting never doubles up.
                String phone = s.toString().replaceAll("[^\\d]", "");
                // setText below re-enters afterTextChanged; editedFlag makes that nested call only
                // reset the flag instead of formatting again.
                if (!editedFlag) {
                    // Six or more digits: 5551234567 becomes (555) 123-4567, and 555123 becomes
                    // (555) 123- with nothing after the hyphen. Digits past the tenth stay after
                    // the hyphen.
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
                } else {
                    editedFlag = false;
                }
            }
        });


        // Done on the zip keyboard runs the same path as the update button; other actions return
        // false so the default handling runs.
        ed_zip.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    update_profile.callOnClick();
                    handled = true;
                }
                return handled;
            }
        });
        // The back arrow is handled in onClick by its view id.
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        // Loads the stored picture path, which set_image joins to Const.IMAGE_BASE_URL.
        set_image(PROFILE);


    }

    /**
     * GETs the shared lookup data, rebuilds the CommonData and DateSet tables from it, fills the
     * country and ISD code lists and, when a country is known, its states, then calls set_data to
     * attach the adapters. Volley delivers the reply on the main thread, so the views are touched
     * directly.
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

                            // A missing ReturnCode stays empty and counts as failure, so the else
                            // branch toasts ReturnMessage, which may itself be empty.
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                // Both tables are emptied before refilling so a repeated fetch
                                // replaces old rows instead of adding duplicates.
                                dateSet.delall();
                                commonData.delall();
                                if (user_data.has("Countries")) {

                                    // getJSONArray throws JSONException when a key is absent, so a
                                    // reply lacking any of these six arrays ends in the catch
                                    // below with an error toast, after both tables were already
                                    // emptied.
                                    JSONArray Countries = user_data.getJSONArray("Countries");
                                    JSONArray ProfessionType = user_data.getJSONArray("ProfessionType");
                                    JSONArray Languages = user_data.getJSONArray("Languages");
                                    JSONArray CoummunityServices = user_data.getJSONArray("CoummunityServices");
                                    JSONArray AgeGroupList = user_data.getJSONArray("AgeGroupList");
                                    JSONArray CommunityCategoriesList = user_data.getJSONArray("CommunityCategoriesList");


                                    /**PROFESSION TYPE*/
                                    if (ProfessionType != null) {
                                        for (int i = 0; i < ProfessionType.length(); i++) {
                                            JSONObject jsonObject = ProfessionType.getJSONObject(i);
                                            String ProfessionName = jsonObject.getString("ProfessionName");
                                            String ProfessionId = jsonObject.getString("ProfessionId");

                                            // Only the profession columns are filled; set_data
                                            // later skips rows whose profession name is empty,
                                            // which drops the rows of the other kinds.
                                            commonData.insertRecord(ProfessionName, ProfessionId,
                                                    "", "", "", "",
                                                    "", "", "", "",
                                                    "");
                                        }
                                    }
                                    /**LANGUAGES*/

                                    if (Languages != null) {
                                        for (int i = 0; i < Languages.length(); i++) {
                                            JSONObject jsonObject = Languages.getJSONObject(i);
                                            String LanguageName = jsonObject.getString("Language");
                                            String LanguageId = jsonObject.getString("LanguageId");

                                            // Language rows fill the third and fourth columns
                                            // only.
                                            commonData.insertRecord("",
                                                    "",
                                                    "" + LanguageName, "" + LanguageId, "", "",
                                                    "", "", "", "",
                                                    "");
                                        }
                                    }
                                    /**COMMUNITY SERVICES*/

                                    if (CoummunityServices != null) {
                                        for (int i = 0; i < CoummunityServices.length(); i++) {
                                            JSONObject jsonObject = CoummunityServices.getJSONObject(i);
                                            String ServiceName = jsonObject.getString("ServiceName");
                                            String ServiceId = jsonObject.getString("ServiceId");

                                            // Service rows fill the fifth and sixth columns only.
                                            commonData.insertRecord("",
                                                    "",
                                                    "", "", "" + ServiceName, "" + ServiceId,
                                                    "", "", "", "",
                                                    "");
                                        }
                                    }


                                    /**AGE GROUP*/
                                    if (AgeGroupList != null) {
                                        for (int i = 0; i < AgeGroupList.length(); i++) {
                                            JSONObject jsonObject = AgeGroupList.getJSONObject(i);
                                            String AgeGroup = jsonObject.getString("AgeGroup");
                                            String AgeGroupId = jsonObject.getString("AgeGroupId");

                                            // Age group rows fill the seventh and eighth columns
                                            // only.
                                            commonData.insertRecord("",
                                                    "",
                                                    "", "", "", "",
                                                    "" + AgeGroup, "" + AgeGroupId, "", "",
                                                    "");
                                        }
                                    }


                                    /**CATEGORY LIST*/

                                    if (CommunityCategoriesList != null) {
                                        for (int i = 0; i < CommunityCategoriesList.length(); i++) {
                                            JSONObject jsonObject = CommunityCategoriesList.getJSONObject(i);
                                            String CategoryName = jsonObject.getString("CategoryName");
                                            String CategoryId = jsonObject.getString("CategoryId");
                                            String LogoPath = jsonObject.getString("LogoPath");

                                            // Category rows fill the last three columns, including
                                            // the logo path.
                                            commonData.insertRecord("",
                                                    "",
                                                    "", "", "", "",
                                                    "", "", ""+CategoryName, ""+CategoryId, ""+LogoPath);
                                        }
                                    }
                                    if (Countries != null) {
                                        // Cleared again just before the country loop; only the
                                        // state rows written below go into this table.
                                        dateSet.delall();
                                        for (int i = 0; i < Countries.length(); i++) {
                                            JSONObject jsonObject = Countries.getJSONObject(i);
                                            String CountryName_ = jsonObject.getString("CountryName");
                                            String ISDCode = jsonObject.getString("ISDCode");
                                            String CountryId_ = jsonObject.getString("CountryId");
                                            // The stored country, matched by id, has its name
                                            // shown in the country field.
                                            if (CountryId.equalsIgnoreCase(CountryId_))
                                                ed_country_list.setText("" + CountryName_);
                                            // Distinct codes only, so countries sharing a code
                                            // appear once in the code picker.
                                            if (!code_arraylist.contains("" + ISDCode))
                                                code_arraylist.add("" + ISDCode);
                                            // Names and ids are appended in the same iteration,
                                            // keeping both lists aligned by position for the
                                            // country picker.
                                            country_list_ID.add("" + CountryId_);
                                            country_list.add("" + CountryName_);
                                            // With no saved country, and no ISD code or the '+1'
                                            // default, the country whose name contains 'States'
                                            // becomes the selected country. A saved CountryId stays.
                                            if (CountryId.equalsIgnoreCase("") && (ISDCODE.equalsIgnoreCase("") || ISDCODE.equalsIgnoreCase("+1"))) {
                                                Log.e("zzzzzzzX", "--" + ISDCode);
                                                Log.e("zzzzzzzX", "--" + CountryName_);

                                                if (CountryName_.contains("States")) {
                                                    Log.e("zzzzzzzY", "--" + ISDCode);
                                                    ed_country_list.setText("" + CountryName_);
                                                    Country = CountryName_;
                                                    CountryId = CountryId_;
                                                }
                                            }

                                            // One DateSet row is written per state, carrying its
                                            // country and ISD code; a country with an empty States
                                            // array gets no row.
                                            JSONArray States = jsonObject.getJSONArray("States");
                                            if (States != null) {
                                                for (int j = 0; j < States.length(); j++) {
                                                    JSONObject stateObject = States.getJSONObject(j);
                                                    String StateName_ = stateObject.getString("StateName");
                                                    String StateId_ = stateObject.getString("StateId");

                                                    // The stored state, matched by id, has its name
                                                    // shown in the state field.
                                                    if (StateId.equalsIgnoreCase(StateId_))
                                                        ed_state.setText("" + StateName_);

                                                    dateSet.insertRecord("" + CountryId_,
                                                            "" + CountryName_,
                                                            "" + StateId_,
                                                            "" + StateName_,
                                                            "" + ISDCode);
                                                    Log.e("asm", "CountryName " + CountryName_ + "--StateName " + StateName_);


                                                }
                                            }
                                        }
                                    }
                                    // set_state_ loads the state list for CountryId and keeps the
                                    // saved StateId and the state shown.
                                    if (!CountryId.equalsIgnoreCase("")) {
                                        Log.e("zzzzzzzYt", "--" + CountryId);
                                        set_state_(CountryId, ed_state.getText().toString());
                                    }
                                    // The tables now hold rows, so set_data takes its filling
                                    // branch and attaches the picker adapters, adding only entries
                                    // the lists lack.
                                    set_data();
                                    stopProgressDialog();

                                }

                            } else {
                                // Server-side failure: its message is toasted and both tables keep
                                // their earlier rows, since they are only emptied on success.
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }

                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("Error " + e.getMessage(), Toast.LENGTH_SHORT);
                        }
                        stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            // Network failure or timeout: the dialog closes and the Volley message is toasted; the
            // pickers stay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();
                showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Volley's default timeout (2500 ms), so a server that never answers ends in the error
        // listener, with one retry and a backoff multiplier of 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the application-wide Volley queue; the method returns at once and the work
        // continues in the listeners above.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void GET_LAT_LNG() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                "https://maps.google.com/maps/api/geocode/json?sensor=false&address=" + Zipcode + "&key=" + "YOUR_GOOGLE_MAPS_API_KEY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm_lat_lng_response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray jsonArray = object.getJSONArray("results");

                            if (jsonArray != null) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                JSONObject geomatry_object = jsonObject.getJSONObject("geometry");
                                JSONObject location_object = geomatry_object.getJSONObject("location");
                                Latitude = location_object.getString("lat");
                                Longitude = location_object.getString("lng");

                                shaved_shared_preferences.set_Latitude(Latitude);
                                shaved_shared_preferences.set_Longitude(Longitude);

                                Log.e("location_latlng", "-" + Latitude);
                                Log.e("location_latlng", "-" + Longitude);
                            }
                            stopProgressDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

        stopProgressDialog();
    }

    /**
     * Fills the pickers from the local tables when they hold data, otherwise starts
     * FETCH_COMMON_DATA when online or toasts when offline. FETCH_COMMON_DATA calls this method
     * again after refilling, so with empty tables the pickers are filled on that second pass.
     */
    private void set_data() {
        // No country rows means the tables have never been filled or were cleared.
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
            ArrayList<String> arrayList_professionIdd = new ArrayList<>();
            arrayList_professionIdd.clear();
            ArrayList<String> arrayList_professionn = new ArrayList<>();
            arrayList_professionn.clear();
            // Replaces the empty lists made above with the table contents.
            arrayList_countryCode = dateSet.CODE();
            arrayList_countryId = dateSet.COUNTRYID();
            arrayList_country = dateSet.COUNTRY();

            arrayList_stateIdd = dateSet.STATEID();
            arrayList_statee = dateSet.STATE();

            arrayList_professionIdd = commonData.ProfessionId();
            arrayList_professionn = commonData.ProfessionName();

            // Both tables must have data; if any of these lists is empty, the else branch clears
            // DateSet and refetches.
            if (arrayList_countryCode.size() > 0 && arrayList_countryId.size() > 0 && arrayList_country.size() > 0
                    && arrayList_professionIdd.size() > 0 && arrayList_professionn.size() > 0) {

                // Rows of other kinds carry an empty profession name and are skipped; names and
                // ids are each added only when not already present.
                for (int i = 0; i < arrayList_professionn.size(); i++) {
                    if (!arrayList_professionn.get(i).equalsIgnoreCase("")) {
                        if (!arrayList_profession.contains("" + arrayList_professionn.get(i)))
                            arrayList_profession.add("" + arrayList_professionn.get(i));
                        if (!arrayList_professionId.contains("" + arrayList_professionIdd.get(i)))
                            arrayList_professionId.add("" + arrayList_professionIdd.get(i));
                        Log.e("proooooooo", "--" + arrayList_professionn.get(i));
                    }
                }

                sp_profession_list.setAdapter(new CustomSpinnerAdapterPro(Edit_Profile_Activity.this, 1, R.layout.list_item_textview, arrayList_profession));


                /**  spinner code*/
                for (String n : arrayList_countryCode) {
                    if (!code_arraylist.contains(n)) {
                        code_arraylist.add(n);
                        Log.e("codeee", "--" + n);
                        Log.e("codeeex", "--" + ISDCODE);

                        if (ISDCODE.equalsIgnoreCase(n))
                            txt_code.setText("" + n);
                    }
                }
                // The id 1 passed to each adapter selects the case 1 branch in its row click
                // handler.
                spinner_code.setAdapter(new CustomSpinnerAdapter1(getApplicationContext(), 1, R.layout.list_item_textview, code_arraylist));

                /**  Country */

                for (String n : arrayList_country) {
                    if (!country_list.contains(n)) {
                        country_list.add(n);
                    }

                }
                // For the stored CountryId the name comes from the table list at the same index,
                // e.g. if the id sits at index 4 of arrayList_countryId, Country is
                // arrayList_country.get(4).
                for (String n : arrayList_countryId) {
                    if (!country_list_ID.contains(n)) {
                        country_list_ID.add(n);

                        if (CountryId.equalsIgnoreCase(n)) {
                            Country = arrayList_country.get(arrayList_countryId.indexOf(n));
                            ed_country_list.setText("" + Country);
                        }
                    }
                }

                sp_country_list.setAdapter(new CustomSpinnerCountryListAdapter(getApplicationContext(), 1, R.layout.list_item_textview, country_list));
                /**  State*/

                for (String n : arrayList_stateIdd) {
                    if (StateId.equalsIgnoreCase(n)) {
                        State = arrayList_statee.get(arrayList_stateIdd.indexOf(n));
                        ed_state.setText("" + State);
                        Log.e("set_data_value", "--" + StateId);
                        Log.e("set_data_value", "--" + State);
                    }
                }


                // With a known country, its states are loaded and the found name shown again;
                // StateId is kept.
                if (!CountryId.equalsIgnoreCase("")) {
                    set_state_(CountryId, State);
                }

            } else {
                // Partial data: country rows are dropped so the next set_data call refetches as
                // well.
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
     * Runs when the user picks a country: the old state id and name are cleared so they are not
     * posted with the new country, and the state picker gets that country's states. state_list and
     * arrayList_stateId are replaced together so positions keep matching.
     */
    private void set_state(String countryId) {
        StateId = "";
        ed_state.setText("");
        State = "";
        state_list.clear();
        arrayList_stateId.clear();
        state_list = dateSet.getState(countryId);
        arrayList_stateId = dateSet.getStateId_(countryId);
        sp_state_list.setAdapter(new CustomSpinnerStateListAdapter(getApplicationContext(), 1, R.layout.list_item_textview, state_list));
    }

    /**
     * Loads the states of countryId as set_state does but keeps StateId and State; the given name
     * is written to the state field 500 ms later, after the new adapter is set.
     */
    private void set_state_(String countryId, final String STATE) {

        state_list.clear();
        arrayList_stateId.clear();
        state_list = dateSet.getState(countryId);
        arrayList_stateId = dateSet.getStateId_(countryId);
        sp_state_list.setAdapter(new CustomSpinnerStateListAdapter(getApplicationContext(), 1, R.layout.list_item_textview, state_list));


        // A Handler created here posts to the main thread, so the text is set there; STATE is
        // final so the runnable can read it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.e("set_data_value_nn", "--" + STATE);
                ed_state.setText("" + STATE);
            }
        }, 500);

    }

    /**
     * Asks the server to delete the account, sending the user id, session token, the flag true,
     * FirstName and EMAIL. Retrofit runs the call in the background and delivers onResponse and
     * onFailure on the main thread, so toasts and navigation happen directly.
     */
    private void DELETE_ACCOUNT_SERVER() {
        api = ApiClint.getClint().create(Api.class);
        Call<Delete_Account_pozo> call_DelAc = api.getDelAc("" + EncryptedUserId, "" + EncryptedSessionToken, "true", ""+FirstName, ""+EMAIL);
        call_DelAc.enqueue(new retrofit2.Callback<Delete_Account_pozo>() {
            @Override
            public void onResponse(Call<Delete_Account_pozo> call, retrofit2.Response<Delete_Account_pozo> response) {
                Log.d("getChangePsw", "onResponse: " + new Gson().toJson(response.body()));
                // A non-success HTTP status comes with no body.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "not get data", Toast.LENGTH_LONG).show();
                    return;
                }
                String ReturnCode = response.body().ReturnCode;
                final String ReturnMessage = response.body().ReturnMessage;

                // On success the message is toasted at once and, 1000 ms later, StartUpActivity
                // opens and this screen finishes; on any other code only the message shows and the
                // screen stays.
                if (ReturnCode.equalsIgnoreCase("1")){
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Intent intent = new Intent(Edit_Profile_Activity.this, StartUpActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                            finish();


                        }
                    }, 1000);

                    Toast.makeText(getApplicationContext(), ""+ReturnMessage, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), ""+ReturnMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Delete_Account_pozo> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "not get data", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Dispatches taps by view id. Picker fields open their spinner through a debounced
     * performClick posted 5 ms later; the state pickers first require a country.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                CustomDialogDelete deleteDialog = new CustomDialogDelete(Edit_Profile_Activity.this);
                deleteDialog.show();
                break;

            // Opens the crop screen with guidelines; its result returns to onActivityResult under
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            case R.id.img_camera:
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
                break;

            case R.id.code:
                // Debounce: with TAP_DELAY 1000, taps at 0 ms and 1200 ms open the picker, while
                // one at 600 ms is ignored.
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spinner_code.performClick();
                        }
                    }, 5);
                }
                break;

            case R.id.ln_contry_list:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_country_list.performClick();
                        }
                    }, 5);
                }
                break;


            case R.id.ln_state_list:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // CountryId is empty only when no country is stored, matched by the
                            // fetch, or picked; states are loaded per country, so the user is
                            // asked to pick one first.
                            if (CountryId.equalsIgnoreCase("")){
                                Toast.makeText(getApplicationContext(), "Select Country First", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                sp_state_list.performClick();
                            }
                        }
                    }, 5);
                }
                break;

            case R.id.ed_state:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (CountryId.equalsIgnoreCase("")){
                                Toast.makeText(getApplicationContext(), "Select Country First", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                sp_state_list.performClick();
                            }

                        }
                    }, 5);
                }
                break;

            case R.id.ed_country:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("taping", "--");
                            sp_country_list.performClick();
                        }
                    }, 5);
                }
                break;

            case R.id.ed_profession:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_profession_list.performClick();
                        }
                    }, 5);
                }
                break;


            case R.id.img_back:
                onBackPressed();
                break;
            // Validates and, if valid and online, saves the profile.
            case R.id.update_profile:
                UPDATE_ACCOUNT();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the form into the shared fields and checks them in order: email present, email shape,
     * first name present, then mobile length. Only the first failing check sets an error; with
     * none, the mobile is stripped to digits and UPDATE_ACCOUNT_SERVER runs when online.
     */
    private void UPDATE_ACCOUNT() {
        Boolean hasError = false;

        FirstName = ed_first_name.getText().toString();
        MI = ed_Mi.getText().toString();
        LastName = ed_last_name.getText().toString();
        MobileNumber = ed_mobile.getText().toString().trim();
        Email = ed_email.getText().toString().trim();
        AddressLine1 = ed_add1.getText().toString().trim();
        AddressLine2 = ed_add2.getText().toString().trim();
        CityName = ed_city.getText().toString().trim();
        Zipcode = ed_zip.getText().toString().trim();

        if (Email.equalsIgnoreCase("")) {
            ed_email.setError(getString(R.string.email));
            hasError = true;
        } else if (!Email.matches(emailPattern)) {
            ed_email.setError(getString(R.string.invalid_email));
            hasError = true;
        } else if (ed_first_name.getText().toString().length() <= 0) {
            ed_first_name.setError(getString(R.string.first_name_error));
            hasError = true;
        } else if (!MobileNumber.equalsIgnoreCase("")&&MobileNumber.length() < 14) {
            ed_mobile.setError(getString(R.string.invalid_mobile));
            hasError = true;
        }
        if (!hasError) {
            // Strips the formatting, so (555) 123-4567 becomes 5551234567, the plain form that is
            // posted and stored.
            if(!MobileNumber.equalsIgnoreCase("")&&MobileNumber.length()>=13){
                MobileNumber=MobileNumber.replace("(","");
                MobileNumber=MobileNumber.replace(")","");
                MobileNumber=MobileNumber.replace("-","");
                MobileNumber=MobileNumber.replace(" ","");
            }
            // No number means an empty ISD code is sent and stored; the next onCreate shows +1
            // again because the stored code is empty.
            if (MobileNumber.equalsIgnoreCase("")){
                ISDCODE="";
            }
            Log.e("asm" + TAG, "-FirstName-" + FirstName);
            Log.e("asm" + TAG, "-MI-" + MI);
            Log.e("asm" + TAG, "-LastName-" + LastName);
            Log.e("asm" + TAG, "-Email-" + Email);
            Log.e("asm" + TAG, "-MobileNumber-" + MobileNumber);


            Log.e("asm" + TAG, "---" + BirthMonth);
            Log.e("asm" + TAG, "---" + BirthDayName);
            Log.e("asm" + TAG, "---" + CountryId);
            Log.e("asm" + TAG, "---" + Country);
            Log.e("asm" + TAG, "-stateiddd-" + StateId);
            Log.e("asm" + TAG, "---" + State);
            Log.e("asm" + TAG, "---" + CityName);
            Log.e("asm" + TAG, "---" + AddressLine1);
            Log.e("asm" + TAG, "---" + AddressLine2);
            Log.e("asm" + TAG, "---" + Zipcode);
            Log.e("asm" + TAG, "---" + Occupation);
            Log.e("asm" + TAG, "---" + Employer);

            Log.e("asm" + TAG, "-EncryptedSessionToken-" + (EncryptedSessionToken.isEmpty() ? "" : "***"));
            Log.e("asm" + TAG, "-EncryptedFollowerId-" + EncryptedUserId);
            Log.e("asm" + TAG, "-IsHeadlineNotify-" + IsHeadlineNotify);
            Log.e("asm" + TAG, "-IsNewsNotify-" + IsNewsNotify);
            Log.e("asm" + TAG, "-IsEventNotify-" + IsEventNotify);
            Log.e("asm" + TAG, "-IsSkip-" + IsSkip);
            Log.e("asm" + TAG, "-ISDCode-" + ISDCODE);
            Log.e("asm" + TAG, "-IsEmailVerified-" + IsEmailVerified);
            Log.e("asm" + TAG, "-AddressId-" + AddressId);
            Log.e("asm" + TAG, "-Latitude-" + Latitude);
            Log.e("asm" + TAG, "-Longitude-" + Longitude);
            Log.e("asm" + TAG, "-PROFESSION-" + PROFESSION);
            Log.e("asm" + TAG, "-PROFESSION-" + PROFESSION_Id);


            // Offline, nothing is sent and the form stays as typed.
            if (AppController.getInstance().isOnline()) {
                UPDATE_ACCOUNT_SERVER();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * POSTs the form fields plus the unchanged session and profile values as form parameters; on
     * success stores them in preferences and closes the screen.
     */
    private void UPDATE_ACCOUNT_SERVER() {
        startProgressDialog("Updating Profile");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.URL_Profile,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("asm" + TAG + "-Response_profile-", response);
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
                            // Accepted when ReturnCode is 1 or ReturnMessage reads success in any
                            // letter case.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnMessage.equalsIgnoreCase("success")) {
                                stopProgressDialog();

                                // usermodel must be present; getJSONObject throws otherwise, so
                                // the catch toasts an error and nothing is stored.
                                JSONObject usermodel = user_data.getJSONObject("usermodel");

                                // CountryId and StateId are stored as the server returns them, not
                                // as picked locally.
                                String CountryId_ = usermodel.getString("CountryId");
                                String StateId_ = usermodel.getString("StateId");


                                // A first name made of two quote characters is stored as empty.
                                if (FirstName.equalsIgnoreCase("\"\"")) {
                                    FirstName = "";
                                }


                                Log.e("asm_StateId_set", "==" + CountryId_);
                                Log.e("asm_StateId_set", "==" + StateId_);

                                shaved_shared_preferences.set_Email(Email);
                                shaved_shared_preferences.set_FirstName(FirstName);
                                shaved_shared_preferences.set_MName(MI);
                                shaved_shared_preferences.set_LastName(LastName);
                                shaved_shared_preferences.set_MobileNumber(MobileNumber);
                                shaved_shared_preferences.set_CountryId(CountryId_);
                                shaved_shared_preferences.set_StateId(StateId_);
                                shaved_shared_preferences.set_CityName(CityName);
                                shaved_shared_preferences.set_AddressLine1(AddressLine1);
                                shaved_shared_preferences.set_AddressLine2(AddressLine2);
                                shaved_shared_preferences.set_Zipcode(Zipcode);

                                shaved_shared_preferences.set_EncryptedSessionToken(EncryptedSessionToken);
                                shaved_shared_preferences.set_EncryptedUserId(EncryptedUserId);
                                shaved_shared_preferences.set_IsHeadlineNotify(IsHeadlineNotify);
                                shaved_shared_preferences.set_IsNewsNotify(IsNewsNotify);
                                shaved_shared_preferences.set_IsEventNotify(IsEventNotify);
                                shaved_shared_preferences.set_IsSkip(IsSkip);
                                shaved_shared_preferences.set_ISDCode(ISDCODE);
                                shaved_shared_preferences.set_IsEmailVerified(IsEmailVerified);

                                shaved_shared_preferences.set_BirthMonth(BirthMonth);
                                shaved_shared_preferences.set_BirthDayName(BirthDayName);

                                shaved_shared_preferences.set_Accupation(Occupation);
                                shaved_shared_preferences.set_Employer(Employer);
                                shaved_shared_preferences.set_AddressId(AddressId);
                                shaved_shared_preferences.set_Latitude(Latitude);
                                shaved_shared_preferences.set_Longitude(Longitude);
                                shaved_shared_preferences.set_PROFESSION(PROFESSION);

                                profess.setText(PROFESSION);

                                // A literal null latitude or longitude is stored as 0.00,
                                // overwriting the value set just above.
                                if (Latitude.equalsIgnoreCase("null"))
                                    shaved_shared_preferences.set_Latitude("0.00");
                                if (Longitude.equalsIgnoreCase("null"))
                                    shaved_shared_preferences.set_Longitude("0.00");


                                // Closes the screen; the toast uses the application context so it
                                // can show after the activity is gone.
                                onBackPressed();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();

                            } else {
                                stopProgressDialog();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("Error " + e.getMessage(), Toast.LENGTH_SHORT);
                        }
                        stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();
                showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form parameters of the POST body; the profession goes by name, and the id found
                // in the picker is not sent.
                Map<String, String> params = new HashMap<String, String>();

                params.put("FirstName", "" + FirstName);
                params.put("MI", "" + MI);
                params.put("LastName", "" + LastName);
                params.put("Email", "" + Email);
                params.put("MobileNumber", "" + MobileNumber);
                params.put("CountryId", "" + CountryId);
                params.put("StateId", "" + StateId);
                params.put("CityName", "" + CityName);
                params.put("AddressLine1", "" + AddressLine1);
                params.put("AddressLine2", "" + AddressLine2);
                params.put("Zipcode", "" + Zipcode);
                params.put("EncryptedSessionToken", "" + EncryptedSessionToken);
                params.put("EncryptedUserId", "" + EncryptedUserId);
                params.put("ISDCode", "" + ISDCODE);
                params.put("IsEmailVerified", "" + IsEmailVerified);
                params.put("AddressId", "" + AddressId);
                params.put("Latitude", "" + Latitude);
                params.put("Longitude", "" + Longitude);
                params.put("Profession", "" + PROFESSION);
                Log.e("paraamms", "--" + params.keySet());

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Handles only the crop result. On success it shows a 100-pixel preview, keeps its Base64
     * form, and starts the file upload under a progress dialog that AsyncSender closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // File path of the cropped image, which upload reads from disk.
                    picturePath = getRealPathFromURI(resultUri);
                    Log.e("ImageResponse_", "--" + picturePath);
                    // Full-size bitmap; getResizedBitmap scales it so its longer side is 100
                    // pixels.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), resultUri);
                    Log.e("ImageResponse_", "--" + resultUri);
                    Log.e("ImageResponse_", "--" + bitmap);
                    img_ProfilePic.setImageBitmap(getResizedBitmap(bitmap, 100));
                    // Any exception above is only logged; if it happens before
                    // startProgressDialog, no dialog opens and no upload starts.
                    isProfilePicChanged = true;
                    profilePicBase64 = encodeTobase64(getResizedBitmap(bitmap, 100));
                    startProgressDialog("Updating Image...");
                    new AsyncSender().execute(new String[]{picturePath});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }

    /**
     * Loads the picture at Const.IMAGE_BASE_URL plus the given path into the round image, showing
     * the loading spinner until Picasso reports success or error.
     */
    private void set_image(String PROFILE) {

        Log.e("ImageResponse_got", "-" + PROFILE);
        Log.e("ImageResponse_got", "-" + EncryptedUserId);
        final String Complete_pic = Const.IMAGE_BASE_URL + PROFILE;
        Log.e("ImageResponse_got", "-" + Complete_pic);

        if (!Complete_pic.equalsIgnoreCase("")) {
            // Also recorded as the current picture path; a successful upload replaces it with the
            // returned FilePath.
            selectedPicPath = PROFILE;
            loading.setVisibility(View.VISIBLE);
            // Dropping the cached entry and loading with NO_CACHE makes a changed picture at the
            // same URL show instead of an older cached copy.
            Picasso.with(getApplicationContext())
                    .invalidate(Complete_pic);
            // The default user drawable shows while the image loads.
            Picasso.with(img_ProfilePic.getContext())
                    .load(Complete_pic)
                    .placeholder(R.drawable.user_default)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img_ProfilePic, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            loading.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Runs on the AsyncTask's background thread. Sends the file at selectedPath as one multipart
     * part named file to Const.URL_Profile_Pic plus EncryptedUserId and keeps the last line of the
     * reply in UploadedImageResponse. Errors are logged or swallowed, so the caller learns of
     * failure only through that field.
     */
    public void upload(String selectedPath) throws IOException {
        // A failed upload leaves no reply, not the one of an earlier upload.
        UploadedImageResponse = "";
        try {

            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";
            int bytesRead, bytesAvailable, bufferSize;
            byte[] buffer;
            int maxBufferSize = 1024 * 1;
            FileInputStream fileInputStream = null;
            // The file name is the text after the last slash, e.g. /data/img/cropped.jpg gives
            // cropped.jpg, which goes into the part's filename.
            int index = selectedPath.lastIndexOf("/");
            String fileName = selectedPath.substring(index + 1);
            selectedFileName = fileName;
            //get file type
            int fileindx = fileName.lastIndexOf(".");
            String fileType = fileName.substring(fileindx + 1);
            HttpURLConnection connection = null;
            // The user id is appended directly to the upload URL.
            String urlServer = Const.URL_Profile_Pic + EncryptedUserId;
            try {
                fileInputStream = new FileInputStream(selectedPath);
                URL url = new URL(urlServer);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                // The boundary text ***** separates the body: opening boundary line, part header,
                // blank line, file bytes, then the closing boundary with trailing hyphens.
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("ENCTYPE", "multipart/form-data");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + fileName + "\"" + lineEnd);
                outputStream.writeBytes(lineEnd);

                // The file is copied in chunks of at most 1024 bytes, each sized by available().
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buffer = new byte[bufferSize];
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                while (bytesRead > 0) {
                    outputStream.write(buffer, 0, bufferSize);
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                }
                outputStream.writeBytes(lineEnd);
                outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                fileInputStream.close();
                outputStream.flush();
                outputStream.close();

            } catch (MalformedURLException ex) {
                Log.e("Debug", "error: " + ex.getMessage(), ex);
            } catch (IOException ioe) {
                Log.e("Debug", "error: " + ioe.getMessage(), ioe);
            }
            Log.e("urlllls", "--" + Const.URL_Profile_Pic + EncryptedUserId);

            // The reply is read after sending; with many lines only the last is kept, and it is
            // parsed as JSON here only so it can be logged.
            DataInputStream inStream = null;
            try {
                inStream = new DataInputStream(connection.getInputStream());
                String line = "";
                while ((line = inStream.readLine()) != null) {
                    UploadedImageResponse = line;
                    Log.e("Debug", "Server Response " + line);
                }
                JSONObject jo = null;
                try {
                    jo = new JSONObject(UploadedImageResponse);
                    Log.e("UploadedImageResponse", "-" + UploadedImageResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                inStream.close();
            } catch (IOException ioex) {
                Log.e("Debug", "error: " + ioex.getMessage(), ioex);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs upload off the main thread, then on the main thread closes the progress dialog and
     * applies the reply.
     */
    private class AsyncSender extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // params[0] is the cropped file path passed by onActivityResult.
                upload(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {

            try {
                super.onPostExecute(results);
                // onPostExecute already runs on the main thread, so runOnUiThread runs the block
                // at once.
                Edit_Profile_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(UploadedImageResponse);
                            Log.e("ImageResponse_upload", "--" + UploadedImageResponse);
                            String ReturnMessage = jsonObject.getString("ReturnMessage");
                            String ReturnCode = jsonObject.getString("ReturnCode");

                            // Success: the server's FilePath becomes the stored profile picture
                            // path; the preview already shows the new image.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                selectedPicPath = jsonObject.getString("FilePath");
                                Log.e("ImageResponse_selected", "--" + selectedPicPath);
                                shaved_shared_preferences.set_Profile(selectedPicPath);
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();

                            } else {
                                // Rejected: the message is toasted and the picture from the path
                                // read in onCreate is loaded again, replacing the preview.
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                                set_image(PROFILE);
                            }

                        } catch (JSONException e) {
                            // No readable reply: the upload failed and the saved picture shows again.
                            showToast("Error " + e.getMessage(), Toast.LENGTH_SHORT);
                            set_image(PROFILE);
                        }
                    }
                });

            } catch (Exception e) {

            }
        }
    }


    /**
     * Returns the file path behind a Uri: the DATA column of the first row when the resolver
     * answers, or the Uri's own path when the query returns null.
     */
    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    /**
     * Scales so the longer side equals maxSize, keeping the aspect ratio. For 400x300 and maxSize
     * 100 the ratio is 1.33, giving 100x75; for 300x600 it is 0.5, giving 50x100; a square image
     * takes the else branch and becomes 100x100.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Compresses to PNG, whose quality argument has no effect since PNG is lossless, and
     * Base64-encodes with DEFAULT flags, which insert line breaks in the output.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    private void validation() {
        ed_first_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ed_Mi.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ed_last_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ed_first_name.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() > 0 && str.contains(" ")) {
                    Toast.makeText(getApplicationContext(), "Space not allowed", Toast.LENGTH_LONG).show();
                    ed_first_name.setText(str.replace(" ", ""));
                    ed_first_name.setSelection(ed_first_name.getText().length());
                } else if (str.length() > 0) {
                    ed_first_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();
                    if (!bs) {
                        ed_first_name.setText(str.substring(0, str.length() - 1));
                        ed_first_name.setSelection(ed_first_name.getText().length());
                        Toast.makeText(getApplicationContext(), "Invalid Character", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        ed_Mi.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() > 0 && str.contains(" ")) {
                    Toast.makeText(getApplicationContext(), "Space not allowed", Toast.LENGTH_LONG).show();
                    ed_Mi.setText(str.replace(" ", ""));
                } else if (str.length() > 0) {
                    Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();
                    if (!bs) {
                        ed_Mi.setText(str.substring(0, str.length() - 1));
                        ed_Mi.setSelection(ed_Mi.getText().length());
                        Toast.makeText(getApplicationContext(), "Invalid Character", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        ed_last_name.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() > 0 && str.contains(" ")) {
                    Toast.makeText(getApplicationContext(), "Space not allowed", Toast.LENGTH_LONG).show();
                    ed_last_name.setText(str.replace(" ", ""));
                } else if (str.length() > 0) {
                    Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();
                    if (!bs) {
                        Toast.makeText(getApplicationContext(), "Invalid Character", Toast.LENGTH_LONG).show();
                        ed_last_name.setText(str.substring(0, str.length() - 1));
                        ed_last_name.setSelection(ed_last_name.getText().length());
                    }
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Confirmation dialog for deleting the account: yes calls DELETE_ACCOUNT_SERVER when online
     * and leaves the dialog open; no dismisses it.
     */
    class CustomDialogDelete extends Dialog {

        public Activity c;
        public Dialog d;
        public TextView yes, no;

        public CustomDialogDelete(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title bar is removed before setContentView, since window features must be
            // requested before content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_delete);
            yes = findViewById(R.id.btn_yes);
            no = findViewById(R.id.btn_no);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yes.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));
                    if (AppController.getInstance().isOnline()) {
                        DELETE_ACCOUNT_SERVER();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }

                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    no.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));
                    dismiss();
                }
            });

        }


    }

    /*Code Spinner*/
    public class CustomSpinnerAdapter1 extends ArrayAdapter<String> {
        /**
         * ISD code picker adapter. Each row carries its own click handler instead of relying on
         * spinner selection, so a tap writes the code into txt_code, COUNTRY_CODE and ISDCODE and
         * then closes the popup.
         */
        Context _context;
        ArrayList<String> _objects;
        int _id;

        public CustomSpinnerAdapter1(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this._context = context;
            this._objects = objects;
            this._id = id;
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
            // A fresh row is inflated for each position; convertView is not reused.
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));


            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    switch (_id) {
                        case 1:
                            txt_code.setText(_objects.get(position));
                            COUNTRY_CODE = _objects.get(position);
                            // ISDCODE is the value UPDATE_ACCOUNT_SERVER sends as ISDCode.
                            ISDCODE = COUNTRY_CODE;
                            try {
                                Log.e("COUNTRY_CODE", "--" + COUNTRY_CODE);
                                // Closes the open spinner popup
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(spinner_code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                    }
                }
            });

            return mContentView;
        }

    }


    /*Profession*/
    public class CustomSpinnerAdapterPro extends ArrayAdapter<String> {
        /**
         * Profession picker adapter; a row tap sets the profession name and looks up its id at the
         * same position in arrayList_professionId.
         */
        Context _context;
        ArrayList<String> _objects;
        int _id;

        public CustomSpinnerAdapterPro(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this._context = context;
            this._objects = objects;
            this._id = id;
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
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));


            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    switch (_id) {
                        case 1:
                            ed_profession_list.setText(_objects.get(position));
                            PROFESSION = _objects.get(position);
                            try {
                                Log.e("PROFESSION", "--" + PROFESSION);
                                // Same reflective call as in the code picker, here closing the
                                // profession popup.
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_profession_list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Position n maps to id n because set_data fills both lists in the
                            // same loop.
                            PROFESSION_Id = arrayList_professionId.get(position);
                            Log.e("asm.............daaaaa", "--"+PROFESSION_Id);


                            break;

                    }
                }
            });

            return mContentView;
        }

    }
    /*State*/
    public class CustomSpinnerStateListAdapter extends ArrayAdapter<String> {
        /**
         * State picker adapter over state_list; a tap sets State and takes StateId from
         * arrayList_stateId at the same position, the id later posted as StateId.
         */
        Context _context;
        ArrayList<String> _objects;
        int _id;

        public CustomSpinnerStateListAdapter(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this._context = context;
            this._objects = objects;
            this._id = id;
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
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));


            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    switch (_id) {
                        case 1:
                            ed_state.setText(_objects.get(position));
                            State = _objects.get(position);
                            Log.e("asm.............daaaaa", "--" + State);
                            try {
                                Log.e("asm_STATE_select", "--" + State);
                                // Closes the state popup the same reflective way.
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_state_list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            StateId = arrayList_stateId.get(position);
                            Log.e("asm.............daaaaa", "--" + StateId);


                            break;

                    }
                }
            });

            return mContentView;
        }

    }
    /*Country List Spinner*/
    public class CustomSpinnerCountryListAdapter extends ArrayAdapter<String> {
        /**
         * Country picker adapter over country_list; a tap sets Country and CountryId, closes the
         * popup and calls set_state to reload the states and clear the state choice.
         */
        Context _context;
        ArrayList<String> _objects;
        int _id;

        public CustomSpinnerCountryListAdapter(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this._context = context;
            this._objects = objects;
            this._id = id;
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
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));


            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    switch (_id) {
                        case 1:
                            ed_country_list.setText(_objects.get(position));
                            Country = _objects.get(position);
                            // Position maps to id because both lists were appended in step.
                            CountryId = country_list_ID.get(position);
                            try {
                                Log.e("COUNTRYID", "--" + CountryId);
                                Log.e("COUNTRY", "--" + Country);
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_country_list);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Clears StateId and the state text, so a state of the new country
                            // must be chosen before saving for one to be sent.
                            set_state(CountryId);

                            break;

                    }
                }
            });

            return mContentView;
        }

    }

}
