/*
 * Shows the details of one community, whose id arrives in the "CID" extra, and lets the user call
 * it, email it, open its website, get directions, rate it, share it and mark it as a favourite.
 * intilize binds the views and queues a POST for the details. The response handler fills the text
 * views, hides rows whose values are empty, builds tag rows that show the first two entries, and
 * loads up to five gallery thumbnails. It then hands the coordinates to set_data, which draws on
 * the GoogleMap kept by onMapReady. The favourite and share calls reuse the CommunityId and
 * bol_fav fields that the detail response sets, together with the session values read from
 * Shaved_shared_preferences.
 */
package com.fentavo.home.search.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fentavo.Base.BaseActivity;
import com.fentavo.R;
import com.fentavo.Setter_Getter.Age_group_list;
import com.fentavo.Setter_Getter.CommunityGalleryList;
import com.fentavo.Setter_Getter.Cumminity_Services;
import com.fentavo.Setter_Getter.Languages_list;
import com.fentavo.androidtagview.TagContainerLayout;
import com.fentavo.applicationController.AppController;
import com.fentavo.common.Const;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.home.WebActivity;
import com.fentavo.home.search.SearchFragment;
import com.fentavo.startup.HomeActivity;
import com.fentavo.startup.SkipHomeActivity;
import com.fentavo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that the map fragment returns its GoogleMap through onMapReady.
 * Each view registered with setOnClickListener(this) is handled by the single onClick switch
 * further down.
 */
public class DetailFavourite extends BaseActivity implements OnMapReadyCallback{

    ScrollView scrollView;
    Button btn_rate_service, btn_direction;
    RatingBar ratingBar_detail;
    /**
     * The response handler fills these text views only from non-empty values, so any view whose
     * value comes back empty keeps the text set in the layout.
     */
    TextView tv_more_img, txt_Cumminity_name, txt_state, txt_rattings, txt_views, txt_fav, txt_about, txt_mob, txt_land, txt_email,
            txt_website, txt_fax, txt_timming, txt_address1, txt_elegibilty, txt_fee, txt_app_instraction;

    /**
     * Each of these rows wraps one section of the details screen. The response handler sets a row
     * to GONE when the value behind it is empty, and it never makes a row visible again.
     */
    LinearLayout address_lin, elg_lin, fess_lin, app_lin, age_lin, service_lin, lng_lin, galry_lin,
            contact_lin, email_lin, web_lin, fax_lin, close_lin, screen_layout, ln_review;

    Shaved_shared_preferences shaved_shared_preferences;

    private SupportMapFragment mapFragment;

    /**
     * Latitude and Longitude start at "0.00", which set_data treats as "no location". The detail
     * response overwrites both, and btn_direction also reads them as the destination.
     * formattedDate is sent as CurrentDate with the detail request.
     */
    String RatingStars = "", StateName = "", CommunityName = "", LogoPath = "", About = "", Latitude = "0.00", Longitude = "0.00",formattedDate="";

    /**
     * This is the whole-star rating, truncated from RatingStars by the response handler; for
     * example "3.7" becomes 3. The review row only opens the reviews screen while this value is
     * above 0.
     */
    int rate = 0;
    /**
     * set_data uses this zoom when it centres the camera on the community's pin.
     */
    float zoomLevel = 14.0f;


