/*
 * Shows a list of strings as plain text rows in a RecyclerView, one row per string in list order.
 * Each row is a TextView built in code rather than inflated from a layout, as wide as the parent,
 * with dp padding and sp text size. onBindViewHolder only swaps the row's text, so a recycled row
 * keeps its styling.
 */
package com.fentavo.home.search.activities.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One text row per string, for the full lists of services, age groups and languages shown by
 * ViewMoreActivity.
 */
public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MyViewHolder> {

    private static final int TEXT_COLOR = 0xFF333333;

    private ArrayList<String> arrayList;

    public MoreAdapter(Context context, ArrayList<String> arrayList) {
        // A null list becomes an empty one, so getItemCount gives 0 instead of throwing.
        this.arrayList = arrayList != null ? arrayList : new ArrayList<String>();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dp values become pixels through the display density, and the cast truncates the
        // float: at density 2.0, 16 and 12 dp give 32 and 24 px, and at 1.5 they give 24 and 18.
        int horizontal = dp(parent, 16);
        int vertical = dp(parent, 12);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(TEXT_COLOR);
        return new MyViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.textView.setText(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private int dp(ViewGroup parent, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                parent.getResources().getDisplayMetrics());
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder(TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }
}
