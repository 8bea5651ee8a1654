/*
 * Runs the search filter screen, where the user sets a miles range and ticks age groups in place,
 * and opens FiltersOptionsActivity to choose languages, services or a country. The miles range
 * lives in public static fields shared across the process. Each category's picks are kept in the
 * FilterAge, FilterLanguage, FilterCountry and FilterHealth preference files. Age ticks update
 * FilterOption rows through the adapter callback, and save_age writes them to FilterAge before
 * every exit. Each exit is either to an options screen or, on back, to SearchResultsActivity.
 * onResume rebuilds the age rows once and refreshes the summary labels from the preference files.
 * Reset restores every filter to its default.
 */
package com.fentavo.home.search.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavo.Adapter.CustomAdapters;
import com.fentavo.R;
import com.fentavo.database.CommonData;
import com.fentavo.home.search.activities.adapter.Age;
import com.fentavo.param.FilterOption;
import com.fentavo.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import me.bendik.simplerangeview.SimpleRangeView;

import org.jetbrains.annotations.NotNull;

public class FiltersActivity extends AppCompatActivity implements View.OnClickListener, CustomAdapters.mCallBack {

    /**
     * Process-wide filter values, read and written without an instance. Defaults are 0 to 100
     * miles, no services, languages or age group, and country id "0". This class writes the miles
     * pair from the range view and puts all six back to these defaults on reset.
     */
    public static int MilesFrom_filter = 0;
    public static int MilesTo_filter = 100;
    public static String HealthServices_filter = "";
    public static String CountryId_filter = "0";
    public static String Languages_filter = "";
    public static String AgeGroup_filter = "";
    private ImageView img_back;
    private LinearLayout ll_country, ll_health_service, ll_select_language, ll_filters;
    private TextView txt_country, txt_healthService, txt_language, txt_reset, txt_min_range, txt_max_range;
    /**
     * Written only by reset in this class.
     */
    private String selectedAgeGroup = "";
    private CustomAdapters adapter;
    /**
     * Rows of the age list. The adapter is given this same list, so setOptionActive changes what
     * the adapter shows and what save_age later reads.
     */
    private ArrayList<FilterOption> filterOptions;
    private CustomAdapters.mCallBack callBack;
    CommonData commonData;
    ArrayList<Age> ages_arraylist;
    ListView list_age;
    private SimpleRangeView rangeView;
    /**
     * Shared by several writes. Each use takes a fresh editor for one preference file and commits
     * it.
     */
    private android.content.SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        Utils utils =new Utils();
        utils.setStatusBarGradiant(this);
        commonData = new CommonData(getApplicationContext());
        filterOptions = new ArrayList<>();
        filterOptions.clear();
        ages_arraylist = new ArrayList<Age>();
        ages_arraylist.clear();
        initializeInterface();
    }

    private void initializeInterface() {
        // The activity itself is the callback handed to each CustomAdapters built below.
        callBack = this;
        list_age = findViewById(R.id.list_age);
        ll_filters = findViewById(R.id.ll_filters);
        txt_max_range = findViewById(R.id.txt_max_range);
        txt_min_range = findViewById(R.id.txt_min_range);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        txt_reset = findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(this);
        ll_select_language = findViewById(R.id.ll_select_language);
        ll_health_service = findViewById(R.id.ll_health_service);
        ll_country = findViewById(R.id.ll_country);
        ll_select_language.setOnClickListener(this);
        ll_health_service.setOnClickListener(this);
        ll_country.setOnClickListener(this);
        txt_language = findViewById(R.id.txt_language);
        txt_healthService = findViewById(R.id.txt_healthService);
        txt_country = findViewById(R.id.txt_country);


        //**_______  RANGE VIEW
        rangeView = findViewById(R.id.fixed_rangeview);

        // Returning an empty label for every position hides the range view's own labels. The
        // values appear in txt_min_range and txt_max_range instead.
        rangeView.setOnRangeLabelsListener(new SimpleRangeView.OnRangeLabelsListener() {
            @Nullable
            @Override
            public String getLabelTextForPosition(@NotNull SimpleRangeView view, int pos, @NotNull SimpleRangeView.State state) {
                return "";
            }
        });
        // Fires while a thumb moves, so the labels and the static miles fields follow the drag
        // without waiting for the range to settle.
        rangeView.setOnTrackRangeListener(new SimpleRangeView.OnTrackRangeListener() {
            @Override
            public void onStartRangeChanged(@NotNull SimpleRangeView view, int start) {
                txt_min_range.setText(String.valueOf(start) + " mi");
                MilesFrom_filter = start;
            }

            @Override
            public void onEndRangeChanged(@NotNull SimpleRangeView view, int end) {
                txt_max_range.setText(String.valueOf(end) + " mi");
                MilesTo_filter = end;
            }
        });
        rangeView.setOnChangeRangeListener(new SimpleRangeView.OnChangeRangeListener() {
            @Override
            public void onRangeChanged(@NotNull SimpleRangeView view, int start, int end) {

            }
        });
         // The labels and thumbs start from the static fields, so a new instance shows the range
         // last chosen in this process rather than 0 to 100.
         txt_max_range.setText(MilesTo_filter + " mi");
         txt_min_range.setText(MilesFrom_filter + " mi");

        rangeView.setStart(MilesFrom_filter);
        rangeView.setEnd(MilesTo_filter);
    }

    /**
     * Rebuilds the age rows from commonData and ticks those whose titles were saved in FilterAge.
     */
    private void set_age_filter() {
        filterOptions.clear();

        //**_______ GET SELECTED Age GROUP......
        SharedPreferences sharedpreferences = getSharedPreferences("FilterAge", Context.MODE_PRIVATE);
        // Null on first use, which leaves SelectedAge empty and every row unticked.
        Set<String> set = sharedpreferences.getStringSet("SelectedAge", null);
        ArrayList<String> SelectedAge = new ArrayList<>();
        if (set != null) {
            SelectedAge.addAll(set);
        }
        Log.e("data_ageVVV", "==" + SelectedAge.size());

        if (commonData.AgeGroup().size() > 0) {
            for (int i = 0; i < commonData.AgeGroup().size(); i++) {
                Log.e("data_ageSS", "--" + commonData.AgeGroup().get(i));
                // Empty age group names get no row. The id comes from LanguageId() at the same
                // index i, so that list must be at least as long as AgeGroup().
                if (!commonData.AgeGroup().get(i).equalsIgnoreCase("")) {
                    FilterOption filterOption = new FilterOption();
                    filterOption.setActive(false);
                    filterOption.setTitle(commonData.AgeGroup().get(i));
                    filterOption.setId(commonData.LanguageId().get(i));
                    filterOptions.add(filterOption);
                }
            }
        }
        // Titles are matched ignoring case. For example, a saved "adult" ticks a row titled
        // "Adult".
        for (int m = 0; m < filterOptions.size(); m++) {
            for (int j = 0; j < SelectedAge.size(); j++) {
                if (SelectedAge.get(j).equalsIgnoreCase(filterOptions.get(m).getTitle())) {
                    filterOptions.get(m).setActive(true);
                    filterOptions.get(m).getId();
                    Log.e("selctlang", "--" + filterOptions.get(m).getId());
                }
            }
        }
        Log.e("data_ageVVV", "--" + filterOptions.size());
        adapter = new CustomAdapters(getApplicationContext(), filterOptions, callBack);
        list_age.setAdapter(adapter);
        // Sizes the list to all its rows after the adapter is set, because the helper reads the
        // adapter from the view.
        setListViewHeightBasedOnChildren(list_age);
    }

    /**
     * Measures each row unconstrained, since measure(0, 0) passes two unspecified specs, and sums
     * the heights plus one divider between each pair. For example, three 48 px rows with 2 px
     * dividers give 144 + 2 * 2 = 148 px. Returns without change when no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_back:

                onBackPressed();
                break;
            // The three options rows save the age ticks first, then open the shared options
            // screen. The "FilterOption" extra names which list to show. This screen finishes, so
            // coming back builds a new instance that reads the saved ticks.
            case R.id.ll_select_language:
                //**_______  SAVE AGE FILTER.....
                save_age();

                Intent intent = new Intent(FiltersActivity.this, FiltersOptionsActivity.class);
                intent.putExtra("FilterOption", "Language/Culture");
                startActivity(intent);
                finish();
                break;
            case R.id.ll_health_service:
                //**_______  SAVE AGE FILTER.....
                save_age();

                Intent servicesIntent = new Intent(FiltersActivity.this, FiltersOptionsActivity.class);
                servicesIntent.putExtra("FilterOption", "Services");
                startActivity(servicesIntent);
                finish();
                break;
            case R.id.ll_country:
                //**_______  SAVE AGE FILTER.....
                save_age();

                Intent countryIntent = new Intent(FiltersActivity.this, FiltersOptionsActivity.class);
                countryIntent.putExtra("FilterOption", "Country");
                startActivity(countryIntent);
                finish();
                break;

            // Puts the rows, labels, range view and static fields back to their defaults. It then
            // writes empty selections to all four preference files, so onResume and later screens
            // see no filters.
            case R.id.txt_reset:

                Clear_Age();
                selectedAgeGroup = "";
                txt_healthService.setText("");
                txt_country.setText("");
                txt_language.setText("");
                txt_max_range.setText("100 mi");
                txt_min_range.setText("0 mi");

                rangeView.setStart(0);
                rangeView.setEnd(100);
                MilesFrom_filter = 0;
                MilesTo_filter = 100;

                HealthServices_filter = "";
                CountryId_filter = "0";
                Languages_filter = "";
                AgeGroup_filter = "";
                editor = getSharedPreferences("FilterHealth", MODE_PRIVATE).edit();
                Set<String> set_health = new HashSet<>();
                set_health.clear();
                editor.putStringSet("SelectedHealth", set_health);
                // commit writes at once, so the cleared sets are stored before the user can leave
                // for another screen.
                editor.commit();
                editor = getSharedPreferences("FilterAge", MODE_PRIVATE).edit();
                Set<String> set_age = new HashSet<>();
                set_age.clear();
                editor.putStringSet("SelectedAge", set_age);
                editor.commit();
                editor = getSharedPreferences("FilterLanguage", MODE_PRIVATE).edit();
                Set<String> set = new HashSet<>();
                set.clear();
                editor.putStringSet("SelectedLanguage", set);
                editor.commit();
                editor = getSharedPreferences("FilterCountry", MODE_PRIVATE).edit();
                editor.putString("SelectedCountry", "");
                editor.commit();
                Snackbar snackbar = Snackbar.make(ll_filters, "Filter reset Successfully!", Snackbar.LENGTH_LONG);
                snackbar.show();

                break;

        }
    }

    /**
     * Stores an empty age selection and rebuilds every row unticked, using the same row rules as
     * set_age_filter. A new adapter is set so the list redraws.
     */
    private void Clear_Age() {
        editor = getSharedPreferences("FilterAge", MODE_PRIVATE).edit();
        Set<String> set = new HashSet<>();
        set.clear();
        editor.putStringSet("SelectedAge", set);
        editor.commit();

        filterOptions.clear();
        if (commonData.AgeGroup().size() > 0) {
            for (int i = 0; i < commonData.AgeGroup().size(); i++) {
                Log.e("data_ageEE", "--" + commonData.AgeGroup().get(i));
                if (!commonData.AgeGroup().get(i).equalsIgnoreCase("")) {
                    FilterOption filterOption = new FilterOption();
                    filterOption.setActive(false);
                    filterOption.setTitle(commonData.AgeGroup().get(i));
                    filterOption.setId(commonData.LanguageId().get(i));
                    filterOptions.add(filterOption);
                }
            }
        }
        Log.e("data_ageE", "--" + filterOptions.size());
        adapter = new CustomAdapters(getApplicationContext(), filterOptions, callBack);
        list_age.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("rsumeeee", "-RESUME-");
        // FiltersOptionsActivity returns to a new instance, so the age rows are built from the
        // saved selection once; a later resume keeps the ticks not yet saved.
        if (filterOptions.size() == 0) {
            set_age_filter();
        }

        //**_______ GET SELECTED LANGUAGE.......
        SharedPreferences sharedpreferences = getSharedPreferences("FilterLanguage", Context.MODE_PRIVATE);
        Set<String> set = sharedpreferences.getStringSet("SelectedLanguage", null);
        ArrayList<String> SelectedLanguage = new ArrayList<>();
        if (set != null) {
            SelectedLanguage.addAll(set);
        }
        if (SelectedLanguage.size() > 0) {
            // One language shows its name. More show the first in the set's iteration order plus
            // the count of the rest; for example, three languages give "Name +2".
            if (SelectedLanguage.size() == 1) {
                txt_language.setText("" + SelectedLanguage.get(0));
            } else {
                txt_language.setText(SelectedLanguage.get(0) + " +" + (SelectedLanguage.size() - 1));
            }
        }

        //**_______  GET SELECTED COUNTRY......
        SharedPreferences sharedFilterCountry = getSharedPreferences("FilterCountry", Context.MODE_PRIVATE);
        // An unset country gives an empty label.
        txt_country.setText(sharedFilterCountry.getString("SelectedCountry", ""));

        //**_______ GET SELECTED HEALTH SERVICE.......
        SharedPreferences sharedFilterHealth = getSharedPreferences("FilterHealth", Context.MODE_PRIVATE);
        Set<String> set_health = sharedFilterHealth.getStringSet("SelectedHealth", null);
        ArrayList<String> SelectedHealth = new ArrayList<>();
        if (set_health != null) {
            SelectedHealth.addAll(set_health);
        }
        if (SelectedHealth.size() > 0) {
            if (SelectedHealth.size() == 1) {
                // Names longer than 15 characters are cut to their first 14, followed by "...".
                // For example, a 20-character name with two other services shows 14 characters,
                // then "... +2".
                if (SelectedHealth.get(0).length() > 15) {
                    txt_healthService.setText(SelectedHealth.get(0).substring(0, 14) + "...");
                } else {
                    txt_healthService.setText("" + SelectedHealth.get(0));
                }
            } else {
                if (SelectedHealth.get(0).length() > 15) {
                    txt_healthService.setText(SelectedHealth.get(0).substring(0, 14) + "... +" + (SelectedHealth.size() - 1));
                } else {
                    txt_healthService.setText(SelectedHealth.get(0) + " +" + (SelectedHealth.size() - 1));
                }
            }

        }

    }

    @Override
    public void setOptionActive(int position, boolean isActive) {
        filterOptions.get(position).setActive(isActive);

    }

    @Override
    public void onBackPressed() {
        //**_______  SAVE AGE FILTER.....
        save_age();
        startActivity(new Intent(FiltersActivity.this, SearchResultsActivity.class));
        finish();
    }

    /**
     * Collects the titles of ticked rows into a set, so duplicate titles are stored once, and
     * replaces SelectedAge. With no ticked rows it stores an empty set.
     */
    private void save_age() {
        ArrayList<String> select_age = new ArrayList<>();
        for (int m = 0; m < filterOptions.size(); m++) {
            if (filterOptions.get(m).getActive()) {
                select_age.add(filterOptions.get(m).getTitle());
            }
        }
        editor = getSharedPreferences("FilterAge", MODE_PRIVATE).edit();
        Set<String> set = new HashSet<>();
        set.addAll(select_age);
        editor.putStringSet("SelectedAge", set);
        editor.commit();
    }
}
