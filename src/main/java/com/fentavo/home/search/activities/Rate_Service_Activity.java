/*
 * Lets the user rate a community with stars, a title and a review, and posts the rating to the
 * server. onCreate fills the header from the intent extras, records current_date once, and loads
 * the encrypted user id and session token from Shaved_shared_preferences. From then on, the rating
 * bar keeps rate up to date. Submitting reads both text fields and requires a positive rating and
 * a connection. RATTING_COMMUNITY then sends a Volley form POST to Const.COMMUNITY_RATTING. When
 * the reply's message reports success, the screen closes after a short delay.
 */
package com.fentavo.home.search.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fentavo.Base.BaseActivity;
import com.fentavo.R;
import com.fentavo.applicationController.AppController;
import com.fentavo.common.Const;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Rate_Service_Activity extends BaseActivity {
    ImageView img_back, detail_image_;
    Button btn_submit;
    TextView txt_city_name, txt_state_name, txt_community_name;
    RatingBar ratingBar_rate;
    String communtity_id = "", community_name = "", city = "", state = "", LogoPath = "";
    /**
     * Stays at zero until the user moves the bar, and submit is refused while it is zero.
     */
    double rate = 0;
    String review = "";
    String Title = "";
    /**
     * Set once in onCreate rather than at submit time, so the request carries the time the screen
     * was opened.
     */
    String current_date = "";
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    EditText type_comment;
    EditText type_title;
    Shaved_shared_preferences shaved_shared_preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate__service_);
        Utils utils = new Utils();
        utils.setStatusBarGradiant(this);
        detail_image_ = findViewById(R.id.detail_image_);
        txt_city_name = findViewById(R.id.txt_city);
        txt_state_name = findViewById(R.id.txt_state);
        txt_community_name = findViewById(R.id.txt_community_name);
        ratingBar_rate = findViewById(R.id.ratebar_detail);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // Uses a 24-hour clock with the device's default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        current_date = df.format(c.getTime());

        type_comment = findViewById(R.id.type_comment);
        type_title = findViewById(R.id.type_title);
        shaved_shared_preferences = new Shaved_shared_preferences(this);
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        ratingBar_rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rate = rating;
            }
        });
        Intent intent = getIntent();
        communtity_id = intent.getStringExtra("Community_id");
        community_name = intent.getStringExtra("Communtiy_name");
        city = intent.getStringExtra("city");
        state = intent.getStringExtra("state");
        LogoPath = intent.getStringExtra("LogoPath");
        // Each label is filled only when its extra is present. The community name is shown only
        // when the community id is present.
        if (communtity_id != null) {
            txt_community_name.setText(community_name);
        }
        if (state != null) {
            txt_state_name.setText(state);
        }
        if (city != null) {
            txt_city_name.setText(city + ", ");
        }
        // LogoPath has no null check, so this extra is required. The URL is
        // IMAGE_BASE_URL_COMMUNITY followed by the path, and humanity_logo is shown while loading
        // and when loading fails.
        if (!LogoPath.equalsIgnoreCase(""))
            Picasso.with(getApplicationContext())
                    .load(Const.IMAGE_BASE_URL_COMMUNITY + LogoPath)
                    .placeholder(R.drawable.humanity_logo)
                    .error(R.drawable.humanity_logo)
                    .into(detail_image_);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                Title = type_title.getText().toString();
                review = type_comment.getText().toString();
                // The rating is checked before connectivity, so an unrated submit gets the rating
                // message even when offline.
                if (rate > 0) {
                    if (AppController.getInstance().isOnline()) {
                        RATTING_COMMUNITY();
                    } else {
                        Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "Please Mark Rating", Toast.LENGTH_LONG).show();
                }


                break;

        }
    }

    private void RATTING_COMMUNITY() {
        startProgressDialog("Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.COMMUNITY_RATTING,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm_searchresult_Response", response);
                        try {
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "", ReturnMessage = "";
                            // Both fields are optional in the reply, and each one stays empty when
                            // it is missing.
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            // Success is judged only by the message text containing "success" or
                            // "Success". For example, "Rating saved successfully" counts, and
                            // "SUCCESS" does not.
                            if (ReturnMessage.contains("success") || ReturnMessage.contains("Success")) {
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                                stopProgressDialog();
                                // Volley delivers the response on the main thread, so this Handler
                                // runs onBackPressed there about 500 ms later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            onBackPressed();
                                        } catch (Exception ex) {
                                            ex.getMessage();
                                        }
                                    }
                                }, 500);
                            } else {
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopProgressDialog();
                        }
                        stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("CommunityId", "" + communtity_id);
                params.put("CurrentDate", "" + current_date);
                params.put("Stars", "" + rate);
                params.put("Title", "" + Title);
                params.put("Review", "" + review);
                return params;
            }
        };
        // Volley's default timeout, retry count and backoff, so a server that never answers ends in
        // the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // The request runs asynchronously, and the dialog opened at the start of this method stays
        // up until one of the two listeners dismisses it.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
