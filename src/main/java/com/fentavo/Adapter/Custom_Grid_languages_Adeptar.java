/*
 * Supplies grid cells that each show the language text of one Languages_list entry. The count
 * comes from the list size, and getView inflates grid_text_view on every call rather than reusing
 * the view it is passed.
 */
package com.fentavo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.Setter_Getter.Languages_list;

import java.util.ArrayList;

public class Custom_Grid_languages_Adeptar extends BaseAdapter {

    Context context;
    ArrayList<Languages_list> languages;
    LayoutInflater inflater;



    public Custom_Grid_languages_Adeptar(Context applicationContext, ArrayList<Languages_list> languages) {
        this.context = applicationContext;
        this.languages=languages;
        inflater = LayoutInflater.from(applicationContext);

    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * The position indexes languages directly, so it must be below getCount().
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.grid_text_view, null);
        TextView tv_grid_txt = view.findViewById(R.id.tv_grid_txt);
        tv_grid_txt.setText(languages.get(i).getLanguage());

        return view;
    }
}
