/*
 * Shows a community's gallery images in a grid and goes back to that community's detail screen.
 * onCreate keeps the community id from the "CID" extra. initilize then reads the serialized
 * CommunityGalleryList array stored under "ARRAYLIST" inside the "BUNDLE" extra, collects each
 * entry's image path in order, and gives both lists to Gallery_grid_adapter. Back, from the arrow
 * or the system key, reopens Detail_Search_List_Activity with the same id.
 */
package com.fentavo.home.search.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.fentavo.Adapter.Gallery_grid_adapter;
import com.fentavo.Base.BaseActivity;
import com.fentavo.R;
import com.fentavo.Setter_Getter.CommunityGalleryList;
import com.fentavo.utils.Utils;

import java.util.ArrayList;

public class More_Gallary_Activity extends BaseActivity {
    GridView simpleGrid;
    ImageView img_back;
    ArrayList<String> list_array;
    ArrayList<CommunityGalleryList> communityGalleryLists;
    /**
     * Used only to pass the id back to the detail screen.
     */
    String CommunityId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils utils = new Utils();
        utils.setStatusBarGradiant(this);
        setContentView(R.layout.activity_more__gallary_);
        CommunityId = getIntent().getStringExtra("CID");
        Log.e("community_id_get", "--" + CommunityId);
        initilize();
    }

    private void initilize() {
        communityGalleryLists = new ArrayList<>();
        list_array = new ArrayList<>();
        list_array.clear();

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        Bundle args = getIntent().getBundleExtra("BUNDLE");
        // The caller must supply the "BUNDLE" extra containing this list, since args and the list
        // are used without a null check.
        communityGalleryLists = (ArrayList<CommunityGalleryList>) args.getSerializable("ARRAYLIST");
        simpleGrid = findViewById(R.id.gallery_gridview); // init GridView

        // list_array runs parallel to communityGalleryLists, so index i in one list refers to the
        // same image as index i in the other.
        for (int i = 0; i < communityGalleryLists.size(); i++) {
            list_array.add(communityGalleryLists.get(i).getImagePath());
        }
        Gallery_grid_adapter customAdapter = new Gallery_grid_adapter(this, communityGalleryLists, list_array);
        simpleGrid.setAdapter(customAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent detailIntent = new Intent(getApplicationContext(), Detail_Search_List_Activity.class);
        // Because "" is concatenated in front, a missing id arrives as the text "null".
        detailIntent.putExtra("CID", "" + CommunityId);
        startActivity(detailIntent);
        finish();
    }
}
