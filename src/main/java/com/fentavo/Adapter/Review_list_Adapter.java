/*
 * Binds reviews into RecyclerView rows that show the reviewer, the review text, the date and a
 * star bar. Each time a row is created, the adapter also reloads the encrypted session token and
 * user id from Shaved_shared_preferences into its own fields. Binding reads only the review list
 * passed to the constructor.
 */
package com.fentavo.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.Setter_Getter.Review_list;
import com.fentavo.common.Shaved_shared_preferences;

import java.util.ArrayList;

public class Review_list_Adapter extends RecyclerView.Adapter<Review_list_Adapter.MyViewHolder> {
    private ArrayList<Review_list> arrayList;
    Context context;
    Activity activity;
    /**
     * These stay empty strings until the first row is created and are overwritten each time a row
     * is created after that.
     */
    String EncryptedUserId = "";
    String EncryptedSessionToken = "";
    String CommunityId = "";
    Shaved_shared_preferences shaved_shared_preferences;
    private SharedPreferences.Editor editor;


    public Review_list_Adapter(ArrayList<Review_list> arrayList, Activity mContext) {
        this.activity = (Activity) context;
        this.arrayList = arrayList;
        activity = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_view, parent, false);
        // A new preferences wrapper is built for every row created, not once for the adapter.
        shaved_shared_preferences = new Shaved_shared_preferences(activity);
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        holder.txt_name.setText(arrayList.get(listPosition).getReviewBy());
        holder.txt_review.setText(arrayList.get(listPosition).getReview());
        holder.txt_date.setText(arrayList.get(listPosition).getCreateDate());

        // Concatenating with "" turns the value into text. A null rating becomes "null", which is
        // not empty and so reaches parseInt and throws.
        String stars = "" + arrayList.get(listPosition).getRatingStars();
        Log.e("ratee", "--" + arrayList.get(listPosition).getRatingStars());
        if (!stars.equalsIgnoreCase("")) {
            // parseInt accepts whole numbers only: "4" sets four stars, while "4.5" throws
            // NumberFormatException. An empty rating clears the stars a recycled bar may hold.
            int rate = Integer.parseInt(stars);
            holder.ratingBar.setRating(rate);
        } else {
            holder.ratingBar.setRating(0);
        }

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the three text views and the rating bar once, when a row is inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        TextView txt_date;
        TextView txt_review;
        ImageView imageView;
        RatingBar ratingBar;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.txt_name = itemView.findViewById(R.id.txt_revew_name);
            this.txt_date = itemView.findViewById(R.id.txt_date);
            this.txt_review = itemView.findViewById(R.id.txt_reviw);

            this.ratingBar = itemView.findViewById(R.id.ratebar_review);
        }
    }
}
