/*
 * Displays a titled vertical list of strings passed in by the launching intent. initilize reads an
 * ArrayList<String> from the "BUNDLE" extra and the "TITLE" extra, puts the title in the header
 * and hands the list to MoreAdapter. Taps on the back image reach onClick, which calls
 * onBackPressed.
 */
package com.fentavo.home.search.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavo.Base.BaseActivity;
import com.fentavo.R;
import com.fentavo.home.search.activities.adapter.MoreAdapter;
import com.fentavo.utils.Utils;

import java.util.ArrayList;

public class ViewMoreActivity extends BaseActivity {


     RecyclerView more_list;
     ImageView img_back;
     TextView  title_;
     ArrayList<String> moreItems;

     String  TITLE = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils utils = new Utils();
        utils.setStatusBarGradiant(ViewMoreActivity.this);
        setContentView(R.layout.activity_view_more);
        // This empty list is replaced in initilize by the one taken from the intent.
        moreItems = new ArrayList<>();
        initilize();
    }

    private void initilize() {

        img_back = findViewById(R.id.img_back);
        // This compiles only because the activity is an OnClickListener through BaseActivity, as
        // the @Override on onClick shows; clicks arrive there.
        img_back.setOnClickListener(this);

      more_list = findViewById(R.id.more_list);
        title_ = findViewById(R.id.title_);

        more_list.setItemAnimator(new DefaultItemAnimator());
        // The list scrolls only vertically, top to bottom and not reversed; horizontal scrolling
        // is turned off.
        more_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        Intent intent = getIntent(); // gets the previously created intent

        // The intent must carry a "BUNDLE" extra whose "ARRAYLIST" entry is an ArrayList<String>.
        // If either is missing, moreItems.size() below throws.
        Bundle args = intent.getBundleExtra("BUNDLE");
        moreItems = (ArrayList<String>) args.getSerializable("ARRAYLIST");
        TITLE = intent.getStringExtra("TITLE");

        title_.setText(TITLE);
        Log.e("More_list_size","--"+TITLE);
        Log.e("More_list_size","--"+moreItems.size());
        // The adapter gets the application context, not this activity.
        more_list.setAdapter(new MoreAdapter(getApplicationContext(),moreItems));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
