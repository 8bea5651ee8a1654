/*
 * Builds the option list for one filter category and saves the user's choice when they leave the
 * screen. initializeInterface reads the "FilterOption" extra and fills filterOptions from a source
 * chosen by that extra: CommonData for Language/Culture and for any category other than Country,
 * and DateSet for Country. It then marks the entries already saved in SharedPreferences as active
 * and hands the list to FilterOptionsAdapter. Taps come back through setOptionActive, which
 * changes the active flags in filterOptions. onBackPressed then writes the active titles to the
 * category's preferences file, as a string set or, for Country, a single string, and reopens
 * FiltersActivity.
 */
package com.fentavo.home.search.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavo.Base.BaseActivity;
import com.fentavo.R;
import com.fentavo.database.CommonData;
import com.fentavo.database.DateSet;
import com.fentavo.home.search.activities.adapter.FilterOptionsAdapter;
import com.fentavo.param.FilterOption;
import com.fentavo.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Lets the user pick options for one filter category, named by the "FilterOption" extra. The
 * choice is stored in SharedPreferences when the screen is left, and the adapter reports each tap
 * through setOptionActive.
 */
public class FiltersOptionsActivity extends BaseActivity implements View.OnClickListener, FilterOptionsAdapter.mCallBack {

    private ImageView img_back;
    private TextView txt_heading;
    EditText search;
    /**
     * Set to true only in the Country branch and passed to the adapter's constructor.
     */
    private boolean isCountry;
    /**
     * Reassigned in every branch of onBackPressed, each time for a different preferences file.
     */
    private SharedPreferences.Editor editor;
    private RecyclerView rcv_filter_options;
    private FilterOptionsAdapter filterOptionsAdapter;
    /**
     * Holds each option together with its active flag; it is filled once in initializeInterface,
     * changed by setOptionActive and read by onBackPressed.
     */
    private ArrayList<FilterOption> filterOptions;
    /**
     * Titles already added in the Country branch, so that a country name repeated in DateSet
     * yields only one option.
     */
    private ArrayList<String> country_list;
    DateSet dateSet;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters_options);
        dateSet = new DateSet(getApplicationContext());
        commonData = new CommonData(getApplicationContext());
        Utils utils= new Utils();
        utils.setStatusBarGradiant(this);
        initializeInterface();
    }

    /**
     * Points to this activity and is passed to the adapter, so adapter taps reach setOptionActive.
     */
    private FilterOptionsAdapter.mCallBack callBack;
    CommonData commonData;
    private void initializeInterface() {
        callBack = this;
        search=findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The query is lowercased in the device locale before the adapter filters on it.
                String text = search.getText().toString().toLowerCase(Locale.getDefault());

                // The adapter only exists when there are options to show
                if (filterOptionsAdapter != null)
                {
                    filterOptionsAdapter.filter(text);
                }

                // When the field is emptied, for example after the user deletes the last
                // character, the soft keyboard is hidden as well.
                if (text.length() == 0)
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's Done key acts like Back, so the selection is saved and the screen
                // closes.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard();
                    onBackPressed();
                    handled = true;
                }
                return handled;
            }
        });

        rcv_filter_options=findViewById(R.id.rcv_filter_options);
        rcv_filter_options.setItemAnimator(new DefaultItemAnimator());
        // The list scrolls vertically only, because horizontal scrolling is disabled.
        rcv_filter_options.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        txt_heading = findViewById(R.id.txt_heading);
        // The extra is required here and in every branch below, in setOptionActive and in
        // onBackPressed, since each of them calls equalsIgnoreCase on it. The same text is shown
        // as the heading.
        txt_heading.setText(getIntent().getStringExtra("FilterOption"));
        filterOptions = new ArrayList<>();
        country_list = new ArrayList<>();
        country_list.clear();
        // Both outcomes of the size check at the end of this method dismiss this dialog.
        startProgressDialog("Please wait...");
        if (getIntent().getStringExtra("FilterOption").equalsIgnoreCase("Language/Culture")) {
            try {

                SharedPreferences FilterLanguage = getSharedPreferences("FilterLanguage", MODE_PRIVATE);
                // Passing null as the default means nothing has been saved yet, so
                // SelectedLanguage stays empty and every option starts inactive.
                Set<String> set_Language = FilterLanguage.getStringSet("SelectedLanguage", null);
                ArrayList<String> SelectedLanguage = new ArrayList<String>();
                if (set_Language!=null)
                {
                    SelectedLanguage .addAll(set_Language);
                }
                if(commonData.LanguageName().size()>0)
                {
                    for (int i=0;i<commonData.LanguageName().size();i++)
                    {
                        Log.e("data_age","--"+commonData.LanguageName().get(i));
                        // Blank names are skipped. The id is read from LanguageId at the same
                        // index, so the name and id lists are treated as parallel.
                        if(!commonData.LanguageName().get(i).equalsIgnoreCase(""))
                        {
                            FilterOption option = new FilterOption();
                            option.setActive(false);
                            option.setTitle(commonData.LanguageName().get(i));
                            option.setId(commonData.LanguageId().get(i));
                            filterOptions.add(option);
                        }
                    }
                }
                // A saved title activates an option when the two match ignoring case, so a saved
                // "english" activates "English".
                for (int i=0;i<filterOptions.size();i++)
                {
                    for (int j=0;j<SelectedLanguage.size();j++)
                    {
                        if(SelectedLanguage.get(j).equalsIgnoreCase(filterOptions.get(i).getTitle()))
                        {
                            filterOptions.get(i).setActive(true);
                            filterOptions.get(i).getId();
                            Log.e("selctlang","--"+filterOptions.get(i).getId());
                        }
                    }
                }
            }
            catch (Exception EX)
            {
                EX.getMessage();
            }
        } else if (getIntent().getStringExtra("FilterOption").equalsIgnoreCase("Country")) {

            try {
                isCountry = true;
                country_list.clear();
                if(dateSet.COUNTRY().size()>0)
                {
                    for (int i=0;i<dateSet.COUNTRY().size();i++) {
                        Log.e("data_age","--"+dateSet.COUNTRY().get(i));
                        if (!dateSet.COUNTRY().get(i).equalsIgnoreCase("")) {
                            // The duplicate check compares exact strings, and the first occurrence
                            // keeps its id. For example, COUNTRY [India, India, Nepal] gives two
                            // options, and India takes COUNTRYID at index 0.
                            if (!country_list.contains(dateSet.COUNTRY().get(i))) {
                                FilterOption option = new FilterOption();
                                option.setActive(false);
                                option.setId(dateSet.COUNTRYID().get(i));
                                option.setTitle(dateSet.COUNTRY().get(i));
                                filterOptions.add(option);
                                country_list.add(dateSet.COUNTRY().get(i));
                            }

                        }
                    }
                }
                SharedPreferences FilterCountry = getSharedPreferences("FilterCountry", MODE_PRIVATE);
                for (int i=0;i<filterOptions.size();i++)
                {
                    // Only the single title saved under SelectedCountry is activated, matched
                    // ignoring case.
                    if(filterOptions.get(i).getTitle().equalsIgnoreCase(FilterCountry.getString("SelectedCountry","")))
                    {
                        filterOptions.get(i).setActive(true);
                    }
                }
            }
            catch (Exception EX)
            {
                EX.getMessage();
            }
        } else {
            try {
                // This branch handles every category other than Language/Culture and Country, and
                // stores the selection in the FilterHealth file.
                SharedPreferences FilterHealth = getSharedPreferences("FilterHealth", MODE_PRIVATE);
                Set<String> set_Health = FilterHealth.getStringSet("SelectedHealth", null);
                ArrayList<String> SelectedHealth = new ArrayList<String>();
                if (set_Health!=null)
                {
                    SelectedHealth .addAll(set_Health);
                }
                if(commonData.ServiceName().size()>0)
                {
                    for (int i=0;i<commonData.ServiceName().size();i++)
                    {
                        Log.e("data_age","--"+commonData.ServiceName().get(i));
                        if(!commonData.ServiceName().get(i).equalsIgnoreCase(""))
                        {
                            FilterOption option = new FilterOption();
                            option.setActive(false);
                            option.setTitle(commonData.ServiceName().get(i));
                            // Unlike languages and countries, service options get no id, only a
                            // title.
                            filterOptions.add(option);
                        }
                    }
                }
                for (int i=0;i<filterOptions.size();i++)
                {
                    for (int j=0;j<SelectedHealth.size();j++)
                    {
                        if(SelectedHealth.get(j).equalsIgnoreCase(filterOptions.get(i).getTitle()))
                        {
                            filterOptions.get(i).setActive(true);
                        }
                    }
                }
            }
            catch (Exception EX)
            {
                EX.getMessage();
            }
        }

        // The adapter is created only when at least one option exists. Otherwise it stays null,
        // and the search watcher checks for that before filtering.
        if (filterOptions.size() > 0) {
            filterOptionsAdapter = new FilterOptionsAdapter(this, filterOptions, isCountry, callBack);
            rcv_filter_options.setAdapter(filterOptionsAdapter);
            stopProgressDialog();
        }
        else
        {
            stopProgressDialog();
        }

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
    public void setOptionActive(int position, boolean active) {

        // For Language/Culture and Services, each tap changes one entry on its own, so several can
        // be active. Any other category clears every flag first, so at most one entry stays
        // active.
        if (getIntent().getStringExtra("FilterOption").equalsIgnoreCase("Language/Culture")||getIntent().getStringExtra("FilterOption").equalsIgnoreCase("Services")) {
            filterOptions.get(position).setActive(active);
        } else {
            for (int i = 0; i < filterOptions.size(); i++) {
                filterOptions.get(i).setActive(false);
            }
            filterOptions.get(position).setActive(active);
        }
    }


    @Override
    public void onBackPressed() {
        // The active titles are collected and saved as one string set, which replaces the previous
        // set. The set is empty when nothing is selected.
        if (getIntent().getStringExtra("FilterOption").equalsIgnoreCase("Language/Culture")) {
            ArrayList<String> batch = new ArrayList<>();
            for (int i = 0; i < filterOptions.size(); i++) {
                if (filterOptions.get(i).getActive()) {
                    batch.add(filterOptions.get(i).getTitle());
                }
            }
            editor = getSharedPreferences("FilterLanguage", MODE_PRIVATE).edit();
            Set<String> set = new HashSet<>();
            set.addAll(batch);
            editor.putStringSet("SelectedLanguage", set);
            // commit writes the preferences synchronously, so the value is stored before
            // FiltersActivity is started below.
            editor.commit();
        } else if (getIntent().getStringExtra("FilterOption").equalsIgnoreCase("Country")) {
            editor = getSharedPreferences("FilterCountry", MODE_PRIVATE).edit();
            // For Country, only an active entry is written. When none is active nothing is
            // written, and any earlier saved country stays.
            for (int i = 0; i < filterOptions.size(); i++) {
                if (filterOptions.get(i).getActive()) {
                    editor.putString("SelectedCountry", filterOptions.get(i).getTitle());
                    editor.commit();
                }
            }
        } else {
            ArrayList<String> batch = new ArrayList<>();
            for (int i = 0; i < filterOptions.size(); i++) {
                if (filterOptions.get(i).getActive()) {
                    batch.add(filterOptions.get(i).getTitle());
                }
            }
            editor = getSharedPreferences("FilterHealth", MODE_PRIVATE).edit();
            Set<String> set = new HashSet<>();
            set.addAll(batch);
            editor.putStringSet("SelectedHealth", set);
            editor.commit();

        }
        // A new FiltersActivity is started and this one finishes, rather than simply returning to
        // the previous screen.
        startActivity(new Intent(FiltersOptionsActivity.this, FiltersActivity.class));
        finish();
    }


}
