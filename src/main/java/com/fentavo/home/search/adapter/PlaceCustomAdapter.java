/*
 * Adapter whose filter hands back the resultList field unchanged whenever the typed constraint is
 * non-null, and then only signals the view to refresh; it applies no results itself, so the rows
 * come from the superclass's own array.
 */
package com.fentavo.home.search.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

public class PlaceCustomAdapter extends ArrayAdapter<String> implements Filterable {
    Context context;
    /**
     * List returned as the filter result; it is read on the filter's background thread.
     */
    private ArrayList<String> resultList;

    public PlaceCustomAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
this.context = context;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                synchronized (filterResults) {
                    // A null constraint leaves count at 0, so publishResults invalidates the data
                    // set.
                    if (constraint != null) {
                        System.out.println(resultList);
                        Log.e("Error in Typing","---result list----"+resultList);
                        filterResults.values = resultList;
                        filterResults.count = resultList.size();
                       }
                    return filterResults;
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results' values are never applied here; only a change or an invalidation is
                // signalled.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();

                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }


}
