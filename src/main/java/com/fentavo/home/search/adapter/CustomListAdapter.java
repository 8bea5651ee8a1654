/*
 * Backs an AutoCompleteTextView drop-down with a list of strings. Rows are served from dataList,
 * which the filter replaces with the entries of a saved full copy that contain the shared
 * SearchFragment.SEARCH text, so getCount, getItem and getView follow the latest filter pass. Each
 * row's text view handles its own tap: it writes the item into the attached field, closes the
 * drop-down and hides the keyboard through the static hideKeyboard helper.
 */
package com.fentavo.home.search.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.home.search.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdapter extends ArrayAdapter {
    /**
     * Rows currently shown; it starts as the list passed in and is replaced by each filter result.
     */
    private List<String> dataList;
    /**
     * Full unfiltered copy, made on the first filter pass and not changed after, so later passes
     * filter from the complete list.
     */
    private List<String> dataListAllItems;
    private Activity activity;
    private int itemLayout;
    /**
     * Field that a tapped row's text is written into.
     */
    AutoCompleteTextView autoCompleteLocation_;

    public CustomListAdapter(Activity context, int resource, List<String> storeDataLst,AutoCompleteTextView autoCompleteLocation) {
        super(context, resource, storeDataLst);
        dataList = storeDataLst;
        activity = context;
        itemLayout = resource;
        autoCompleteLocation_=autoCompleteLocation;
    }

    @Override
    public int getCount() {
        // Counts the filtered list rather than the superclass's array, so the drop-down size
        // follows publishResults.
        return dataList.size();
    }

    @Override
    public String getItem(int position) {
        Log.d("CustomListAdapter",dataList.get(position));
        return dataList.get(position);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(itemLayout, parent, false);
        }
        //Handle TextView and display string from your list
        TextView txt_name = view.findViewById(R.id.textView);
        // Reads through getItem, so the text comes from the filtered list at this position.
        txt_name.setText(getItem(position));

        // A new listener is attached on every bind, including recycled views, so position refers
        // to the row just bound.
        txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Put the chosen item into the field, close the drop-down and move the cursor to the end
                autoCompleteLocation_.setText(getItem(position)+"");
                autoCompleteLocation_.clearListSelection();
                autoCompleteLocation_.dismissDropDown();
                // Placing the cursor after the last character lets typing continue from the end;
                // after setting "Paris" the cursor sits at index 5.
                autoCompleteLocation_.setSelection(autoCompleteLocation_.getText().length());
                hideKeyboard(activity);
            }
        });
        return view;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the  current focused view so we can get the correct window token from it
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @NonNull
    @Override
    public Filter getFilter() {
        // The filter reads the shared SearchFragment.SEARCH value, not the constraint it is given.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Log.e("prefixxlll_","--"+SearchFragment.SEARCH);
                FilterResults results = new FilterResults();
                // The copy is taken only once, from whatever dataList holds at the first filter
                // call.
                if (dataListAllItems == null) {
                    dataListAllItems = new ArrayList<String>(dataList); // saves the original data in dataListAllItems
                }
                // A null or empty search returns the whole saved list.
                if (SearchFragment.SEARCH == null || SearchFragment.SEARCH.length() == 0) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                } else {
                    final ArrayList<String> matchValues = new ArrayList<String>();
                    for (final String dataItem : dataListAllItems) {
                        // Each item is lowercased before the check; for SEARCH "par", "Paris"
                        // matches because "paris" contains "par". Any prefix match is also a
                        // contains match.
                        if (dataItem.toLowerCase().contains(SearchFragment.SEARCH)||dataItem.toLowerCase().startsWith(SearchFragment.SEARCH)) {
                            matchValues.add(dataItem);
                        }
                    }
                    results.values = matchValues;
                    results.count = matchValues.size();
                }
                Log.e("prefixxlll_","--"+results);

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    // The result list becomes the adapter's data, so getCount and getItem now read
                    // it.
                    dataList = (ArrayList<String>) results.values;
                } else {
                    dataList = null;
                }
                // A non-empty result redraws the rows; an empty one tells the view the data is
                // invalid.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        };
    }

}
