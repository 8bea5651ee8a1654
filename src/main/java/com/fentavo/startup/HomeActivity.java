/*
 * Hosts the home screen's four bottom tabs and shows one fragment at a time in fragment_container.
 * Each tab tap sets all four icons so only the tapped one shows its selected image, changes the
 * heading and replaces the container with a new fragment instance. At start a stored preference
 * value decides whether Search or Favorites opens first, and that value is reset after use.
 */
package com.fentavo.startup;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavo.Base.BaseActivity;
import com.fentavo.R;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.home.Category_Fragment;
import com.fentavo.home.favorite.FavoriteFragment;
import com.fentavo.home.profile.ProfileFragment;
import com.fentavo.home.search.SearchFragment;
import com.fentavo.utils.Utils;

public class HomeActivity extends BaseActivity {
    private ImageView img_category,img_profile,img_search,img_fav;
private TextView txt_heading;
private FrameLayout fragment_container;
    /**
     * Preference wrapper whose move value picks the opening tab.
     */
    Shaved_shared_preferences shaved_shared_preferences;

    private FragmentManager fragmentManager;
    /**
     * Reassigned before every replace, because a committed transaction cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Utils utils=new Utils();
        utils.setStatusBarGradiant(this);
        shaved_shared_preferences=new Shaved_shared_preferences(getApplicationContext());
        initializeInterface();
    }

    private void initializeInterface() {
        txt_heading=findViewById(R.id.txt_heading);
        img_fav=findViewById(R.id.img_fav);
        img_fav.setOnClickListener(this);
        img_search=findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        img_profile=findViewById(R.id.img_profile);
        img_profile.setOnClickListener(this);
        img_category=findViewById(R.id.img_category);
        img_category.setOnClickListener(this);
        fragment_container=findViewById(R.id.fragment_container);


        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // A stored 0 opens Search directly, leaving icons and heading as laid out; any other value
        // goes through the favorites tab click so its icon and heading are set as well.
        if (shaved_shared_preferences.get_move() == 0) {

            fragmentTransaction.replace(R.id.fragment_container, new SearchFragment()).commit();

        }
        else
        {
            // callOnClick runs onClick with img_fav, which begins its own transaction; the one
            // begun above is left uncommitted.
            img_fav.callOnClick();

            // Resetting to 0 makes the next start open Search unless the value is set again.
            shaved_shared_preferences.set_move(0);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            // Each case sets its own icon to the selected image and the other three to their plain
            // images, so exactly one tab looks active.
            case R.id.img_fav:
                img_fav.setImageResource(R.drawable.fav_selected);
                img_search.setImageResource(R.drawable.footer_search);
                img_profile.setImageResource(R.drawable.home_user);
                img_category.setImageResource(R.drawable.footer_categorey);
                txt_heading.setText("Favorites");
                fragmentTransaction = fragmentManager.beginTransaction();
                // A fresh fragment is created on every tap, so tapping the current tab again
                // rebuilds it.
                fragmentTransaction.replace(R.id.fragment_container, new FavoriteFragment()).commit();

                break;
            case R.id.img_search:
                img_fav.setImageResource(R.drawable.footer_fav);
                img_search.setImageResource(R.drawable.search);
                img_profile.setImageResource(R.drawable.home_user);
                img_category.setImageResource(R.drawable.footer_categorey);
                txt_heading.setText("Home");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new SearchFragment()).commit();
                break;
            case R.id.img_profile:
                img_fav.setImageResource(R.drawable.footer_fav);
                img_search.setImageResource(R.drawable.footer_search);
                img_profile.setImageResource(R.drawable.profile_selected);
                img_category.setImageResource(R.drawable.footer_categorey);
                txt_heading.setText("My Profile");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new ProfileFragment()).commit();
                break;

            case R.id.img_category:
                img_fav.setImageResource(R.drawable.footer_fav);
                img_search.setImageResource(R.drawable.footer_search);
                img_profile.setImageResource(R.drawable.home_user);
                img_category.setImageResource(R.drawable.categorey_footer);
                txt_heading.setText("Category");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new Category_Fragment()).commit();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Delegates to the default behaviour; since no replace is added to the back stack, back
        // does not step through earlier tabs.
        super.onBackPressed();
    }
}
