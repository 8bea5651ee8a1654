/*
 * Shows favourite communities in a RecyclerView and lets the user phone them, open their details,
 * or remove them from favourites. Binding a row fills the name, timing, place, phone rows, rating
 * and logo from its Fav_Community_list entry and attaches click listeners. Removal goes through a
 * confirmation dialog. The row's community id is kept in a shared field, the dialog's yes button
 * checks connectivity and posts the removal, and a success reply starts HomeActivity and finishes
 * the host activity. The user id and session token sent with that post are read from preferences
 * when view holders are created.
 */
package com.fentavo.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fentavo.R;
import com.fentavo.Setter_Getter.Fav_Community_list;
import com.fentavo.applicationController.AppController;
import com.fentavo.common.Const;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.home.search.activities.DetailFavourite;
import com.fentavo.startup.HomeActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fav_list_Adapter extends RecyclerView.Adapter<Fav_list_Adapter.MyViewHolder> {
    Context context;
    private SharedPreferences.Editor editor;
    private ArrayList<Fav_Community_list> arrayList = new ArrayList<>();
    /**
     * The initializer casts context while it is still null, so activity holds null until the
     * constructor assigns it.
     */
    Activity activity = (Activity) context;
    String EncryptedUserId = "";
    String EncryptedSessionToken = "";
    /**
     * Set by the mark-favourite click just before the dialog opens, and read later by getParams.
     * Because one field serves every row, the last row tapped is the one whose id is sent.
     */
    String CommunityId = "";
    Shaved_shared_preferences shaved_shared_preferences;

    public Fav_list_Adapter(ArrayList<Fav_Community_list> arrayList, Activity mContext) {
        this.arrayList = arrayList;
        this.activity = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false);
        // Runs before any row is bound, so the token and user id are loaded before a remove click
        // can reach getParams. They are re-read each time a holder is created.
        this.shaved_shared_preferences = new Shaved_shared_preferences(this.activity);
        this.EncryptedSessionToken = this.shaved_shared_preferences.get_EncryptedSessionToken();
        this.EncryptedUserId = this.shaved_shared_preferences.get_EncryptedUserId();
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        holder.textViewName.setText(this.arrayList.get(listPosition).getCommunityName());
        holder.txt_status.setText(this.arrayList.get(listPosition).getTiming());
        String City = this.arrayList.get(listPosition).getCityName();
        String State = this.arrayList.get(listPosition).getStateName();
        // Joins the non-empty parts. For example, City "Pune" and State "MH" give "Pune, MH", City
        // "Pune" alone gives "Pune", and otherwise the state is shown even if it is empty.
        if (!State.equalsIgnoreCase("") && !City.equalsIgnoreCase("")) {
            holder.txt_city.setText(City + ", " + State);
        } else if (!City.equalsIgnoreCase("")) {
            holder.txt_city.setText(City);
        } else {
            holder.txt_city.setText(State);
        }
        final String Mobile = this.arrayList.get(listPosition).getMobileNumber();
        final String Landline = this.arrayList.get(listPosition).getLandlineTollFeeNo();
        // With neither number set, both rows are hidden and no dial listeners are attached in this
        // bind.
        if (Mobile.equalsIgnoreCase("") && Landline.equalsIgnoreCase("")) {
            holder.mobile_ln.setVisibility(View.GONE);
            holder.land_ln.setVisibility(View.GONE);
        } else {
            if (Landline.equalsIgnoreCase("") || Mobile.equalsIgnoreCase("")) {
                // Only a landline shows the landline row. Any other one-sided case means only the
                // mobile is set. The other row is hidden, as a recycled row may show it.
                if (!Landline.equalsIgnoreCase("") && Mobile.equalsIgnoreCase("")) {
                    holder.land_ln.setVisibility(View.VISIBLE);
                    holder.mobile_ln.setVisibility(View.GONE);
                    holder.txt_lnd.setText("" + Landline);
                } else {
                    holder.mobile_ln.setVisibility(View.VISIBLE);
                    holder.land_ln.setVisibility(View.GONE);
                    holder.txt_mob.setText(Mobile);
                }
            } else {
                holder.mobile_ln.setVisibility(View.VISIBLE);
                holder.land_ln.setVisibility(View.VISIBLE);
                holder.txt_mob.setText(Mobile);
                holder.txt_lnd.setText("" + Landline);
            }
            // Dials whatever text the view holds when tapped. ACTION_DIAL only opens the dialer
            // with the number filled in and places no call.
            holder.txt_mob.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String NUMBER = holder.txt_mob.getText().toString();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + NUMBER));
                    Fav_list_Adapter.this.activity.startActivity(callIntent);
                }
            });
            holder.txt_lnd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String NUMBER = holder.txt_lnd.getText().toString();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + NUMBER));
                    Fav_list_Adapter.this.activity.startActivity(callIntent);
                }
            });
        }
        Log.e("ratee", "--" + this.arrayList.get(listPosition).getRating());
        // An empty rating sets the bar and count back to the layout's 0, as a recycled row may
        // show another's.
        if (!this.arrayList.get(listPosition).getRating().equalsIgnoreCase("")) {
            // The rating is parsed as a double and then truncated, so "4.7" shows 4 stars and the
            // count "4". Text that is not a number throws NumberFormatException here.
            int rate = (int) Double.parseDouble(this.arrayList.get(listPosition).getRating());
            holder.ratingBar_fav.setRating(rate);
            holder.rate_count.setText("" + rate);
        } else {
            holder.ratingBar_fav.setRating(0);
            holder.rate_count.setText("0");
        }
        // Remembers which community to remove before showing the dialog, because
        // REMOVE_FAV_COMMUNITY_SERVER takes its id from the CommunityId field, not from an
        // argument.
        holder.ll_mark_fav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fav_list_Adapter.this.CommunityId = Fav_list_Adapter.this.arrayList.get(listPosition).getCommunityId();
                CustomDialogPrimary cdd = new CustomDialogPrimary(Fav_list_Adapter.this.activity);
                cdd.show();
            }
        });
        String imageUri = this.arrayList.get(listPosition).getLogoPath();
        Log.e("imageUriimageUri", "--" + imageUri);
        // A null, empty or literal "null" path shows the layout's logo, dropping any load still
        // pending for a recycled row. The logo is also the placeholder and error image.
        if (imageUri != null && !imageUri.equalsIgnoreCase("") && !imageUri.equalsIgnoreCase("null")) {
            Picasso.with(this.activity).load(Const.IMAGE_BASE_URL_COMMUNITY + imageUri).fit().centerCrop().placeholder(R.drawable.humanity_logo).error(R.drawable.humanity_logo).into(holder.imageView);
        } else {
            Picasso.with(this.activity).cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.humanity_logo);
        }
        // The id is prefixed with "" for the CID extra, so a null id is passed as the text "null".
        holder.detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String CommunityId = Fav_list_Adapter.this.arrayList.get(listPosition).getCommunityId();
                Intent mpIntent = new Intent(Fav_list_Adapter.this.activity, DetailFavourite.class);
                mpIntent.putExtra("CID", "" + CommunityId);
                Fav_list_Adapter.this.activity.startActivity(mpIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.arrayList.size();
    }

    /**
     * Looks up each child view once per holder, so binding only sets values on it.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout detail;
        ImageView imageView;
        LinearLayout land_ln;
        LinearLayout ll_mark_fav;
        LinearLayout mobile_ln;
        TextView rate_count;
        RatingBar ratingBar_fav;
        TextView textViewName;
        TextView txt_city;
        TextView txt_lnd;
        TextView txt_mob;
        TextView txt_status;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.mobile_ln = itemView.findViewById(R.id.mobile_ln);
            this.land_ln = itemView.findViewById(R.id.land_ln);
            this.ll_mark_fav = itemView.findViewById(R.id.ll_mark_fav);
            this.detail = itemView.findViewById(R.id.detail_);
            this.textViewName = itemView.findViewById(R.id.txt_community_name);
            this.txt_city = itemView.findViewById(R.id.txt_city);
            this.txt_lnd = itemView.findViewById(R.id.txt_lnd);
            this.txt_mob = itemView.findViewById(R.id.txt_mob);
            this.txt_status = itemView.findViewById(R.id.txt_status);
            this.imageView = itemView.findViewById(R.id.img_community);
            this.ratingBar_fav = itemView.findViewById(R.id.ratebar_fav);
            this.rate_count = itemView.findViewById(R.id.rate_count);
        }
    }

    /**
     * POST with IsFav "false". A ReturnCode of "1" sets move to 1, starts HomeActivity
     * and finishes the current activity. Any other code shows the server's message.
     */
    private void REMOVE_FAV_COMMUNITY_SERVER() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.ADD_FAV_COMMUNITY, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response_fav", response);
                try {
                    // Missing keys leave the empty defaults. A reply without ReturnCode therefore
                    // falls to the else branch and toasts an empty message.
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
                        // Stored in preferences before HomeActivity starts, and the current
                        // activity is then finished, so the list is rebuilt rather than updated in
                        // place.
                        Fav_list_Adapter.this.shaved_shared_preferences.set_move(1);
                        Fav_list_Adapter.this.activity.startActivity(new Intent(Fav_list_Adapter.this.activity, HomeActivity.class));
                        Fav_list_Adapter.this.activity.finish();
                        Toast.makeText(Fav_list_Adapter.this.activity, "Community Removed from Favourite List", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Fav_list_Adapter.this.activity, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is logged and shown as an error toast, and nothing
                    // else changes.
                    e.printStackTrace();
                    Toast.makeText(Fav_list_Adapter.this.activity, "Error " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only show a toast, and the favourite stays in the list.
                Toast.makeText(Fav_list_Adapter.this.activity, "Error " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("UserId", "" + Fav_list_Adapter.this.EncryptedUserId);
                params.put("SessionToken", "" + Fav_list_Adapter.this.EncryptedSessionToken);
                params.put("CommunityId", "" + Fav_list_Adapter.this.CommunityId);
                params.put("IsFav", "false");
                return params;
            }
        };
        // Volley's default initial timeout (2500 ms), one retry, backoff multiplier 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app's shared request queue.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Confirmation dialog for removal. Yes dismisses it and, only when online, sends the removal
     * request. No just dismisses it.
     */
    class CustomDialogPrimary extends Dialog {
        public Activity c;
        public Dialog d;
        public TextView no;
        public TextView yes;

        public CustomDialogPrimary(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No title bar; this must be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.primary_delete);
            this.yes = findViewById(R.id.btn_ok);
            this.no = findViewById(R.id.btn_no);
            this.yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CustomDialogPrimary.this.dismiss();
                    // Without a connection no request is queued, and the stored CommunityId stays
                    // until the next mark-favourite click.
                    if (AppController.getInstance().isOnline()) {
                        Fav_list_Adapter.this.REMOVE_FAV_COMMUNITY_SERVER();
                    } else {
                        Toast.makeText(Fav_list_Adapter.this.activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            this.no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CustomDialogPrimary.this.dismiss();
                }
            });
        }
    }
}
