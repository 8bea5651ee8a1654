/*
 * Supplies grid cells that each show the age-group text of one Age_group_list entry. The count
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
import com.fentavo.Setter_Getter.Age_group_list;

import java.util.ArrayList;

public class Custom_Grid_Ages_Adeptar extends BaseAdapter {

    Context context;
    ArrayList<Age_group_list> age_groups;
    LayoutInflater inflater;



    public Custom_Grid_Ages_Adeptar(Context applicationContext, ArrayList<Age_group_list> age_groups) {
        this.context = applicationContext;
        this.age_groups=age_groups;
        inflater = LayoutInflater.from(applicationContext);

    }

    @Override
    public int getCount() {
        return age_groups.size();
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
     * The position indexes age_groups directly, so it must be below getCount().
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.grid_text_view, null);
        TextView tv_grid_txt = view.findViewById(R.id.tv_grid_txt);
        tv_grid_txt.setText(age_groups.get(i).getAgeGroup());

        return view;
    }
}
