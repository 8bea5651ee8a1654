/*
 * Lists communities in a RecyclerView, each row showing name, city and state, timing, distance,
 * phone numbers, a rating bar and a logo. The constructor keeps the caller's list as the shown
 * list and copies its items once into arrayListCopy. filter clears and refills that shown list
 * from the copy, so the caller's list object changes too. In a bound row, tapping a phone number
 * opens the dialer and tapping the row opens Detail_Search_List_Activity with the community id.
 */
package com.fentavo.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.Setter_Getter.Community_list;
import com.fentavo.common.Const;
import com.fentavo.home.search.activities.Detail_Search_List_Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class Search_list_Adapter extends RecyclerView.Adapter<Search_list_Adapter.MyViewHolder> implements Filterable {
    private ArrayList<Community_list> arrayList = new ArrayList<Community_list>();
    private ArrayList<Community_list> arrayListCopy;
    Context context;
    Activity activity;
    String image = "http://www.dreams.metroeve.com/wp-content/uploads/2017/06/Headlines-dreams-meaning.jpg";

    public Search_list_Adapter(ArrayList<Community_list> arrayList, Activity mContext) {
        this.activity = (Activity) context;
        activity = mContext;
        this.arrayList = arrayList;
        arrayListCopy = new ArrayList<Community_list>();
        // The snapshot is taken only here. Items added to the caller's list afterwards are lost
        // once filter runs.
        arrayListCopy.addAll(arrayList);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Matching is a case-insensitive substring test over community name, city, mobile number and
     * the miles text. For example "2" keeps a community whose miles text is "12.3". Empty text
     * restores every snapshot item, and null text throws.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        if (charText.length() == 0) {
            arrayList.addAll(arrayListCopy);
        } else {
            for (Community_list community : arrayListCopy) {
                if (community.getCommunityName().toLowerCase(Locale.getDefault()).contains(charText) ||
                        community.getCityName().toLowerCase(Locale.getDefault()).contains(charText) ||
                        community.getMobileNumber().toLowerCase(Locale.getDefault()).contains(charText)||
                        community.getMiles().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayList.add(community);
                }
            }
        }
        // Any rows may have changed, so all visible rows are rebound. The position each tap
        // listener captured is then replaced with a fresh one.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        holder.textViewName.setText(arrayList.get(listPosition).getCommunityName());
        final String Landline = arrayList.get(listPosition).getLandlineTollFeeNo();
        final String Mobile = arrayList.get(listPosition).getMobileNumber();

        holder.txt_status.setText(arrayList.get(listPosition).getTiming());
        holder.txt_city.setText(arrayList.get(listPosition).getCityName());

        // The state gets a ", " prefix only when a city precedes it. City "A" with state "B" shows
        // "A" then ", B". An empty state clears txt_state, which may hold a recycled row's text.
        if (!arrayList.get(listPosition).getCityName().equalsIgnoreCase("") &&
                !arrayList.get(listPosition).getStateName().equalsIgnoreCase("") ){
            holder.txt_state.setText(", "+arrayList.get(listPosition).getStateName());
        }
        else if (!arrayList.get(listPosition).getStateName().equalsIgnoreCase("") ){
            holder.txt_state.setText(arrayList.get(listPosition).getStateName());
        }
        else {
            holder.txt_state.setText("");
        }
        holder.txt_status.setText(arrayList.get(listPosition).getTiming());

        // Miles must be numeric text. Empty or non-numeric text throws NumberFormatException. "3"
        // shows " 3.0mi", with one decimal and a leading space, and the decimal separator follows
        // the default locale.
        Double miles = Double.parseDouble(arrayList.get(listPosition).getMiles());
        holder.txt_miles.setText((String.format(" %.1f", miles))+"mi");
        // A null rating becomes the text "null". That is not empty, so it reaches parseDouble
        // below and throws.
        String rating = "" + arrayList.get(listPosition).getRating();
        Log.e("dataxx","--"+arrayList.get(listPosition).getCommunityName());

        // With neither number present, both phone rows are hidden and no dial listeners are
        // attached during this bind.
        if (Mobile.equalsIgnoreCase("") && Landline.equalsIgnoreCase("")) {
            holder.mobile_ln.setVisibility(View.GONE);
            holder.land_ln.setVisibility(View.GONE);
        } else {
            // Each branch sets the visibility of every phone view, since a recycled row may carry
            // visibility from another community.
            if (!Landline.equalsIgnoreCase("") && !Mobile.equalsIgnoreCase("")) {
                holder.land_ln.setVisibility(View.VISIBLE);
                holder.mobile_ln.setVisibility(View.VISIBLE);
                holder.txt_mob.setVisibility(View.VISIBLE);
                holder.txt_lnd.setVisibility(View.VISIBLE);
                holder.txt_mob.setText(Mobile);
                holder.txt_lnd.setText(Landline);
            } else if (!Landline.equalsIgnoreCase("") && Mobile.equalsIgnoreCase("")) {
                holder.land_ln.setVisibility(View.VISIBLE);
                holder.mobile_ln.setVisibility(View.GONE);
                holder.txt_mob.setVisibility(View.GONE);
                holder.txt_lnd.setVisibility(View.VISIBLE);
                holder.txt_lnd.setText(Landline);
            } else {
                holder.land_ln.setVisibility(View.GONE);
                holder.mobile_ln.setVisibility(View.VISIBLE);
                holder.txt_mob.setVisibility(View.VISIBLE);
                holder.txt_lnd.setVisibility(View.GONE);
                holder.txt_mob.setText(Mobile);
            }

            holder.txt_mob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is read from the TextView at tap time, so it is the text this
                    // bind wrote. ACTION_DIAL opens the dialer with the number filled in but does
                    // not place the call.
                    String  NUMBER = holder.txt_mob.getText().toString();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + NUMBER));
                    activity.startActivity(callIntent);
                }
            });

            holder.txt_lnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String  NUMBER = holder.txt_lnd.getText().toString();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + NUMBER));
                    activity.startActivity(callIntent);
                }
            });
        }

        // The rating is parsed as a double and truncated, so "4.7" shows 4 stars and "4.2" also
        // shows 4. Non-numeric text throws. An empty rating shows no stars.
        if (!rating.equalsIgnoreCase("")) {
            int rate = (int) Double.parseDouble(arrayList.get(listPosition).getRating());
            holder.star_rate.setText(""+rate);
            holder.ratingBar_list.setRating(rate);
        } else {
            holder.ratingBar_list.setRating(0);
        }
        // The count text is hidden after every bind, so the whole-number rating is shown only
        // through the bar.
        holder.star_rate.setVisibility(View.GONE);

        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the position captured at bind time. The extra is sent as text, so a null id
                // arrives as "null".
                String CommunityId = arrayList.get(listPosition).getCommunityId();
                Log.e("CID_set", "--" + CommunityId);

                Intent intent = new Intent(activity, Detail_Search_List_Activity.class);
                intent.putExtra("CID", "" + CommunityId);
                activity.startActivity(intent);
            }
        });

        String LogoPath = arrayList.get(listPosition).getLogoPath();

        // An empty logo path shows humanity_logo, dropping any load still pending for a recycled
        // ImageView. Otherwise the path is appended to the community image base URL, and
        // humanity_logo is shown while loading and on failure.
        if (!LogoPath.equalsIgnoreCase("")){

            Picasso.with(activity)
                    .load(Const.IMAGE_BASE_URL_COMMUNITY+LogoPath)
                    .placeholder(R.drawable.humanity_logo)
                    .error(R.drawable.humanity_logo)
                    .into(holder.imageView);
        } else {
            Picasso.with(activity).cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.humanity_logo);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Finds every row view once, when a row is inflated. onBindViewHolder then only sets values,
     * visibility and listeners.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        TextView txt_city;
        TextView txt_state;
        LinearLayout detail;
        TextView txt_mob;
        TextView txt_lnd;
        TextView txt_status;
        TextView txt_miles;
        ImageView imageView;
        RatingBar ratingBar_list;
        TextView star_rate;

        LinearLayout mobile_ln;
        LinearLayout land_ln;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.land_ln = itemView.findViewById(R.id.land_ln);
            this.mobile_ln = itemView.findViewById(R.id.mobile_ln);
            this.textViewName = itemView.findViewById(R.id.txt_community_name);
            this.txt_state = itemView.findViewById(R.id.txt_state);
            this.detail = itemView.findViewById(R.id.ln_items_search_result);
            this.txt_city = itemView.findViewById(R.id.txt_city);
            this.txt_mob = itemView.findViewById(R.id.txt_mob);
            this.txt_lnd = itemView.findViewById(R.id.txt_lnd);
            this.txt_status = itemView.findViewById(R.id.txt_status);

            this.txt_miles = itemView.findViewById(R.id.txt_radius);
            this.imageView = itemView.findViewById(R.id.img_community);
            this.ratingBar_list = itemView.findViewById(R.id.ratebar_comunity);
            this.star_rate = itemView.findViewById(R.id.star_rate);
        }
    }
}
