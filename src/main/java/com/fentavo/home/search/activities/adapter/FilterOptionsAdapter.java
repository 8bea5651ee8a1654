/*
 * Shows selectable filter options, with a tick on each active one, lets the user narrow them by
 * text and reports selection changes to a callback. filter rebuilds the shown list from the
 * allOptions snapshot taken in the constructor. onBindViewHolder gives each row a click handler
 * that either toggles the option or, in isCountry mode, makes it the only active one and writes
 * its id to the static FiltersActivity.CountryId_filter. Active state lives on the shared
 * FilterOption objects, so it survives filtering.
 */
package com.fentavo.home.search.activities.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.home.search.activities.FiltersActivity;
import com.fentavo.param.FilterOption;

import java.util.ArrayList;
import java.util.Locale;

public class FilterOptionsAdapter extends RecyclerView.Adapter<FilterOptionsAdapter.MyViewHolder> implements Filterable {

    private ArrayList<FilterOption> filterOptions;
    private mCallBack callBack;
    private boolean isCountry;
    private ArrayList<FilterOption> allOptions;

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * The position passed is the index in the shown, possibly filtered, list, not in allOptions.
     */
    public interface mCallBack {
        void setOptionActive(final int listPosition, final boolean isActive);
    }

    /**
     * filterOptions is kept by reference, so filter() also changes the caller's list. allOptions
     * copies only the references, so both lists share the same FilterOption objects and their
     * active flags.
     */
    public FilterOptionsAdapter(@NonNull Context context, ArrayList<FilterOption> filterOptions, boolean isCountry, mCallBack callBack) {
        this.filterOptions = filterOptions;
        // The isCountry argument is what switches on single-select mode.
        this.isCountry = isCountry;
        this.callBack = callBack;

        allOptions = new ArrayList<>();
        this.allOptions.addAll(filterOptions);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // inflate the item Layout
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter_options, viewGroup, false);
        return new MyViewHolder(v);
    }

    /**
     * Matching is a case-insensitive substring test. For example, with titles "India" and
     * "Indonesia", "IND" becomes "ind" and keeps both, while an empty string restores the full
     * snapshot. A null argument throws.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        filterOptions.clear();
        if (charText.length() == 0) {
            filterOptions.addAll(allOptions);
        } else {
            for (FilterOption option : allOptions) {
                if (option.getTitle().toLowerCase(Locale.getDefault()).contains(charText) ||
                        option.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    filterOptions.add(option);
                }
            }
        }
        notifyDataSetChanged();
    }



    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // A new listener is set on every bind, and the position it captures stays fixed until the
        // row is bound again; notifyDataSetChanged after every click rebinds all rows.
        holder.ll_selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("isCountry","--"+isCountry);
                if (isCountry) {
                    // Only options in the current shown list are cleared, so an option hidden by
                    // the filter keeps its active flag.
                    for (int i = 0; i < filterOptions.size(); i++) {
                        filterOptions.get(i).setActive(false);
                    }
                    filterOptions.get(position).setActive(true);
                    FiltersActivity.CountryId_filter = filterOptions.get(position).getId();
                    Log.e("CountryId_filter_","--"+FiltersActivity.CountryId_filter);
                    // In single-select mode the callback always receives true, even when the
                    // tapped option was already active.
                    callBack.setOptionActive(position, true);
                } else {
                    // In multi-select mode each tap flips the option's flag and reports its new
                    // value.
                    if (filterOptions.get(position).getActive()) {
                        filterOptions.get(position).setActive(false);
                        callBack.setOptionActive(position, false);
                    } else {
                        filterOptions.get(position).setActive(true);
                        callBack.setOptionActive(position, true);
                    }
                }
                notifyDataSetChanged();
            }
        });
        holder.txt_content.setText(filterOptions.get(position).getTitle());
        // Both branches set visibility, because recycled holders keep the tick state of the row
        // they showed before.
        if (filterOptions.get(position).getActive()) {
            holder.img_tick.setVisibility(View.VISIBLE);
        } else {
            holder.img_tick.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return filterOptions.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_selection;
        private TextView txt_content;
        private ImageView img_tick;

        /**
         * These ids must exist in the item_filter_options layout inflated in onCreateViewHolder.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_selection = itemView.findViewById(R.id.ll_selection);
            txt_content = itemView.findViewById(R.id.txt_content);
            img_tick = itemView.findViewById(R.id.img_tick);
        }
    }
}
