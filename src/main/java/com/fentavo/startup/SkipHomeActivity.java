/*
 * Hosts the guest home screen: a footer of four image tabs swaps one fragment container between
 * search, favorites, category and guest-profile pages. The activity is the click listener for all
 * four tabs, and a single handler both highlights the tapped tab and replaces the container's
 * fragment. On first layout, a "move" value in shared preferences picks the opening page. When it
 * is 0 the search page is shown. Any other value opens favorites once and then resets the value to
 * 0.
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
import com.fentavo.home.favorite.Skip_Fav_Fragment;
import com.fentavo.home.profile.GuestFragment;
import com.fentavo.home.search.SearchFragment;
import com.fentavo.utils.Utils;

public class SkipHomeActivity extends BaseActivity {
    /**
     * Footer tabs; every tab switch sets all four images again, so exactly one shows its
     * highlighted drawable.
     */
    private ImageView img_fav, img_search, img_profile, img_category;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private FrameLayout fragment_container;
    Shaved_shared_preferences shaved_shared_preferences;
    private TextView txt_heading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip_home);
        Utils util = new Utils();
        util.setStatusBarGradiant(this);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        initializeInterface();
    }

    /**
     * The listeners are attached before the opening page is chosen. The non-zero branch relies on
     * that, because callOnClick only runs an attached listener.
     */
    private void initializeInterface() {
        txt_heading=findViewById(R.id.txt_heading);
        img_fav = findViewById(R.id.img_fav);
        img_fav.setOnClickListener(this);

        img_search = findViewById(R.id.img_search);
        img_search.setOnClickListener(this);

        img_profile = findViewById(R.id.img_profile);
        img_profile.setOnClickListener(this);

        img_category = findViewById(R.id.img_category);
        img_category.setOnClickListener(this);

        fragment_container = findViewById(R.id.fragment_container);
        // This must be assigned before the branch below, since callOnClick runs onClick, which
        // begins its own transaction from this manager.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        if(shaved_shared_preferences.get_move()==0){
            fragmentTransaction.replace(R.id.fragment_container, new SearchFragment()).commit();
        }else{
            // This reuses the favorites tab handler, so the icons and heading are updated as if
            // the user had tapped it. Example: move is 3 → Skip_Fav_Fragment shown → move reset to
            // 0, so the next launch opens search.
            img_fav.callOnClick();
            shaved_shared_preferences.set_move(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case follows the same order: reset the other icons, highlight this one, set the
        // heading text, then commit a fresh fragment instance into the container. Tapping the
        // active tab again still builds and commits a new instance.
        switch (v.getId()) {
            case R.id.img_category:
                img_fav.setImageResource(R.drawable.footer_fav);
                img_search.setImageResource(R.drawable.footer_search);
                img_profile.setImageResource(R.drawable.home_user);
                img_category.setImageResource(R.drawable.categorey_footer);
                txt_heading.setText("Category");

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new Category_Fragment()).commit();
                break;
            case R.id.img_fav:
                img_fav.setImageResource(R.drawable.fav_selected);
                img_search.setImageResource(R.drawable.footer_search);
                img_profile.setImageResource(R.drawable.home_user);
                img_category.setImageResource(R.drawable.footer_categorey);
                txt_heading.setText("Favorites");

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new Skip_Fav_Fragment()).commit();
                break;
            case R.id.img_profile:
                img_fav.setImageResource(R.drawable.footer_fav);
                img_search.setImageResource(R.drawable.footer_search);
                img_profile.setImageResource(R.drawable.profile_selected);
                img_category.setImageResource(R.drawable.footer_categorey);
                txt_heading.setText("Guest User");

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new GuestFragment()).commit();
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
        }
    }
}
