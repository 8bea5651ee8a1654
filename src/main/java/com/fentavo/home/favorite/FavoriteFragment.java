/*
 * Loads the favourite communities of the user whose encrypted id and session token are saved in
 * preferences, and lists them in a vertical RecyclerView, or shows an empty-state layout when
 * there are none. onCreateView hands the inflated view to initializeInterface. That method stores
 * the id, the token and a timestamp in fields, queues a Volley POST when online, and then binds
 * the two views. The response listener parses the JSON into Fav_Community_list objects, appends
 * them to list_comminty_services and hands that list to a new Fav_list_Adapter. A progress dialog
 * opened before the request is closed by both the success and the error listener.
 */
package com.fentavo.home.favorite;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fentavo.Adapter.Fav_list_Adapter;
import com.fentavo.Base.BaseFragment;
import com.fentavo.R;
import com.fentavo.Setter_Getter.Fav_Community_list;
import com.fentavo.applicationController.AppController;
import com.fentavo.common.Const;
import com.fentavo.common.Shaved_shared_preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's favourite communities.
 * Use the {@link FavoriteFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FavoriteFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
 private RecyclerView rcv_favorite;
    LinearLayout ln_empty_fav;
    private String mParam1;
    private String mParam2;

    public FavoriteFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FavoriteFragment.
     */
    public static FavoriteFragment newInstance(String param1, String param2) {
        // The two strings travel in the arguments bundle, which the framework keeps when it
        // recreates the fragment, so onCreate can read them back.
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance, and the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        // Each newly created view goes through initializeInterface, so every view creation starts
        // a fresh network load.
        return initializeInterface(view);
    }
    /**
     * These are set in initializeInterface and read by getParams only when Volley builds the
     * request body, which happens after they are filled.
     */
    String EncryptedSessionToken = "", EncryptedUserId = "",formattedDate="";
    Shaved_shared_preferences shaved_shared_preferences;
    public View initializeInterface(View view)
    {
        // The list is replaced on every call, and the response listener appends to whichever list
        // this field holds when it runs.
        list_comminty_services = new ArrayList<>();
        shaved_shared_preferences = new Shaved_shared_preferences(baseActivity);
        EncryptedSessionToken=shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId =shaved_shared_preferences.get_EncryptedUserId();
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // CurrentDate is sent as device-local time in this 24-hour pattern, and the formatter uses
        // the default locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formattedDate = df.format(c.getTime());

        // When offline, only a toast appears: no request is sent, and the list and empty views
        // keep the visibility the layout gives them.
        if (AppController.getInstance().isOnline()) {
            FAVOURITE_COMMUNITES_LISTS();
        } else {
            Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        // These views are found after the request is queued. That works because Volley delivers
        // the response on the main thread, which cannot run it until this method has returned.
        ln_empty_fav=view.findViewById(R.id.ln_empty_fav);
        rcv_favorite=view.findViewById(R.id.rcv_favorite);
        rcv_favorite.setItemAnimator(new DefaultItemAnimator());
        // The overrides fix horizontal scrolling off and vertical scrolling on, whatever the
        // content size.
        rcv_favorite.setLayoutManager(new LinearLayoutManager(baseActivity,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        return view;
    }
    ArrayList<Fav_Community_list> list_comminty_services;
    private void FAVOURITE_COMMUNITES_LISTS() {
        // The dialog is opened here and closed in both listeners, so every way the request can end
        // dismisses it.
        baseActivity.startProgressDialog("Please Wait...");

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Const.FAV_COMMUNITY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("fav_list", response);
                        try {
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            JSONArray favourite_list = null;
                            String CommunityId="";
                            String CommunityName = "";
                            String MobileNumber = "";
                            String LandlineTollFeeNo ="";
                            String Latitude ="";
                            String Longitude ="";
                            String Rating ="";
                            String CityName ="";
                            String StateName ="";
                            String Timing ="";
                            String LogoPath ="";
                            String LandISDCode="";
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            // Success is judged by the message text alone: either an exact
                            // "Retrieved Successfully." in any letter case, or any message
                            // containing "Success" with that capital S. Any other message shows
                            // the empty layout.
                            if (ReturnMessage.equalsIgnoreCase("Retrieved Successfully.") || ReturnMessage.contains("Success")) {
                                if (user_data.has("FavouriteCommunitiesList")) {
                                    favourite_list = user_data.getJSONArray("FavouriteCommunitiesList");


                                    // An empty array shows the empty layout, and the size check
                                    // below then finds no items, so no adapter is set.
                                    if (favourite_list.length() > 0) {
                                        for (int i = 0; i < favourite_list.length(); i++) {
                                            JSONObject jsonObject = favourite_list.getJSONObject(i);
                                            // getString throws JSONException when a key is
                                            // missing, which aborts the whole loop. Items added
                                            // before that stay in the list, no adapter is set, and
                                            // the catch shows the error.
                                            CommunityId=jsonObject.getString("CommunityId");
                                            CommunityName = jsonObject.getString("CommunityName");
                                            MobileNumber = jsonObject.getString("MobileNumber");
                                            LandlineTollFeeNo = jsonObject.getString("LandlineTollFeeNo");
                                            Latitude = jsonObject.getString("Latitude");
                                            Longitude = jsonObject.getString("Longitude");
                                            Rating = jsonObject.getString("Rating");
                                            CityName = jsonObject.getString("CityName");
                                            StateName = jsonObject.getString("StateName");
                                            Timing = jsonObject.getString("Timing");
                                            LogoPath = jsonObject.getString("LogoPath");
                                            LandISDCode= jsonObject.getString("LandISDCode");
                                            // The ISD code is prefixed only to a non-empty number,
                                            // so "91" and "1234567" become "91-1234567", while an
                                            // empty number stays empty instead of showing a bare
                                            // prefix.
                                            if (!LandlineTollFeeNo.equalsIgnoreCase("")) {
                          LandlineTollFeeNo = LandISDCode+"-"+LandlineTollFeeNo;

                                            }
                                            Fav_Community_list fav_community_list = new Fav_Community_list();
                                            fav_community_list.setCommunityId(CommunityId);
                                            fav_community_list.setCommunityName(CommunityName);
                                            fav_community_list.setMobileNumber(MobileNumber);
                                            fav_community_list.setLandlineTollFeeNo(LandlineTollFeeNo);
                                            fav_community_list.setLatitude(Latitude);
                                            fav_community_list.setLongitude(Longitude);
                                            fav_community_list.setRating(Rating);
                                            fav_community_list.setCityName(CityName);
                                            fav_community_list.setStateName(StateName);
                                            fav_community_list.setTiming(Timing);
                                            fav_community_list.setLogoPath(LogoPath);

                                            list_comminty_services.add(fav_community_list);
                                        }
                                    } else {
                                        ln_empty_fav.setVisibility(View.VISIBLE);
                                        rcv_favorite.setVisibility(View.GONE);

                                    }
                                    // A new adapter is built over the whole field list each time a
                                    // response arrives carrying items.
                                    if (list_comminty_services.size() > 0) {
                                        ln_empty_fav.setVisibility(View.GONE);
                                        rcv_favorite.setVisibility(View.VISIBLE);
                                        Fav_list_Adapter adapter_services = new Fav_list_Adapter(list_comminty_services, baseActivity);
                                        rcv_favorite.setAdapter(adapter_services);
                                    }
                                    baseActivity.stopProgressDialog();
                                } else {
                                    // A success message without the FavouriteCommunitiesList key
                                    // is treated as having no favourites.
                                    ln_empty_fav.setVisibility(View.VISIBLE);
                                    rcv_favorite.setVisibility(View.GONE);
                                }
                            }
                            else {
                                ln_empty_fav.setVisibility(View.VISIBLE);
                                rcv_favorite.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The toast shows the parser's message, such as the name of a missing
                            // key.
                            baseActivity.showToast("Error " + e.getMessage(), Toast.LENGTH_SHORT);
                        }
                        // This line runs after every parsing path, including the catch.
                        baseActivity.stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures, HTTP error statuses and timeouts that remain after the
                        // retry all end here instead of in onResponse.
                        baseActivity.stopProgressDialog();
                        baseActivity.showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // StringRequest sends this map form-encoded as the POST body.
                Map<String, String> params = new HashMap<String, String>();
                // If a stored value is null, the concatenation sends the text "null" instead of
                // failing.
                params.put("UserId", ""+EncryptedUserId);
                params.put("SessionToken", ""+EncryptedSessionToken);
                params.put("CurrentDate", ""+formattedDate);

                return params;
            }
        };

        // Volley's default timeout (2500 ms), so a server that never answers ends in the error
        // listener. The request gets one retry, whose timeout the multiplier of 1.0 doubles.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app's shared request queue.
        AppController.getInstance().addToRequestQueue(stringRequest);


    }
}
