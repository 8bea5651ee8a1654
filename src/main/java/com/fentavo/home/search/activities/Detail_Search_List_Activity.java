/*
 * Shows the details of one community. It reads the "CID" intent extra, posts it with the stored
 * session values to the detail endpoint, and fills text rows, tag rows, a five-image gallery strip
 * and a static map pin from the JSON reply. The reply handler and onMapReady both call set_data,
 * so the pin appears once both the data and the map exist, whichever comes first. The reply writes
 * fields such as CommunityId, the coordinates, rate and bol_fav, and the click handlers read them
 * later to open the rating, review, gallery, view-more, dialer, mail, web and directions screens.
 * Favorite and share taps post their own requests through the same AppController queue, and the
 * favorite request undoes the local toggle when it fails.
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
 * The activity handles clicks for every view registered with this in intilize, and it is the map
 * callback for the fragment found there.
 */
public class Detail_Search_List_Activity extends BaseActivity implements OnMapReadyCallback{
    ImageView img_back, img_share, img_fav,detail_image,img1,img2,img3,img4,img5;
    RatingBar ratingBar_detail;
    Button btn_rate_service, btn_direction;
    TextView txt_Cumminity_name, txt_state, txt_rattings, txt_views, txt_fav, txt_about, txt_mob;
    TextView txt_land, txt_email, txt_website, txt_fax, txt_timming, txt_address1, txt_elegibilty, txt_fee, txt_app_instraction;
    TextView tv_more_img, v_age, v_service, v_lng;
    View view_btw;
    LinearLayout contact_lin, email_lin, web_lin, fax_lin, close_lin, address_lin, elg_lin, fess_lin, app_lin, age_lin, service_lin, lng_lin, galry_lin,screen_layout,ln_review;
    /**
     * Set true in intilize, then overwritten by the reply's IsFav, flipped by each favorite tap
     * and sent as the IsFav parameter; the favorite request flips it back on rejection or network
     * failure.
     */
    Boolean bol_fav;
    TagContainerLayout tagcontainerAge, tagcontainerService, tagcontainerLanguage;
    /**
     * Inline tag lists, each holding at most the first two entries of its reply array.
     */
    List<String> tag_age, tag_service,tag_language;
    /**
     * Every entry of each reply array, handed to ViewMoreActivity when the matching "view more"
     * link is tapped.
     */
    List<String> tag_age_more, tag_service_more,tag_language_more;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * The detail reply writes these; the rating screen extras and the map marker title reuse them,
     * and RatingStars stays text until it is parsed into rate.
     */
    String RatingStars = "", StateName = "",CommunityName="",LogoPath="",About="";
    ScrollView scrollView;
    /**
     * Text coordinates. While both still read "0.00", set_data adds no marker. They are also
     * pasted unchanged into the directions URL.
     */
    String Latitude="0.00",Longitude="0.00";
    /**
     * Whole-star rating truncated from RatingStars; the review row opens only while it is above
     * zero.
     */
    int rate=0;
    private GoogleMap googleMap_;
    private SupportMapFragment mapFragment;
    float zoomLevel = 14.0f;
    /**
     * formattedDate holds the local time as "yyyy-MM-dd HH:mm:ss" and is sent as CurrentDate. The
     * encrypted values come from shared preferences and go into every request this screen sends.
     */
    String formattedDate="",EncryptedSessionToken="",EncryptedUserId="",CommunityId="",CityName="";
    /**
     * Gallery entries whose paths already include the community image base URL; the reply fills it
     * and the gallery screen receives all of it.
     */
    ArrayList<CommunityGalleryList>  communityGalleryLists;
    /**
     * Applies the status bar gradient and the layout, stamps formattedDate, then hands all setup
     * to intilize.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils utils=new Utils();
        utils.setStatusBarGradiant(this);
        setContentView(R.layout.activity_detail__search__list_);
        // formattedDate is filled before intilize so the detail request queued there already finds
        // a date; the format uses the device's default time zone.
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formattedDate = df.format(c.getTime());
        intilize();
    }

    /**
     * Binds views, registers click handling, reads the session from preferences and CommunityId
     * from the intent, queues the detail request and asks for the map asynchronously. Either the
     * reply or the map may arrive first; set_data handles both orders.
     */
    private void intilize() {
        // The six lists must exist before the request is queued, because the reply handler appends
        // to them.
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
        v_age = findViewById(R.id.view_age);
        // The age, services and language "view more" links stay as the layout sets them until a
        // reply array has a third entry, which makes them visible.
        v_age.setOnClickListener(this);
        v_service = findViewById(R.id.view_services);
        v_service.setOnClickListener(this);
        v_lng = findViewById(R.id.view_language);
        v_lng.setOnClickListener(this);
        view_btw=findViewById(R.id.view_btw);
        ln_review=findViewById(R.id.ln_review);
        // The review row is always clickable, but onClick opens reviews only when rate is above
        // zero.
        ln_review.setOnClickListener(this);
        screen_layout=findViewById(R.id.screen_layout);
        ratingBar_detail = findViewById(R.id.ratebar_detail);
        tv_more_img = findViewById(R.id.tv_more_img);
        btn_direction = findViewById(R.id.btn_direction);
        tv_more_img.setOnClickListener(this);
        btn_direction.setOnClickListener(this);
        tagcontainerAge = findViewById(R.id.tagcontainerAge);
        tagcontainerService = findViewById(R.id.tagcontainerService);
        tagcontainerLanguage = findViewById(R.id.tagcontainerLanguage);
        // The reply hides each of these section rows when its matching field is empty.
        contact_lin=findViewById(R.id.contact_lin);
        email_lin=findViewById(R.id.email_lin);
        web_lin=findViewById(R.id.web_lin);
        fax_lin=findViewById(R.id.fax_lin);
        close_lin=findViewById(R.id.close_lin);
        address_lin=findViewById(R.id.address_lin);
        elg_lin=findViewById(R.id.elg_lin);
        fess_lin=findViewById(R.id.fess_lin);
        app_lin=findViewById(R.id.app_lin);
        age_lin=findViewById(R.id.age_lin);
        service_lin=findViewById(R.id.service_lin);
        lng_lin=findViewById(R.id.lng_lin);
        galry_lin=findViewById(R.id.galry_lin);
        // Five fixed gallery slots; the reply shows and loads as many as it has images, up to
        // five.
        img1=findViewById(R.id.img1);
        img2=findViewById(R.id.img2);
        img3=findViewById(R.id.img3);
        img4=findViewById(R.id.img4);
        img5=findViewById(R.id.img5);
        detail_image=findViewById(R.id.detail_image);
        scrollView=findViewById(R.id.scrollView_) ;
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
        // These contact texts are tappable, and onClick acts on them only once the reply has put
        // text in them.
        txt_mob.setOnClickListener(this);
        txt_land.setOnClickListener(this);
        txt_email.setOnClickListener(this);
        txt_website.setOnClickListener(this);
        // Scrolls back to the top on each layout pass until the details show, then removes itself,
        // so later passes (images or tags loading) leave the user's scroll alone.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                if(screen_layout.getVisibility()==View.VISIBLE){
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // The session values are read before the request is built, because getParams reads these
        // fields when Volley sends the request.
        shaved_shared_preferences=new Shaved_shared_preferences(this);
        EncryptedSessionToken=shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId=shaved_shared_preferences.get_EncryptedUserId();
        // CID names the community to show. Without it nothing is requested and the layout keeps
        // its XML state.
        CommunityId= getIntent().getStringExtra("CID");

        Log.e("community_id_get","--"+CommunityId);

        if(CommunityId!=null)
        {
            // When offline only a toast appears, and this screen does not retry the request later.
            if (AppController.getInstance().isOnline()) {
                COMMUNITY_DETATIL_LIST_SERVER();
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
        try {
            // getMapAsync calls onMapReady later on the main thread. Any exception here, such as a
            // null fragment, is swallowed, and the map then never gets a pin.
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_doctor);
            mapFragment.getMapAsync(this);
        }catch (Exception e){}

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
        // Provisional value until the reply sets IsFav. Volley delivers the reply on the main
        // thread after intilize returns, so this assignment always runs first.
        bol_fav = true;
        img_fav.setOnClickListener(this);
        tv_more_img.setOnClickListener(this);

        // The rate button appears only when the stored skip flag is "false"; otherwise its layout
        // visibility stands.
        if(shaved_shared_preferences.get_Skip().equalsIgnoreCase("false")){
            btn_rate_service.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts UserId, SessionToken, CommunityId and CurrentDate to the detail endpoint. When the
     * reply is accepted, it fills the screen from the CommunityList, CoummunityServices,
     * AgeGroupList, Languages and CommunityGalleryList arrays. A missing required key raises
     * JSONException, which closes the dialog and toasts the error text.
     */
    private void COMMUNITY_DETATIL_LIST_SERVER() {
        // The dialog is closed on every outcome: success, rejection, parse error and network
        // error.
        startProgressDialog("Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.COMMUNITY_DETAIL_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("asm_search_Response", response);
                try {
                    JSONObject user_data = new JSONObject(response);
                    String ReturnCode = "",ReturnMessage="";
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }
                    // code stays 0 when ReturnCode is absent or empty; a numeric code such as "2"
                    // then counts as success below.
                    int code=0;
                    if(!ReturnCode.equalsIgnoreCase("") && ReturnCode!=null){
                         code = Integer.parseInt(ReturnCode);
                    }

                    // Any one of three tests accepts the reply: ReturnMessage containing lowercase
                    // "success", a positive code, or ReturnCode "1". For example, ReturnCode "0"
                    // with ReturnMessage "success" is still accepted.
                    if (ReturnMessage.contains("success") || code >0 || ReturnCode.equalsIgnoreCase("1")) {
                        if (user_data.has("CommunityList")) {
                            JSONArray communityList = user_data.getJSONArray("CommunityList");
                            if (communityList != null) {
                                // Every element writes to the same fields and views, and views are
                                // set only for non-empty values, so with several elements the last
                                // non-empty value of each field is the one shown.
                                for (int i = 0; i < communityList.length(); i++) {
                                    JSONObject jsonObject = communityList.getJSONObject(i);
                                    CommunityId =  jsonObject.getString("CommunityId");
                                    CommunityName =  jsonObject.getString("CommunityName");
                                    LogoPath = jsonObject.getString("LogoPath");
                                    String MobileNumber = jsonObject.getString("MobileNumber");
                                    String LandlineTollFeeNo = jsonObject.getString("LandlineTollFeeNo");
                                    String Fax = jsonObject.getString("Fax");
                                    String Email = jsonObject.getString("Email");
                                    String Website = jsonObject.getString("Website");
                                    String IsCommunityVerified = jsonObject.getString("IsCommunityVerified");
                                    String Eligibility = jsonObject.getString("Eligibility");
                                    String Fee = jsonObject.getString("Fee");
                                    String AppInstructions = jsonObject.getString("AppInstructions");
                                     // Kept as text for set_data and the directions link. A
                                     // rejected or failed reply leaves the "0.00" defaults.
                                     Latitude = jsonObject.getString("Latitude");
                                     Longitude= jsonObject.getString("Longitude");
                                    String Addressline1= jsonObject.getString("Addressline1");
                                    String Addressline2 = jsonObject.getString("Addressline2");
                                     CityName = jsonObject.getString("CityName");
                                     StateName = jsonObject.getString("StateName");
                                    String CountryName = jsonObject.getString("CountryName");
                                    String Favorites = jsonObject.getString("Favorites");
                                    String Views = jsonObject.getString("Views");
                                    RatingStars = jsonObject.getString("RatingStars");
                                    String ISDCode= jsonObject.getString("ISDCode");
                                   About = jsonObject.getString("About");
                                    String Rating = jsonObject.getString("Rating");
                                    String Timing = jsonObject.getString("Timing");
                                    String ZipCode = jsonObject.getString("ZipCode");
                                    // getBoolean accepts a JSON boolean or the strings "true" and
                                    // "false"; any other value throws JSONException and ends
                                    // parsing.
                                    bol_fav= jsonObject.getBoolean("IsFav");
                                    // With LandISDCode present, the landline reads code, dash,
                                    // number; for example "91" and "5550100" give "91-5550100".
                                    // The divider shows only when a mobile number is also present.
                                    // Without LandISDCode the bare number is shown and the divider
                                    // is left alone.
                                    String LandISDCode="";
                                    if(jsonObject.has("LandISDCode")){
                                        LandISDCode = jsonObject.getString("LandISDCode");
                                        if(!MobileNumber.equalsIgnoreCase("") && !LandlineTollFeeNo.equalsIgnoreCase("")){
                                            view_btw.setVisibility(View.VISIBLE);
                                            txt_land.setText(LandISDCode+"-"+LandlineTollFeeNo);
                                        }else if (!LandlineTollFeeNo.equalsIgnoreCase("")){
                                            view_btw.setVisibility(View.GONE);
                                            txt_land.setText(LandISDCode+"-"+LandlineTollFeeNo);
                                        }
                                    }else {
                                        if (!LandlineTollFeeNo.equalsIgnoreCase("")) {
                                            txt_land.setText(LandlineTollFeeNo);
                                        }
                                    }


                                    Log.e("faccccc","--"+Const.IMAGE_BASE_URL_COMMUNITY+LogoPath);
                                    // An empty LogoPath keeps the layout's image; otherwise the
                                    // same drawable serves as placeholder and error image.
                                    if(!LogoPath.equalsIgnoreCase("")){
                                        Picasso.with(getApplicationContext()).load(Const.IMAGE_BASE_URL_COMMUNITY+LogoPath).placeholder(R.drawable.humanity_logo).error(R.drawable.humanity_logo).into(detail_image);
                                }

                                    if(!Rating.equalsIgnoreCase("")){
                                        txt_rattings.setText(Rating);
                                    }
                                    // RatingStars is parsed as a double and cast to int, so "3.7"
                                    // gives 3 stars and rate 3, while "0.5" gives 0 and leaves the
                                    // review row inert.
                                    if(!RatingStars.equalsIgnoreCase(""))
                                    {
                                        rate= (int) Double.parseDouble(RatingStars);
                                        ratingBar_detail.setRating(rate);
                                    }
                                    // Only the selected icon is set here; when IsFav is false the
                                    // icon from the layout stays.
                                    if(bol_fav){
                                        img_fav.setImageResource(R.drawable.fav_selected);
                                    }

                                    if (!CommunityName.equalsIgnoreCase("")) {
                                        txt_Cumminity_name.setText(CommunityName);
                                    }

                                    // City and state are joined only when StateName is non-empty;
                                    // for example "Springfield" and "Ohio" give "Springfield,
                                    // Ohio".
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
                                    // The ISD code is prefixed with no separator, so "+1" and
                                    // "5550100" give "+15550100"; the dialer later uses this text
                                    // as it stands.
                                    if(!MobileNumber.equalsIgnoreCase("")){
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
                                        if(!Addressline2.equalsIgnoreCase("") ) {
                                            txt_address1.setText(Addressline1+", "+Addressline2+", "+CityName+", "+StateName+", "+ZipCode);
                                        }else {
                                            txt_address1.setText(Addressline1 + ", " + CityName + ", " + StateName + ", " + ZipCode);
                                        }
                                    }

                                    if (!Eligibility.equalsIgnoreCase("")) {
                                        txt_elegibilty.setText(Eligibility);
                                    }
                                    // Fee strings "0", "0.0" and "0.00" read "Free"; any other
                                    // non-empty value gets a dollar sign, so "25" becomes "$25"
                                    // and "0.000" becomes "$0.000".
                                    if(!Fee.equalsIgnoreCase("")){
                                        if (Fee.equalsIgnoreCase("0.00")||Fee.equalsIgnoreCase("0.0")||Fee.equalsIgnoreCase("0")) {
                                            Fee="Free";
                                            txt_fee.setText(Fee);
                                        } else {
                                            txt_fee.setText("$"+Fee);
                                        }
                                    }
                                    if(!AppInstructions.equalsIgnoreCase("")){
                                        txt_app_instraction.setText(AppInstructions);
                                    }

                                    // The contact row hides only when both phone numbers are
                                    // empty; each of the other rows below hides when its single
                                    // field is empty.
                                    if(MobileNumber.equalsIgnoreCase("")&&LandlineTollFeeNo.equalsIgnoreCase("")){
                                        contact_lin.setVisibility(View.GONE);
                                    }
                                    if(Email.equalsIgnoreCase("")){
                                        email_lin.setVisibility(View.GONE);
                                    }
                                    if(Fax.equalsIgnoreCase("")){
                                        fax_lin.setVisibility(View.GONE);
                                    }
                                    if(Website.equalsIgnoreCase("")){
                                        web_lin.setVisibility(View.GONE);
                                    }
                                    if(Timing.equalsIgnoreCase("")){
                                        close_lin.setVisibility(View.GONE);
                                    }
                                    if(Addressline1.equalsIgnoreCase("")){
                                        address_lin.setVisibility(View.GONE);
                                    }

                                    if(Eligibility.equalsIgnoreCase("")){
                                        elg_lin.setVisibility(View.GONE);
                                    }
                                    if(AppInstructions.equalsIgnoreCase("")){
                                        app_lin.setVisibility(View.GONE);
                                    }

                                    }
                            }
                        }
                        // The key must be spelled exactly "CoummunityServices"; otherwise the
                        // whole services block is skipped and its row keeps its layout visibility.
                        if (user_data.has("CoummunityServices")) {
                            JSONArray communityServices = user_data.getJSONArray("CoummunityServices");
                            if (communityServices != null) {
                                for (int i = 0; i < communityServices.length(); i++) {
                                    JSONObject jsonObject = communityServices.getJSONObject(i);
                                    String ServiceName = jsonObject.getString("ServiceName");
                                    int ServiceId = jsonObject.getInt("ServiceId");
                                    Cumminity_Services cumminity_services = new Cumminity_Services();
                                    cumminity_services.setServiceName(ServiceName);
                                    cumminity_services.setServiceId(ServiceId);


                                    // Only the first two entries become inline tags, and a third
                                    // entry shows the "view more" link. With five services, two
                                    // tags appear and tag_service_more holds all five.
                                    if (i < 2) {
                                        tag_service.add(ServiceName);
                                        tag_service_more.add(ServiceName);
                                    } else {
                                        v_service.setVisibility(View.VISIBLE);
                                        tag_service_more.add(ServiceName);
                                    }
                                }
                            }
                            // setTags runs once after the loop, and an empty array hides the whole
                            // services row.
                            tagcontainerService.setTags(tag_service);
                            if(tag_service.size()==0){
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


                                    // The same split as services: two inline age tags, with the
                                    // rest only in tag_age_more behind the view_age link.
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
                            if(tag_age.size()==0){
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
                                    lng_list.setLanguageId(""+LanguageId);


                                    // The same two-tag split for languages. LanguageId must be
                                    // numeric in the reply because of getInt, and it is stored as
                                    // text.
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
                            if(tag_language.size()==0){
                                lng_lin.setVisibility(View.GONE);
                            }
                        }

                        if (user_data.has("CommunityGalleryList")) {

                            // Each ImagePath is prefixed with the community image base URL before
                            // storing, so the gallery screen receives full addresses.
                            JSONArray CommunityGalleryList = user_data.getJSONArray("CommunityGalleryList");
                            if (CommunityGalleryList != null) {
                                for (int i = 0; i < CommunityGalleryList.length(); i++) {
                                    JSONObject jsonObject = CommunityGalleryList.getJSONObject(i);
                                    String ImagePath = jsonObject.getString("ImagePath");
                                    int ImageId = jsonObject.getInt("ImageId");
                                    CommunityGalleryList communityGalleryList = new CommunityGalleryList();
                                    communityGalleryList.setImagePath(Const.IMAGE_BASE_URL_COMMUNITY + ""+ImagePath);
                                    communityGalleryList.setImageId(""+ImageId);

                                    communityGalleryLists.add(communityGalleryList);
                                }
                            }
                            // No images hides the gallery row and, below, relabels the "more" link
                            // "No Images"; tapping it still opens the gallery screen.
                            if(communityGalleryLists.size()==0){
                                galry_lin.setVisibility(View.GONE);
                            }
                            // The five blocks fill the slots in order. With three images, img1 to
                            // img3 become visible and load, while img4 and img5 keep their layout
                            // visibility. fit and centerCrop scale each image to fill its slot,
                            // and the placeholder shows while it loads.
                            if(communityGalleryLists.size()>0) {
                                img1.setVisibility(View.VISIBLE);
                                String imageUri = communityGalleryLists.get(0).getImagePath();
                                Log.e("imageUriimageUri", "--" + imageUri);
                                if (!imageUri.equalsIgnoreCase("")) {
                                    Picasso.with(Detail_Search_List_Activity.this)
                                            .load(imageUri)
                                            .fit()
                                            .centerCrop().placeholder(R.drawable.household).
                                            into(img1);
                                }
                            }
                            if(communityGalleryLists.size()>1) {
                                img2.setVisibility(View.VISIBLE);
                                String imageUri = communityGalleryLists.get(1).getImagePath();
                                Log.e("imageUriimageUri", "--" + imageUri);
                                if (!imageUri.equalsIgnoreCase("")) {
                                    Picasso.with(Detail_Search_List_Activity.this)
                                            .load(imageUri)
                                            .fit()
                                            .centerCrop().placeholder(R.drawable.household)
                                            .into(img2);
                                }
                            }

                            if(communityGalleryLists.size()>2) {
                                img3.setVisibility(View.VISIBLE);
                                String imageUri2 = communityGalleryLists.get(2).getImagePath();
                                Log.e("imageUriimageUri2", "--" + imageUri2);
                                if (!imageUri2.equalsIgnoreCase("")) {
                                    Picasso.with(Detail_Search_List_Activity.this)
                                            .load(imageUri2)
                                            .fit()
                                            .centerCrop().placeholder(R.drawable.household)
                                            .into(img3);
                                }
                            }
                            if(communityGalleryLists.size()>3) {
                                img4.setVisibility(View.VISIBLE);
                                String imageUri3 = communityGalleryLists.get(3).getImagePath();
                                Log.e("imageUriimageUri3", "--" + imageUri3);
                                if (!imageUri3.equalsIgnoreCase("")) {
                                    Picasso.with(Detail_Search_List_Activity.this)
                                            .load(imageUri3)
                                            .fit()
                                            .centerCrop().placeholder(R.drawable.household)
                                            .into(img4);
                                }
                            }

                            if(communityGalleryLists.size()>4) {
                                img5.setVisibility(View.VISIBLE);
                                String imageUri4 = communityGalleryLists.get(4).getImagePath();
                                Log.e("imageUriimageUri4", "--" + imageUri4);
                                if (!imageUri4.equalsIgnoreCase("")) {
                                    Picasso.with(Detail_Search_List_Activity.this)
                                            .load(imageUri4)
                                            .fit()
                                            .centerCrop().placeholder(R.drawable.household)
                                            .into(img5);
                                }
                            }

                            if(communityGalleryLists.size()==0){
                                tv_more_img.setText("No Images");
                            }



                        }

                        // Only an accepted reply reveals screen_layout, which also lets the
                        // scroll-to-top listener from intilize remove itself on the next layout
                        // pass.
                        stopProgressDialog();
                        screen_layout.setVisibility(View.VISIBLE);
                        // Places the pin now if the map is already ready; otherwise onMapReady
                        // does it.
                        set_data();

                    } else {
                        // A rejected reply toasts the server's message and leaves the content
                        // hidden.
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts land here after the single retry, and the content
                // stays hidden.
                stopProgressDialog();
                showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Concatenating with "" turns a null field into the text "null", so a missing
                // preference value is sent that way rather than left out.
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("CommunityId", "" + CommunityId);
                params.put("CurrentDate", "" + formattedDate);
                Log.e("paramass","--"+params.get("CommunityId"));
                return params;
            }
        };
        // Volley's default initial timeout (2500 ms), at most one retry, backoff multiplier 1.
        // Because a retry is allowed, the server can receive this POST twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The detail request uses the shared AppController queue, as the share and favorite calls
        // do.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Centres the camera on the community at zoomLevel, drops a pin titled with CommunityName,
     * then locks the map.
     */
    private void set_data() {
        // Runs on the detail response and again from onMapReady, so the pin is placed by whichever
        // of the two comes last; before the map is ready there is nothing to draw on.
        if (googleMap_ == null) return;
        // clear removes any earlier marker, so repeated calls leave at most one pin.
        googleMap_.clear();
        // Show the marker only when the coordinates differ from the "0.00" default and are
        // numbers; an empty coordinate, for example, places no marker.
        if (!Latitude.equalsIgnoreCase("0.00") || !Longitude.equalsIgnoreCase("0.00")){
            try {
                // If one coordinate is not numeric the exception is caught, leaving the map
                // without a pin and uncentred but still locked.
                final Double lat = Double.parseDouble(Latitude);
                final Double lng = Double.parseDouble(Longitude);
                final LatLng latLng = new LatLng(lat, lng);
                googleMap_.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
                googleMap_.addMarker(new MarkerOptions().position(latLng).title(CommunityName).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pink)));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        // setAllGesturesEnabled(false) also covers scrolling and rotating, so the map is a fixed
        // preview, and the directions button is the way to navigate.
        googleMap_.getUiSettings().setScrollGesturesEnabled(false);
        googleMap_.getUiSettings().setRotateGesturesEnabled(false);
        googleMap_.getUiSettings().setAllGesturesEnabled(false);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the view id; every view registered with this in intilize ends up here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rate_service:
                // The extras are concatenated with "" so the rating screen gets strings; unset
                // fields arrive as "", and null ones as "null".
                Intent rateIntent = new Intent(this, Rate_Service_Activity.class);
                rateIntent.putExtra("Community_id", "" + CommunityId);
                rateIntent.putExtra("Communtiy_name", "" + CommunityName);
                rateIntent.putExtra("city", "" + CityName);
                rateIntent.putExtra("state", "" + StateName);
                rateIntent.putExtra("LogoPath", "" + LogoPath);
                startActivity(rateIntent);
                break;

            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.img_fav:
                // The flag and icon flip before any request, and ADD_FAV_COMMUNITY_SERVER sends
                // the new value; its handlers flip both back on rejection or network failure.
                if(!bol_fav) {
                    img_fav.setImageResource(R.drawable.fav_selected);
                    bol_fav=true;
                }else {
                    img_fav.setImageResource(R.drawable.fav);
                    bol_fav=false;
                }

                // With the skip flag "true" nothing is sent: the icon resets, set_move(1) is
                // stored and SkipHomeActivity replaces this screen. bol_fav keeps its flipped
                // value, but the activity is finishing.
                if(shaved_shared_preferences.get_Skip().equalsIgnoreCase("true")){
                    shaved_shared_preferences.set_move(1);
                    img_fav.setImageResource(R.drawable.fav);
                    Intent skipIntent = new Intent(getApplicationContext(), SkipHomeActivity.class);
                    startActivity(skipIntent);
                    finish();

                    break;
                }
                    if (AppController.getInstance().isOnline()) {
                        ADD_FAV_COMMUNITY_SERVER();
                    } else {
                        Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                break;

            case R.id.img_share_community:
                // The share-count request is sent only when online, but the share sheet opens
                // either way.
                if (AppController.getInstance().isOnline()) {
                    SHARE_COMMUNITY_SERVER();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
                // The text carries the community link built from CommunityId and the app link,
                // both taken from Const.
                String shareBody ="Share Link: " + Const.URL_COMMUNITY_LINK + CommunityId
                        + "\n\nApp Link: " + Const.APP_LINK+ "\n\n-Shared via Humanity Prime";
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Humanity Prime");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, ""+ shareBody);
                // The chooser is started with request code 1, so its result reaches
                // onActivityResult.
                startActivityForResult(Intent.createChooser(sharingIntent, "app_link "), 1);
                break;



            case R.id.ln_review:

                // Reviews open only for a truncated rating of at least one star; RatingStars "0.8"
                // gives rate 0, and the tap does nothing.
                if(rate>0){
                Intent reviewIntent = new Intent(this, Review_Activity.class);
                reviewIntent.putExtra("cuminity_id",CommunityId);
                startActivity(reviewIntent);
            }
                break;

            case R.id.tv_more_img:
                Log.e("dehehefudhe","--");
                try {
                    // The gallery screen receives all images and the CID. This screen then
                    // finishes, so going back from the gallery does not return here.
                    Intent galleryIntent = new Intent(this, More_Gallary_Activity.class);
                    Bundle args = new Bundle();
                    // The ArrayList goes into the bundle as Serializable. Writing the bundle also
                    // needs each CommunityGalleryList element to be serializable.
                    args.putSerializable("ARRAYLIST", communityGalleryLists);
                    galleryIntent.putExtra("BUNDLE", args);
                    galleryIntent.putExtra("CID", ""+CommunityId);
                    startActivity(galleryIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_direction:
                // The start point is the static location held by SearchFragment and the end point
                // is this community's text coordinates; if the reply never set them, "0.00" goes
                // into the URL.
                Intent directionsIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr="+SearchFragment.latitude+","+SearchFragment.longitude+"&daddr="+Latitude+","+Longitude+""));
                startActivity(directionsIntent);
                break;
            case R.id.view_services:
                try {
                    // ArrayList implements Serializable, so the cast holds. The full list goes
                    // under "ARRAYLIST", together with a section title that differs for services,
                    // language and age.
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

            case R.id.view_age:
                try {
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

            case R.id.txt_mob:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; the number includes any ISD prefix.
                if (txt_mob.getText().toString().length() > 0) {
                    String number = txt_mob.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + number));
                    startActivity(intent);
                }
                break;
            case R.id.txt_land:
                // The landline text may carry the "code-" prefix added by the reply, and that dash
                // goes into the tel: URI as well.
                if (txt_land.getText().toString().length() > 0) {
                    String number = txt_land.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + number));
                    startActivity(intent);
                }
                break;
            case R.id.txt_email:
                if(txt_email.getText().toString().length() > 0) {
                    String Email = txt_email.getText().toString();
                    sendEmail(Email);
                }
                break;
            case R.id.txt_website:
                // WebActivity receives the displayed text under "WEBSITE", exactly as the reply
                // gave it.
                if(txt_website.getText().toString().length() > 0) {
                    String website = txt_website.getText().toString();
                    Intent webIntent = new Intent(getApplicationContext(), WebActivity.class);
                    webIntent.putExtra("WEBSITE", ""+website );
                    startActivity(webIntent);
                }
                break;
        }
    }


    /**
     * Runs when the share chooser started with request code 1 returns, and for any other result.
     * 300 ms later it hides the soft keyboard using img_share's window token.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handler() binds to the looper of the current thread, here the main one, so the keyboard
        // call runs on the UI thread.
        new Handler().postDelayed(new Runnable()
        {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(img_share.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    /**
     * Opens a mail chooser addressed to EMAIL with an empty body, then finishes this screen. If no
     * activity can take the intent, a toast shows and the screen stays.
     */
    protected void sendEmail(String EMAIL) {
        Log.i("Send email", ""+ EMAIL);
        String[] TO = {""+ EMAIL};

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        // setType clears the mailto data set just above, and the second setType replaces
        // text/plain, so the intent matches on the message/rfc822 type alone.
        emailIntent.setType("text/plain");

        emailIntent.setType("message/rfc822");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            // finish runs right after the chooser starts, so when the user is done with mail they
            // land on the screen before this one.
            finish();
            Log.i("Finished sending emai", "");
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(this,"There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Posts UserId, SessionToken and CommunityId to the share endpoint. The reply only closes the
     * progress dialog: no message is shown for success, rejection, malformed JSON or a network
     * error.
     */
    private void SHARE_COMMUNITY_SERVER() {
        startProgressDialog("Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.SHARE_COMMUNITY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("share_app_responce", response);
                try {
                    JSONObject user_data = new JSONObject(response);
                    String Message = "",ReturnCode="";
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        Message = user_data.getString("ReturnMessage");
                    }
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", ""+EncryptedUserId);
                params.put("SessionToken", ""+EncryptedSessionToken);
                params.put("CommunityId", ""+CommunityId);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Posts the favorite flag for CommunityId. getParams reads bol_fav when the request is sent,
     * so it carries the value onClick has just set.
     */
    private void ADD_FAV_COMMUNITY_SERVER() {
        startProgressDialog("Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.ADD_FAV_COMMUNITY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("asm_searchresult_Response", response);
                try {
                    JSONObject user_data = new JSONObject(response);
                    String ReturnCode = "", ReturnMessage = "";
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");


                    }
                    // On success the icon is re-applied for the state already set in onClick. On
                    // any other code, or when the request fails, the message is shown and bol_fav
                    // and the icon flip back.
                    if (ReturnCode.equalsIgnoreCase("1")) {
                        if(bol_fav){
                            img_fav.setImageResource(R.drawable.fav_selected);
                            bol_fav=true;
                            Toast.makeText(getApplicationContext(), "Community Added to Favorite List ", Toast.LENGTH_LONG).show();
                        }else{
                            if(!bol_fav) {
                                img_fav.setImageResource(R.drawable.fav);
                                bol_fav=false;
                            }
                            Toast.makeText(getApplicationContext(), "Community Removed from  Favorite List ", Toast.LENGTH_LONG).show();
                        }
                        stopProgressDialog();
                    } else {
                        Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                        bol_fav=!bol_fav;
                        img_fav.setImageResource(bol_fav ? R.drawable.fav_selected : R.drawable.fav);
                        stopProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                stopProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();
                showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
                // Undoes the flip from onClick so that the icon and bol_fav show the state from
                // before the tap.
                bol_fav=!bol_fav;
                img_fav.setImageResource(bol_fav ? R.drawable.fav_selected : R.drawable.fav);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", ""+EncryptedUserId);
                params.put("SessionToken", ""+EncryptedSessionToken);
                params.put("CommunityId", ""+CommunityId);
                // Concatenating a Boolean sends the text "true" or "false".
                params.put("IsFav", ""+bol_fav);
                Log.e("paramsparams","--"+params.get("CommunityId")+" "+params.get("IsFav"));

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Stores the map for set_data and tries to place the pin. If the reply has not arrived,
     * Latitude and Longitude still hold "0.00", so only the gestures get locked until the reply
     * calls set_data again.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap_ = googleMap;
        set_data();
    }
}
