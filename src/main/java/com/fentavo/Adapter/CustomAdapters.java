/*
 * Backs a list of FilterOption rows in which tapping a row flips that option's active flag, tells
 * the callback the position and the new state, and redraws the list so the tick image appears or
 * disappears. getView inflates a fresh row on every call and stores its views in shared fields,
 * which each call reassigns. The click listener reads the list by its captured position, not
 * through those fields. getItem and getItemId always return null and 0.
 */
package com.fentavo.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.param.FilterOption;

import java.util.ArrayList;

public class CustomAdapters extends  BaseAdapter{
    Context context;
    private ArrayList<FilterOption>filterOptions;
    LayoutInflater inflater;
    private TextView txt_content;
    private ImageView img_tick;
    /**
     * Told about each toggle only after the FilterOption in the list has been changed, so the list
     * and the callback agree.
     */
    private mCallBack callBack;
    private LinearLayout ll_selection;



    public CustomAdapters(Context applicationContext, ArrayList<FilterOption> filterOptions, mCallBack callBack) {
        this.context = applicationContext;
        this.filterOptions = filterOptions;
        this.callBack = callBack;
        inflater = LayoutInflater.from(applicationContext);

    }

    @Override
    public int getCount() {
        return filterOptions.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.item_filter_options, null);
        ll_selection=view.findViewById(R.id.ll_selection);
        txt_content=view.findViewById(R.id.txt_content);
        img_tick=view.findViewById(R.id.img_tick);
        ll_selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag for this position. For example, an active option becomes
                // inactive and the callback gets (position, false).
                if (filterOptions.get(position).getActive()){
                    filterOptions.get(position).setActive(false);
                    callBack.setOptionActive(position, false);
                }else {
                    filterOptions.get(position).setActive(true);
                    callBack.setOptionActive(position,true);
                }
                // Redraws every row, so this row's tick is hidden or shown again from the updated
                // flag.
                notifyDataSetChanged();
            }
        });
        Log.e("data_age__", "--" + filterOptions.get(position).getTitle());

        txt_content.setText(filterOptions.get(position).getTitle());

        // The tick is shown only for active options. GONE also removes the space the tick takes in
        // the row.
        if (filterOptions.get(position).getActive()){
            img_tick.setVisibility(View.VISIBLE);
        }else {
            img_tick.setVisibility(View.GONE);
        }
        return view;
    }


    public interface mCallBack {
        void setOptionActive(int position, boolean active);
    }
}
