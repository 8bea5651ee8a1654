/*
 * Supplies grid cells that each show the service name of one Cumminity_Services entry. The count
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
import com.fentavo.Setter_Getter.Cumminity_Services;

import java.util.ArrayList;

public class Custom_Grid_Adeptar extends BaseAdapter {

    Context context;
    ArrayList<Cumminity_Services> cumminity_services;
    LayoutInflater inflater;



    public Custom_Grid_Adeptar(Context applicationContext, ArrayList<Cumminity_Services> cumminity_services) {
        this.context = applicationContext;
        this.cumminity_services=cumminity_services;
        inflater = LayoutInflater.from(applicationContext);

    }

    @Override
    public int getCount() {
        return cumminity_services.size();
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
     * The position indexes the list directly, so it must be below getCount().
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.grid_text_view, null);
        TextView tv_grid_txt = view.findViewById(R.id.tv_grid_txt);
        tv_grid_txt.setText(cumminity_services.get(i).getServiceName());

        return view;
    }
}