    /**
     * Each category has two lists. The plain list holds at most the first two entries, which are
     * shown as tags on this screen. The _more list holds every entry and is passed to
     * ViewMoreActivity when the matching "view more" link is tapped.
     */
    List<String> tag_age, tag_age_more;
    List<String> tag_service, tag_service_more;
    List<String> tag_language, tag_language_more;
    /**
     * Holds every gallery image, each with the image base URL already prefixed. Only the first
     * five drive the thumbnails, while the whole list is handed to More_Gallary_Activity.
     */
    ArrayList<CommunityGalleryList> communityGalleryLists;
    TagContainerLayout tagcontainerAge;
    TagContainerLayout tagcontainerService;
    TagContainerLayout tagcontainerLanguage;
    TextView v_age, v_service, v_lng;
    View view_btw;
    ImageView img1, img2, img3, img4, img5;
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    String CommunityId = "";
    /**
     * Starts as true in intilize and is replaced by the response's IsFav value. Each tap on
     * img_fav flips it before ADD_FAV_COMMUNITY_SERVER sends it, and that request's failure paths
     * flip it back.
     */
    Boolean bol_fav;
    ImageView img_fav, img_back, img_share, detail_image;
    String CityName="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar gradient is applied before setContentView, and formattedDate is set
        // before intilize runs, so the detail request queued inside intilize already has a
        // CurrentDate to send.
        super.onCreate(savedInstanceState);
        Utils utils = new Utils();
        utils.setStatusBarGradiant(this);
        setContentView(R.layout.activity_detail__search__list_);

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // Uses a 24-hour clock with the pattern year-month-day hours:minutes:seconds, in the
        // device's default time zone, because SimpleDateFormat is built without a zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        formattedDate = df.format(c.getTime());
        intilize();
    }

    /**
     * Binds every view, registers the click handlers and starts the detail request when a CID is
     * present. It also wires the map and applies the skip-mode rule for the rate button. The
     * network response arrives later, after this method returns, so the views bound below the
     * request call are ready by the time the handler uses them.
     */
    private void intilize() {

        tag_age = new ArrayList<>();
        tag_age_more = new ArrayList<>();
        tag_service = new ArrayList<>();
        tag_service_more = new ArrayList<>();
        tag_language = new ArrayList<>();
        tag_language_more = new ArrayList<>();
        tag_age.clear();
        tag_age_more.clear();
        tag_service.clear();
        tag_service_more.clear();
        tag_language.clear();
        tag_language_more.clear();

        communityGalleryLists = new ArrayList<>();

        // The three "view more" links are made visible by the response handler only when their
        // list has a third entry. Their taps open ViewMoreActivity with the full list.
        v_age = findViewById(R.id.view_age);
        v_age.setOnClickListener(this);
        v_service = findViewById(R.id.view_services);
        v_service.setOnClickListener(this);
        v_lng = findViewById(R.id.view_language);
        v_lng.setOnClickListener(this);
        view_btw = findViewById(R.id.view_btw);
        // Tapping the review row opens Review_Activity only when rate is above 0, so a community
        // with no whole-star rating leads nowhere.
        ln_review = findViewById(R.id.ln_review);
        ln_review.setOnClickListener(this);
        screen_layout = findViewById(R.id.screen_layout);
        ratingBar_detail = findViewById(R.id.ratebar_detail);
        tv_more_img = findViewById(R.id.tv_more_img);
        btn_direction = findViewById(R.id.btn_direction);
        tv_more_img.setOnClickListener(this);
        btn_direction.setOnClickListener(this);

        tagcontainerAge = findViewById(R.id.tagcontainerAge);
        tagcontainerService = findViewById(R.id.tagcontainerService);
        tagcontainerLanguage = findViewById(R.id.tagcontainerLanguage);

        contact_lin = findViewById(R.id.contact_lin);
        email_lin = findViewById(R.id.email_lin);
        web_lin = findViewById(R.id.web_lin);
        fax_lin = findViewById(R.id.fax_lin);
        close_lin = findViewById(R.id.close_lin);
        address_lin = findViewById(R.id.address_lin);
        elg_lin = findViewById(R.id.elg_lin);
        fess_lin = findViewById(R.id.fess_lin);
        app_lin = findViewById(R.id.app_lin);
        age_lin = findViewById(R.id.age_lin);
        service_lin = findViewById(R.id.service_lin);
        lng_lin = findViewById(R.id.lng_lin);
        galry_lin = findViewById(R.id.galry_lin);


        // These are five fixed thumbnail slots. The response handler makes slot n visible and
        // loads the image at index n-1 only when the gallery has more than n-1 images.
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);

        detail_image = findViewById(R.id.detail_image);
        scrollView = findViewById(R.id.scrollView_);
        txt_Cumminity_name = findViewById(R.id.txt_cuminity_name);
        txt_state = findViewById(R.id.txt_state);
        txt_rattings = findViewById(R.id.txt_ratings);
        txt_views = findViewById(R.id.txt_views);
        txt_fav = findViewById(R.id.txt_fav);
        txt_about = findViewById(R.id.txt_about);
        txt_mob = findViewById(R.id.txt_mob);
        txt_land = findViewById(R.id.txt_land);
        txt_email = findViewById(R.id.txt_email);
        txt_website = findViewById(R.id.txt_website);
        txt_fax = findViewById(R.id.txt_fax);
        txt_timming = findViewById(R.id.txt_timming);
        txt_address1 = findViewById(R.id.txt_address1);
        txt_elegibilty = findViewById(R.id.txt_eligibility);
        txt_fee = findViewById(R.id.txt_fee);
        txt_app_instraction = findViewById(R.id.txt_application_instraction);

        txt_mob.setOnClickListener(this);
        txt_land.setOnClickListener(this);
        txt_email.setOnClickListener(this);
        txt_website.setOnClickListener(this);
        // Scrolls back to the top on each layout pass until the details show, then removes itself,
        // so later passes (images loading) leave the user's scroll alone.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                if (screen_layout.getVisibility() == View.VISIBLE) {
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // The encrypted session token and user id read here are sent with all three network
        // requests in this class.
        shaved_shared_preferences = new Shaved_shared_preferences(this);
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        // If the CID extra is absent, no request is made and the screen keeps its layout defaults.
        // A present but empty id is still sent to the server as is.
        CommunityId = getIntent().getStringExtra("CID");
        Log.e("community_id_get", "--" + CommunityId);

        if (CommunityId != null) {
            // When the device is offline, only a toast is shown. No retry is scheduled, so the
            // user has to reopen the screen to try again.
            if (AppController.getInstance().isOnline()) {
                COMMUNITY_DETATIL_LIST_SERVER();
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
        // If the fragment cannot be found, the exception is swallowed and onMapReady is never
        // called. In that case googleMap_ stays null and set_data returns at once, so no pin is
        // ever shown.
        try {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_doctor);
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
        }

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        formattedDate = df.format(c.getTime());

        img_fav = findViewById(R.id.img_fav);
        btn_rate_service = findViewById(R.id.btn_rate_service);
        btn_rate_service.setOnClickListener(this);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_share = findViewById(R.id.img_share_community);
        img_share.setOnClickListener(this);
        // This default is only used if the favourite icon is tapped before the detail response has
        // set IsFav.
        bol_fav = true;
        img_fav.setOnClickListener(this);
        tv_more_img.setOnClickListener(this);

        // The rate button is shown only when the skip flag is exactly "false" (case ignored). Any
        // other value leaves it in its layout state.
        if(shaved_shared_preferences.get_Skip().equalsIgnoreCase("false"))
        {
            btn_rate_service.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posts the user id, session token, community id and current date to the detail endpoint, then
     * fills the whole screen from one response. The response can hold CommunityList,
     * CoummunityServices, AgeGroupList, Languages and CommunityGalleryList. Each of these sections
     * is handled only if its key is present, and in that order. Because the request is
     * asynchronous, onMapReady may run before or after this handler.
     */
    private void COMMUNITY_DETATIL_LIST_SERVER() {
        // The dialog is closed by the response handler or by the error listener.
        startProgressDialog("Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Const.COMMUNITY_DETAIL_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm_search_Response", response);

                        try {
                            // A body that is not valid JSON throws JSONException here, which the
                            // catch below turns into an "Error ..." toast.
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";

                            String MobileNumber = "", LandlineTollFeeNo = "", Fax = "", Email = "", Website = "", IsCommunityVerified = "",
                                    Eligibility = "", Fee = "", AppInstructions = "", Addressline1 = "", Addressline2 = "", CountryName = "",
                                    Favorites = "", Views = "", ISDCode = "", Rating = "", Timing = "", ZipCode = "",
                                    LandISDCode = "";

                            // ReturnCode and ReturnMessage stay "" when their keys are absent, and
                            // the success test below depends on those defaults.
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }

                            int code = 0;

                            // When ReturnCode is empty, code stays 0. Otherwise the string must be
                            // an integer, for example "1" becomes 1.
                            if (!ReturnCode.equalsIgnoreCase("") && ReturnCode != null) {
                                code = Integer.parseInt(ReturnCode);
                            }

                            // Any one of three signals counts as success. For example, ReturnCode
                            // "0" with a ReturnMessage containing "success" still passes. The
                            // "success" check is case-sensitive, so "Success" alone with code 0
                            // does not pass.
                            if (ReturnMessage.contains("success") || code > 0 || ReturnCode.equalsIgnoreCase("1")) {

                                // Every entry in CommunityList writes to the same fields and
                                // views, so when the array has more than one entry, the screen
                                // ends up showing the last one.
                                if (user_data.has("CommunityList")) {
                                    JSONArray communityList = user_data.getJSONArray("CommunityList");

                                    if (communityList != null) {
                                        for (int i = 0; i < communityList.length(); i++) {
                                            JSONObject jsonObject = communityList.getJSONObject(i);
                                            // getString throws JSONException when a key is
                                            // missing. That skips the rest of the handler,
                                            // including set_data and showing screen_layout, and
                                            // ends in the error toast below.
                                            CommunityId = jsonObject.getString("CommunityId");
                                            CommunityName = jsonObject.getString("CommunityName");
                                            LogoPath = jsonObject.getString("LogoPath");
                                            MobileNumber = jsonObject.getString("MobileNumber");
                                            LandlineTollFeeNo = jsonObject.getString("LandlineTollFeeNo");

                                            Fax = jsonObject.getString("Fax");
                                            Email = jsonObject.getString("Email");
                                            Website = jsonObject.getString("Website");
                                            IsCommunityVerified = jsonObject.getString("IsCommunityVerified");
                                            Eligibility = jsonObject.getString("Eligibility");
                                            Fee = jsonObject.getString("Fee");
                                            AppInstructions = jsonObject.getString("AppInstructions");

                                            Latitude = jsonObject.getString("Latitude");
                                            Longitude = jsonObject.getString("Longitude");
                                            Addressline1 = jsonObject.getString("Addressline1");
                                            Addressline2 = jsonObject.getString("Addressline2");

                                            CityName = jsonObject.getString("CityName");
                                            StateName = jsonObject.getString("StateName");
                                            CountryName = jsonObject.getString("CountryName");
                                            Favorites = jsonObject.getString("Favorites");
                                            Views = jsonObject.getString("Views");
                                            RatingStars = jsonObject.getString("RatingStars");
                                            ISDCode = jsonObject.getString("ISDCode");
                                            About = jsonObject.getString("About");
                                            Rating = jsonObject.getString("Rating");
                                            Timing = jsonObject.getString("Timing");
                                            ZipCode = jsonObject.getString("ZipCode");
                                            // IsFav must be a JSON boolean or a "true"/"false"
                                            // string. Any other value throws JSONException, just
                                            // like a missing key does.
                                            bol_fav = jsonObject.getBoolean("IsFav");

                                            // When LandISDCode is present, the landline is shown
                                            // as code, hyphen, number. The divider view_btw is
                                            // shown only when both a mobile and a landline number
                                            // exist, and it is hidden when only the landline
                                            // exists.
                                            if (jsonObject.has("LandISDCode")) {
                                                LandISDCode = jsonObject.getString("LandISDCode");

                                                if (!MobileNumber.equalsIgnoreCase("") && !LandlineTollFeeNo.equalsIgnoreCase("")) {
                                                    view_btw.setVisibility(View.VISIBLE);
                                                    txt_land.setText(LandISDCode + "-" + LandlineTollFeeNo);
                                                } else {
                                                    if (!LandlineTollFeeNo.equalsIgnoreCase("")) {
                                                        view_btw.setVisibility(View.GONE);
                                                        txt_land.setText(LandISDCode + "-" + LandlineTollFeeNo);
                                                    }
                                                }

                                            } else {
                                                // Without LandISDCode, a non-empty landline is shown
                                                // as the bare number and view_btw is left in its
                                                // layout state.
                                                if (!LandlineTollFeeNo.equalsIgnoreCase("")) {
                                                    txt_land.setText(LandlineTollFeeNo);
                                                }
                                            }

                                            Log.e("faccccc", "--" + Const.IMAGE_BASE_URL_COMMUNITY + LogoPath);
                                            // The logo is loaded from the community image base URL
                                            // plus LogoPath. humanity_logo is shown while loading
                                            // and on failure, and an empty LogoPath keeps whatever
                                            // the layout shows.
                                            if (!LogoPath.equalsIgnoreCase("")) {
                                                Picasso.with(getApplicationContext())
                                                        .load(Const.IMAGE_BASE_URL_COMMUNITY + LogoPath)
                                                        .placeholder(R.drawable.humanity_logo)
                                                        .error(R.drawable.humanity_logo)
                                                        .into(detail_image);
                                            }

                                            if (!Rating.equalsIgnoreCase("")) {
                                                txt_rattings.setText(Rating);
                                            }

                                            if (!RatingStars.equalsIgnoreCase("")) {
                                                // RatingStars is parsed as a double and truncated
                                                // toward zero, so "4.9" gives 4 and "0.5" gives 0. A
                                                // value of 0 leaves the review row inactive.
                                                rate = (int) Double.parseDouble(RatingStars);
                                                ratingBar_detail.setRating(rate);
                                            }

                                            // Only a true IsFav changes the icon here. A false
                                            // value keeps the icon set in the layout.
                                            if(bol_fav)
                                            {
                                                img_fav.setImageResource(R.drawable.fav_selected);
                                            }

                                            if (!CommunityName.equalsIgnoreCase("")) {
                                                txt_Cumminity_name.setText(CommunityName);
                                            }

                                            // Only StateName is checked, so an empty CityName
                                            // produces text such as ", StateName".
                                            if (!StateName.equalsIgnoreCase("")) {
                                                txt_state.setText(CityName+", "+StateName);
                                            }
                                            if (!Favorites.equalsIgnoreCase("")) {
                                                txt_fav.setText(Favorites);
                                            }
                                            if (!Views.equalsIgnoreCase("")) {
                                                txt_views.setText(Views);
                                            }
                                            if (!About.equalsIgnoreCase("")) {
                                                txt_about.setText(About);
                                            }

                                            if (!MobileNumber.equalsIgnoreCase("")) {

                                                // The ISD code and the mobile number are joined with
                                                // no separator, unlike the landline, which uses a
                                                // hyphen. The dial action later uses this exact
                                                // text.
                                                txt_mob.setText(ISDCode + "" + MobileNumber);
                                            }

                                            if (!Email.equalsIgnoreCase("")) {
                                                txt_email.setText(Email);
                                            }
                                            if (!Website.equalsIgnoreCase("")) {
                                                txt_website.setText(Website);
                                            }
                                            if (!Fax.equalsIgnoreCase("")) {
                                                txt_fax.setText(Fax);
                                            }
                                            if (!Timing.equalsIgnoreCase("")) {
                                                txt_timming.setText(Timing);
                                            }

                                            if (!Addressline1.equalsIgnoreCase("")) {
                                                if (!Addressline2.equalsIgnoreCase("")) {
                                                    txt_address1.setText(Addressline1 + ", " + Addressline2 + ", " + CityName + ", " + StateName + ", " + ZipCode);
                                                } else {
                                                    txt_address1.setText(Addressline1 + ", " + CityName + ", " + StateName + ", " + ZipCode);
                                                }
                                            }

                                            if (!Eligibility.equalsIgnoreCase("")) {
                                                txt_elegibilty.setText(Eligibility);
                                            }

                                            if (!Fee.equalsIgnoreCase("")) {

                                                // Only the exact strings "0", "0.0" and "0.00" count
                                                // as free. For example "0.000" or "0.50" would be
                                                // shown with a dollar sign, as in "$0.50".
                                                if (Fee.equalsIgnoreCase("0.00") || Fee.equalsIgnoreCase("0.0") || Fee.equalsIgnoreCase("0")) {
                                                    Fee = "Free";
                                                    txt_fee.setText(Fee);
                                                } else {

                                                    txt_fee.setText("$" + Fee);
                                                }

                                            }

                                            if (!AppInstructions.equalsIgnoreCase("")) {
                                                txt_app_instraction.setText(AppInstructions);
                                            }
                                            // The contact row is hidden only when both numbers are
                                            // empty. Each other row is hidden when its single
                                            // value is empty.
                                            if (MobileNumber.equalsIgnoreCase("") && LandlineTollFeeNo.equalsIgnoreCase("")) {
                                                contact_lin.setVisibility(View.GONE);
                                            }
                                            if (Email.equalsIgnoreCase("")) {
                                                email_lin.setVisibility(View.GONE);
                                            }
                                            if (Fax.equalsIgnoreCase("")) {
                                                fax_lin.setVisibility(View.GONE);
                                            }
                                            if (Website.equalsIgnoreCase("")) {
                                                web_lin.setVisibility(View.GONE);
                                            }
                                            if (Timing.equalsIgnoreCase("")) {
                                                close_lin.setVisibility(View.GONE);
                                            }
                                            if (Addressline1.equalsIgnoreCase("")) {
                                                address_lin.setVisibility(View.GONE);
                                            }
                                            if (Eligibility.equalsIgnoreCase("")) {
                                                elg_lin.setVisibility(View.GONE);
                                            }
                                            if (AppInstructions.equalsIgnoreCase("")) {
                                                app_lin.setVisibility(View.GONE);
                                            }


                                        }
                                    }
                                }

                                if (user_data.has("CoummunityServices")) {
                                    // Each service entry must have a ServiceName string and an
                                    // integer ServiceId, otherwise JSONException ends the handler.
                                    JSONArray communityServices = user_data.getJSONArray("CoummunityServices");

                                    if (communityServices != null) {
                                        for (int i = 0; i < communityServices.length(); i++) {
                                            JSONObject jsonObject = communityServices.getJSONObject(i);
                                            String ServiceName = jsonObject.getString("ServiceName");
                                            int ServiceId = jsonObject.getInt("ServiceId");

                                            Cumminity_Services cumminity_services = new Cumminity_Services();
                                            cumminity_services.setServiceName(ServiceName);
                                            cumminity_services.setServiceId(ServiceId);

                                            // Indexes 0 and 1 go into both lists, and any later
                                            // index goes only into the full list and reveals the
                                            // "view more" link. For example, five services give
                                            // two tags here, five in tag_service_more, and a
                                            // visible v_service.
                                            if (i < 2) {
                                                tag_service.add(ServiceName);
                                                tag_service_more.add(ServiceName);
                                            } else {
                                                v_service.setVisibility(View.VISIBLE);
                                                tag_service_more.add(ServiceName);
                                            }


                                        }

                                    }
                                    // setTags is called even when the array was empty, and in that
                                    // case the check below hides the whole services row.
                                    tagcontainerService.setTags(tag_service);

                                    if (tag_service.size() == 0) {
                                        service_lin.setVisibility(View.GONE);
                                    }
                                }
                                if (user_data.has("AgeGroupList")) {
                                    JSONArray AgeGroupList = user_data.getJSONArray("AgeGroupList");

                                    if (AgeGroupList != null) {
                                        for (int i = 0; i < AgeGroupList.length(); i++) {
                                            JSONObject jsonObject = AgeGroupList.getJSONObject(i);

                                            String AgeGroup = jsonObject.getString("AgeGroup");
                                            int AgeGroupId = jsonObject.getInt("AgeGroupId");

                                            Age_group_list age_group_list = new Age_group_list();
                                            age_group_list.setAgeGroup(AgeGroup);
                                            age_group_list.setAgeGroupId(AgeGroupId);

                                            // Same split as for services: the first two age groups
                                            // become tags, and a third or later entry reveals
                                            // v_age and goes only into tag_age_more.
                                            if (i < 2) {

                                                tag_age.add(AgeGroup);
                                                tag_age_more.add(AgeGroup);
                                            } else {
                                                v_age.setVisibility(View.VISIBLE);
                                                tag_age_more.add(AgeGroup);
                                            }


                                        }
                                    }
                                    tagcontainerAge.setTags(tag_age);

                                    // An empty AgeGroupList hides the age row. A missing
                                    // AgeGroupList key leaves the row in its layout state.
                                    if (tag_age.size() == 0) {
                                        age_lin.setVisibility(View.GONE);
                                    }

                                }
                                if (user_data.has("Languages")) {
                                    JSONArray Languages = user_data.getJSONArray("Languages");

                                    if (Languages != null) {
                                        for (int i = 0; i < Languages.length(); i++) {
                                            JSONObject jsonObject = Languages.getJSONObject(i);

                                            String Language = jsonObject.getString("Language");
                                            int LanguageId = jsonObject.getInt("LanguageId");

                                            Languages_list lng_list = new Languages_list();
                                            lng_list.setLanguage(Language);
                                            lng_list.setLanguageId(LanguageId + "");

                                            // Languages follow the same first-two rule. Each
                                            // LanguageId is read as an int and stored as a string
                                            // on the list item.
                                            if (i < 2) {
                                                tag_language.add(Language);
                                                tag_language_more.add(Language);

                                            } else {
                                                v_lng.setVisibility(View.VISIBLE);
                                                tag_language_more.add(Language);
                                            }


                                        }
                                    }

                                    tagcontainerLanguage.setTags(tag_language);

                                    // An empty Languages array hides the language row, while a
                                    // missing Languages key leaves it as laid out.
                                    if (tag_language.size() == 0) {
                                        lng_lin.setVisibility(View.GONE);
                                    }
                                }

                                if (user_data.has("CommunityGalleryList")) {
                                    JSONArray CommunityGalleryList = user_data.getJSONArray("CommunityGalleryList");

                                    if (CommunityGalleryList != null) {
                                        for (int i = 0; i < CommunityGalleryList.length(); i++) {
                                            JSONObject jsonObject = CommunityGalleryList.getJSONObject(i);
                                            String ImagePath = jsonObject.getString("ImagePath");
                                            int ImageId = jsonObject.getInt("ImageId");

                                            CommunityGalleryList communityGalleryList = new CommunityGalleryList();
                                            // The base URL is prefixed here, so every later reader
                                            // of communityGalleryLists, including
                                            // More_Gallary_Activity, gets full image URLs.
                                            communityGalleryList.setImagePath(Const.IMAGE_BASE_URL_COMMUNITY + "" + ImagePath);
                                            communityGalleryList.setImageId(ImageId + "");

                                            communityGalleryLists.add(communityGalleryList);
                                        }
                                    }
                                    // The gallery row is hidden only when CommunityGalleryList is
                                    // present but empty. When the key is missing, the row keeps
                                    // its layout state.
                                    if (communityGalleryLists.size() == 0) {
                                        galry_lin.setVisibility(View.GONE);
                                    }

                                    // Each thumbnail is cropped to fill its slot, with the
                                    // household drawable shown while loading. For example, three
                                    // images fill img1 to img3 and leave img4 and img5 in their
                                    // layout state.
                                    if (communityGalleryLists.size() > 0) {
                                        img1.setVisibility(View.VISIBLE);

                                        String imageUri = communityGalleryLists.get(0).getImagePath();
                                        Log.e("imageUriimageUri", "--" + imageUri);

                                        if (!imageUri.equalsIgnoreCase("")) {
                                            Picasso.with(DetailFavourite.this).load(imageUri).fit().centerCrop().placeholder(R.drawable.household).into(img1);
                                        }
                                    }
                                    if (communityGalleryLists.size() > 1) {
                                        img2.setVisibility(View.VISIBLE);
                                        String imageUri1 = communityGalleryLists.get(1).getImagePath();
                                        Log.e("imageUriimageUri", "--" + imageUri1);

                                        if (!imageUri1.equalsIgnoreCase("")) {
                                            Picasso.with(DetailFavourite.this).load(imageUri1).fit().centerCrop().placeholder(R.drawable.household).into(img2);
                                        }
                                    }
                                    if (communityGalleryLists.size() > 2) {
                                        img3.setVisibility(View.VISIBLE);
                                        String imageUri2 = communityGalleryLists.get(2).getImagePath();
                                        Log.e("imageUriimageUri2", "--" + imageUri2);
                                        if (!imageUri2.equalsIgnoreCase("")) {
                                            Picasso.with(DetailFavourite.this).load(imageUri2).fit().centerCrop().placeholder(R.drawable.household).into(img3);
                                        }
                                    }

                                    if (communityGalleryLists.size() > 3) {
                                        img4.setVisibility(View.VISIBLE);
                                        String imageUri3 = communityGalleryLists.get(3).getImagePath();
                                        Log.e("imageUriimageUri3", "--" + imageUri3);
                                        if (!imageUri3.equalsIgnoreCase("")) {
                                            Picasso.with(DetailFavourite.this).load(imageUri3).fit().centerCrop().placeholder(R.drawable.household).into(img4);
                                        }
                                    }
                                    if (communityGalleryLists.size() > 4) {
                                        img5.setVisibility(View.VISIBLE);
                                        String imageUri4 = communityGalleryLists.get(4).getImagePath();
                                        Log.e("imageUriimageUri4", "--" + imageUri4);
                                        if (!imageUri4.equalsIgnoreCase("")) {
                                            Picasso.with(DetailFavourite.this).load(imageUri4).fit().centerCrop().placeholder(R.drawable.household).into(img5);
                                        }

                                    }
                                    // With no images, the "more" link reads "No Images", but
                                    // tapping it still opens the gallery screen with an empty
                                    // list.
                                    if (communityGalleryLists.size() == 0) {
                                        tv_more_img.setText("No Images");
                                    }
                                }
                                // set_data runs only after every section is parsed, because it
                                // reads the final Latitude, Longitude and CommunityName. onMapReady
                                // runs it too, so the pin is placed by whichever of the two comes last.
                                stopProgressDialog();
                                screen_layout.setVisibility(View.VISIBLE);
                                set_data();
                            } else {
                                // On a non-success reply the server's message is shown, and
                                // screen_layout is not made visible, so the scroll listener stays
                                // attached.
                                stopProgressDialog();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }

                            stopProgressDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopProgressDialog();
                            showToast("Error " + e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure shows Volley's message. Depending on the
                        // error, that message can be null, which produces the toast "Error null".
                        stopProgressDialog();
                        showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
                    }
                })

        {

            // Volley sends these pairs as form fields. The "" + prefix turns each value into a
            // String, so a null value is sent as the text "null".
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("CommunityId", "" + CommunityId);
                params.put("CurrentDate", "" + formattedDate);


                Log.e("paramass", "--" + CommunityId);
                return params;
            }
        };
        // Volley's default initial timeout (2500 ms), at most 1 retry, default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Like the share and favourite calls, this request uses the shared AppController queue.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Places the community pin and locks the map. It needs both the map from onMapReady and the
     * coordinates from the detail response, and it is called after each, so the second caller does
     * the drawing.
     */
    private void set_data() {
        // Before the map is ready there is nothing to draw on; onMapReady calls this again.
        if (googleMap_ == null) return;
        // Clearing first keeps a second call, once both the map and the data are ready, from
        // stacking a duplicate marker.
        googleMap_.clear();
        // A pin is placed if either coordinate differs from "0.00". For example, "0.00" with
        // "151.2" still pins latitude 0. A coordinate that is not a number, such as an empty one,
        // places no pin.
        if (!Latitude.equalsIgnoreCase("0.00") || !Longitude.equalsIgnoreCase("0.00")) {
            try {
                Double lat = Double.parseDouble(Latitude);
                Double lng = Double.parseDouble(Longitude);
                LatLng latLng = new LatLng(lat, lng);
                googleMap_.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
                googleMap_.addMarker(new MarkerOptions().position(latLng).title(CommunityName)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pink)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // setAllGesturesEnabled(false) already covers scrolling and rotating, so the map is a
        // fixed preview that the user cannot pan, zoom or rotate.
        googleMap_.getUiSettings().setScrollGesturesEnabled(false);
        googleMap_.getUiSettings().setRotateGesturesEnabled(false);
        googleMap_.getUiSettings().setAllGesturesEnabled(false);
    }

    /**
     * Stays null until onMapReady runs, and set_data checks for that before drawing.
     */
    private GoogleMap googleMap_;

    @Override
    public void onBackPressed() {

         if(shaved_shared_preferences.get_move()==1)
        {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();

            overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);

        }
        else
        {
            super.onBackPressed();
        }


    }

    @Override
    public void onClick(View v) {
        // Every tap is dispatched by view id. Several branches depend on fields that the detail
        // response fills, so taps made before the response arrives use the defaults.
        switch (v.getId()) {
            case R.id.btn_direction:
                // The start point is the position held in SearchFragment's static latitude and
                // longitude, and the destination is this community's coordinates, both inserted as
                // text into the maps URL.
                Intent directionsIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr=" + SearchFragment.latitude + "," + SearchFragment.longitude + "&daddr=" + Latitude + "," + Longitude));
                startActivity(directionsIntent);
                break;
            case R.id.btn_rate_service:
                // Passes the community's id, name, city, state and logo path to the rating screen,
                // each forced to a String with "" + and under the keys as written.
                Intent intent = new Intent(this, Rate_Service_Activity.class);
                intent.putExtra("Community_id", "" + CommunityId);
                intent.putExtra("Communtiy_name", "" + CommunityName);
                intent.putExtra("city", "" + CityName);
                intent.putExtra("state", "" + StateName);
                intent.putExtra("LogoPath", "" + LogoPath);
                startActivity(intent);
                break;
            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.img_fav:

                // The icon and bol_fav are flipped at once, before any server reply. In logged-in
                // mode the request then sends this new value, and the request's failure paths undo
                // the flip.
                if(!bol_fav)
                {
                    img_fav.setImageResource(R.drawable.fav_selected);
                    bol_fav=true;
                }
                else
                {
                    img_fav.setImageResource(R.drawable.fav);
                    bol_fav=false;
                }

                // In skip mode, no request is sent. The icon is reset to unselected, "move" is set
                // to 1 so that back from the next screen goes to HomeActivity, and the user is
                // sent to SkipHomeActivity while this screen closes.
                if(shaved_shared_preferences.get_Skip().equalsIgnoreCase("true"))
                {
                    shaved_shared_preferences.set_move(1);
                    img_fav.setImageResource(R.drawable.fav);
                    startActivity(new Intent(getApplicationContext(), SkipHomeActivity.class));
                    finish();
                }
                else
                {
                    if (AppController.getInstance().isOnline()) {
                        ADD_FAV_COMMUNITY_SERVER();
                    } else {
                        Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }


                break;

            case R.id.img_share_community:

                // The share request only notifies the server. The share chooser below opens
                // whether or not the device is online.
                if (AppController.getInstance().isOnline()) {
                    SHARE_COMMUNITY_SERVER();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }


                // The message holds the community link, made from the link prefix plus
                // CommunityId, and the app link, separated by blank lines.
                String shareBody = "Share Link: "+Const.URL_COMMUNITY_LINK + CommunityId+"\n\nApp Link: "+Const.APP_LINK+"\n\n-Shared via Humanity Prime";
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Humanity Prime");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "" + shareBody);
                // Request code 1 brings control back through onActivityResult when the chooser
                // closes, and that is where the keyboard gets hidden.
                startActivityForResult(Intent.createChooser(sharingIntent, "app_link "), 1);
                break;
            case R.id.ln_review:
                // The review screen opens only when rate is above 0. For example, a community
                // rated "0.8" stars truncates to 0 and the tap does nothing.
                if (rate > 0) {
                    Intent reviewIntent = new Intent(this, Review_Activity.class);
                    reviewIntent.putExtra("cuminity_id", CommunityId);
                    startActivity(reviewIntent);
                }
                break;

            case R.id.tv_more_img:
                Log.e("dehehefudhe", "--");

                try {
                    // Passes the full gallery list inside a Bundle under "ARRAYLIST", plus the
                    // CID, and then closes this screen. Returning from the gallery therefore does
                    // not come back here unless the gallery starts this screen again.
                    Intent galleryIntent = new Intent(this, More_Gallary_Activity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("ARRAYLIST", communityGalleryLists);
                    galleryIntent.putExtra("BUNDLE", args);
                    galleryIntent.putExtra("CID", "" + CommunityId);

                    startActivity(galleryIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.txt_email:
                // Only text the response actually filled in opens the email chooser. An empty text
                // view ignores the tap.
                if (txt_email.getText().toString().length() > 0) {
                    String Email = txt_email.getText().toString();
                    sendEmail(Email);
                }
                break;
            case R.id.txt_land:

                if (txt_land.getText().toString().length() > 0) {
                    String number = txt_land.getText().toString();
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                    // placed without the user pressing call. The shown text, including any hyphen,
                    // becomes the tel: URI.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + number));
                    startActivity(dialIntent);
                }

                break;
            case R.id.txt_mob:
                if (txt_mob.getText().toString().length() > 0) {
                    String number = txt_mob.getText().toString();
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + number));
                    startActivity(dialIntent);
                }
                break;
            case R.id.txt_website:
                // The website text is handed to WebActivity under "WEBSITE" instead of being sent
                // to an external browser.
                if (txt_website.getText().toString().length() > 0) {
                    String website = txt_website.getText().toString();
                    Intent webIntent = new Intent(getApplicationContext(), WebActivity.class);
                    webIntent.putExtra("WEBSITE", "" + website);
                    startActivity(webIntent);
                }

                break;
            case R.id.view_age:

                try {
                    // Each "view more" link sends its full _more list as a Serializable under
                    // "ARRAYLIST", with a title naming the category.
                    Intent moreIntent = new Intent(getApplicationContext(), ViewMoreActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("ARRAYLIST", (Serializable) tag_age_more);
                    moreIntent.putExtra("BUNDLE", args);
                    moreIntent.putExtra("TITLE", "AGE GROUPS");
                    startActivity(moreIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.view_language:
                try {
                    Intent moreIntent = new Intent(getApplicationContext(), ViewMoreActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("ARRAYLIST", (Serializable) tag_language_more);
                    moreIntent.putExtra("BUNDLE", args);
                    moreIntent.putExtra("TITLE", "LANGUAGE/CULTURE");
                    startActivity(moreIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.view_services:
                try {
                    Intent moreIntent = new Intent(getApplicationContext(), ViewMoreActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("ARRAYLIST", (Serializable) tag_service_more);
                    moreIntent.putExtra("BUNDLE", args);
                    moreIntent.putExtra("TITLE", "SERVICES");
                    startActivity(moreIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Code that needs to be run after 300ms
                InputMethodManager inputManager = (InputMethodManager)
                        getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(img_share.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    /**
     * Offers the user's mail apps a message addressed to the one given address, with an empty
     * body.
     */
    protected void sendEmail(String EMAIL) {
        Log.i("Send email", "" + EMAIL);

        String[] TO = {"" + EMAIL};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");


        // Intent.setType clears any data set earlier, so the mailto: URI is dropped and only the
        // message/rfc822 type and the recipient in EXTRA_EMAIL remain.
        emailIntent.setType("message/rfc822");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            // This screen closes as soon as the chooser starts. If no app can take the intent, the
            // exception skips finish and the screen stays open with a toast.
            finish();
            Log.i("Finished sending emai", "");
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Tells the server that CommunityId was shared by this user. Every outcome of the call only
     * closes the progress dialog, and nothing is shown to the user.
     */
    private void SHARE_COMMUNITY_SERVER() {
        startProgressDialog("Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Const.SHARE_COMMUNITY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("share_app_responce", response);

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

                            // Both branches do the same thing, so the return code has no visible
                            // effect.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                stopProgressDialog();
                            } else {
                                stopProgressDialog();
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
                        stopProgressDialog();
                    }
                })

        {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("CommunityId", "" + CommunityId);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Sends the favourite state for CommunityId, using the bol_fav value that was already flipped
     * by the tap, and then confirms or undoes that flip according to the reply.
     */
    private void ADD_FAV_COMMUNITY_SERVER() {
        startProgressDialog("Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Const.ADD_FAV_COMMUNITY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm_searchresult_Response", response);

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

                            if (ReturnCode.equalsIgnoreCase("1")) {

                                // bol_fav already holds the state that was sent, so the icon and
                                // toast simply follow it. On a non-"1" code, or when the request
                                // fails, the message is shown and the icon and bol_fav flip back.
                                if (bol_fav) {
                                    img_fav.setImageResource(R.drawable.fav_selected);
                                    bol_fav = true;
                                    Toast.makeText(getApplicationContext(), "Community Added to Favorite List ", Toast.LENGTH_LONG).show();

                                } else {
                                    if (!bol_fav) {
                                        img_fav.setImageResource(R.drawable.fav);
                                        bol_fav = false;

                                    }
                                    Toast.makeText(getApplicationContext(), "Community Removed from  Favorite List ", Toast.LENGTH_LONG).show();
                                }
                                stopProgressDialog();

                            } else {
                                // The server's message explains the refusal. The flip below
                                // restores the icon and bol_fav to their state before the tap.
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                                bol_fav = !bol_fav;
                                img_fav.setImageResource(bol_fav ? R.drawable.fav_selected : R.drawable.fav);
                                stopProgressDialog();
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON only closes the dialog, and bol_fav
                            // keeps the value the tap set.
                            e.printStackTrace();
                        }
                        stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopProgressDialog();
                        showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
                        bol_fav = !bol_fav;
                        img_fav.setImageResource(bol_fav ? R.drawable.fav_selected : R.drawable.fav);
                    }
                })

        {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("CommunityId", "" + CommunityId);
                // A Boolean joined with "" is sent as the text "true" or "false". The value is
                // whatever bol_fav holds when Volley asks for the parameters.
                params.put("IsFav", "" + bol_fav);

                Log.e("paramsparams", "--" + CommunityId + " " + bol_fav);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Keeps the map and runs set_data, as the detail response does too, so the pin is placed by
     * whichever of the two comes last.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap_ = googleMap;
        set_data();
    }
}
