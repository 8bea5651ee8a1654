/*
 * Fills a list or grid of categories, each cell showing a category name and a logo loaded by
 * Picasso. getView reuses convertView when one is given, keeping the cell's looked-up views in a
 * holder stored as the view's tag. getCount, getItem and getItemId all read the list passed to the
 * constructor.
 */
package com.fentavo.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.Setter_Getter.Category_list;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class News_Adapter extends BaseAdapter {
    private ArrayList<Category_list> arrayList = new ArrayList<Category_list>();
    Context context;
    Activity activity;

    public News_Adapter(ArrayList<Category_list> arrayItemslist, Activity mContext) {
        this.activity = (Activity) context;
        this.arrayList = arrayItemslist;
        activity = mContext;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int pos) {
        return arrayList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Returns the index of the first element equal to the item, as judged by
        // Category_list.equals. If positions 0 and 3 hold equal items, getItemId(3) gives 0.
        return arrayList.indexOf(getItem(pos));
    }

    @Override
    public View getView(final int listPosition, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        MyViewHolder viewHolder;

        // A new cell is inflated only when nothing is recycled. Its views are found once and kept
        // as the tag, and a recycled cell gets its holder back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_gridview, parent, false);

            viewHolder = new MyViewHolder();
            viewHolder.detail = convertView.findViewById(R.id.ln_detail);
            viewHolder.textViewName = convertView.findViewById(R.id.txt_grid_category);
            viewHolder.imageView = convertView.findViewById(R.id.img_grid_category);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        viewHolder.textViewName.setText(arrayList.get(listPosition).getCategoryName());

        // Calling into() on a recycled ImageView makes Picasso replace that view's earlier pending
        // request. loading_image is shown both while loading and when loading fails.
        Picasso.with(activity).load(arrayList.get(listPosition).getLogoPath())
                .placeholder(R.drawable.loading_image)
                .error(R.drawable.loading_image)
                .into(viewHolder.imageView);

        return convertView;
    }

    /**
     * Holds the cell's views so they are found once per inflated cell and not on every getView.
     */
    public static class MyViewHolder {
        TextView textViewName;
        ImageView imageView;
        LinearLayout detail;
        TextView Date, Time;
    }

    private String changeDate(String date) {
        //Assuming postfix date is in dd/MM/yyyy format
        SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date newDate = spf.parse(date);
            spf = new SimpleDateFormat("MMM dd, yyyy");
            date = spf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
