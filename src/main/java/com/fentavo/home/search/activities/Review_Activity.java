/*
 * Shows the reviews of one community in a vertical list, fetched from the server with a single
 * POST request when the screen opens. onCreate sets the layout and status bar, then initilize
 * reads the session values from preferences and the community id from the launching intent. These
 * fields must be set before REVIEW_LISTS runs, because getParams reads them when Volley builds the
 * request body. The response listener turns the RatingList array into Review_list rows and hands
 * them to a Review_list_Adapter. With no connection, only a toast is shown and the list stays
 * empty.
 */
package com.fentavo.home.search.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fentavo.Adapter.Review_list_Adapter;
import com.fentavo.Base.BaseActivity;
import com.fentavo.R;
import com.fentavo.Setter_Getter.Review_list;
import com.fentavo.applicationController.AppController;
import com.fentavo.common.Const;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds credentials read from Shaved_shared_preferences in initilize; they are empty strings until
 * then.
 */
public class Review_Activity extends BaseActivity {String EncryptedSessionToken = "";

      /**
       * comunity_id comes from the "cuminity_id" extra and is null if that extra is absent.
       */
      String EncryptedUserId = "";   String  comunity_id = "";
    RecyclerView  rcv_review;
    /**
     * Filled only by the response listener, and nothing clears it, so parsed rows are appended to
     * whatever it already holds.
     */
    ArrayList<Review_list> review_arrylist;
    ImageView img_back;

    Shaved_shared_preferences shaved_shared_preferences;

    LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_);
        Utils utils = new Utils();
        utils.setStatusBarGradiant(Review_Activity.this);
        // Must run after setContentView, because initilize looks up views in the inflated layout.
        initilize();
    }

    private void initilize() {
        review_arrylist = new ArrayList<>();
        rcv_review = findViewById(R.id.rcv_review);
        layoutManager = new LinearLayoutManager(Review_Activity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_review.setLayoutManager(layoutManager);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shaved_shared_preferences = new Shaved_shared_preferences(this);
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        // The key must match the launcher's extra spelling exactly, or this returns null.
        comunity_id = getIntent().getStringExtra("cuminity_id");

        if(AppController.getInstance().isOnline()) {
            REVIEW_LISTS();
        }else {
            Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
        }


    }
    private void REVIEW_LISTS() {
        // The dialog opened here is closed by both the success listener and the error listener.
        startProgressDialog("Please Wait...");
        // Volley delivers these callbacks on the main thread, which is why the listener can touch
        // views and show toasts directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.REVIEW_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("fav_list", response);
                        try {
                            JSONObject user_data = new JSONObject(response);

                            String ReturnMessage = "";
                            if (user_data.has("ReturnCode")) {
                                user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            // Success is judged by a substring of ReturnMessage, not by
                            // ReturnCode. For example, "Retrieved successfully." or any message
                            // containing "Success" passes; any other message, including an empty
                            // one, is shown as a toast.
                            if (ReturnMessage.contains("Retrieved successfully.") || ReturnMessage.contains("Success")) {
                                if (user_data.has("RatingList")) {
                                    JSONArray RatingList = user_data.getJSONArray("RatingList");
                                    if (RatingList.length() > 0) {
                                        // Each entry must have all four keys, because getString
                                        // throws JSONException on a missing key. That exception
                                        // jumps to the catch, so rows added before it stay in the
                                        // list but no adapter is attached.
                                        for (int i = 0; i < RatingList.length(); i++) {
                                            JSONObject jsonObject = RatingList.getJSONObject(i);
                                            String RatingStars = jsonObject.getString("RatingStars");
                                            String CreateDate = jsonObject.getString("CreateDate");
                                            String ReviewBy = jsonObject.getString("ReviewBy");
                                            String Review = jsonObject.getString("Review");

                                            Review_list review_list = new Review_list();
                                            review_list.setReview(Review);
                                            review_list.setRatingStars(RatingStars);
                                            review_list.setCreateDate(CreateDate);
                                            review_list.setReviewBy(ReviewBy);

                                            review_arrylist.add(review_list);

                                        }
                                    }
                                    // The adapter is attached only when at least one row was
                                    // parsed, so an empty RatingList leaves the RecyclerView
                                    // without an adapter.
                                    if (review_arrylist.size() > 0) {

                                        Review_list_Adapter reviewAdapter = new Review_list_Adapter(review_arrylist, Review_Activity.this);
                                        rcv_review.setAdapter(reviewAdapter);
                                    }
                                    stopProgressDialog();
                                }
                            } else {
                                    Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both a successful parse and a JSONException, so the dialog
                        // closes even when parsing fails.
                        stopProgressDialog();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error or timeout, the dialog closes and no message is
                        // shown.
                        stopProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as a form-encoded POST body. The "" + prefix turns a null
                // value into the text "null", for example when the community extra was missing.
                Map<String, String> params = new HashMap<String, String>();

                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("CommunityId", "" + comunity_id);
                Log.e("paramsparams", "-" + params);
                return params;
            }

        };
        // Volley's default timeout (2500 ms), retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the app-wide queue; the response arrives asynchronously after initilize has
        // returned.
        AppController.getInstance().addToRequestQueue(stringRequest);

}

}
