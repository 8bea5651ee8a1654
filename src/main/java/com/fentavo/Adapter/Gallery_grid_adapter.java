/*
 * Builds grid cells for community gallery entries, one per item in communityGalleryLists, each
 * showing that entry's image path through Picasso, fitted and center-cropped into the cell's
 * ImageView. Tapping a cell opens a GalleryClass dialog with the tapped path and the separate
 * string list.
 */
package com.fentavo.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentavo.R;
import com.fentavo.Setter_Getter.CommunityGalleryList;
import com.fentavo.common.GalleryClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Gallery_grid_adapter extends BaseAdapter {

    Activity context;
    LayoutInflater inflater;
    ArrayList<CommunityGalleryList> communityGalleryLists;
    /**
     * Not used to size or fill the grid; it is only handed, unchanged, to GalleryClass.showDialog
     * when a cell is tapped.
     */
    ArrayList<String> list_array;

    public Gallery_grid_adapter(Activity applicationContext, ArrayList<CommunityGalleryList> communityGalleryLists, ArrayList<String> list_array) {
        this.context = applicationContext;
        this.communityGalleryLists = communityGalleryLists;
        this.list_array = list_array;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return communityGalleryLists.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh cell is inflated on every call and the passed-in view is never reused, so each
        // cell starts from the inflated layout.
        view = inflater.inflate(R.layout.gallery_gridview, null);
        final ImageView icon = view.findViewById(R.id.img_grid_gallery);
        String imageUri = communityGalleryLists.get(position).getImagePath();
        Log.e("imageUriimageUri", "--" + imageUri);
        // An empty path skips the Picasso load, so the ImageView keeps whatever the inflated
        // layout gives it. A null path would throw here.
        if (!imageUri.equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(imageUri)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.humanity_logo)
                    .into(icon);
        }
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is read from the list again when the cell is tapped, so the dialog gets
                // the entry at that position at tap time.
                String imageUri = communityGalleryLists.get(position).getImagePath();

                if (!imageUri.equalsIgnoreCase("")) {
                    GalleryClass gallery = new GalleryClass(context);
                    gallery.showDialog(icon, list_array, imageUri);
                } else {
                    Toast.makeText(context, "Image Not Available", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }
}
