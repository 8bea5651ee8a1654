/*
 * Tests the search filters screen opened from the results' filter icon. The helpers move between
 * FiltersActivity, FiltersOptionsActivity and SearchResultsActivity by clicking a row or the back
 * icon and then following the started screen. row lays a list out and finds an option by its
 * label, and ticked reads that row's tick icon. The tests cover the distance range, age, service,
 * single-choice country, multiple-choice languages, reset, result counts, the static filter fields
 * on FiltersActivity, and a ticked age surviving a stop and restart.
 */
package com.fentavo.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.home.HomeTestBase;
import com.fentavo.home.search.activities.FiltersActivity;
import com.fentavo.home.search.activities.FiltersOptionsActivity;
import com.fentavo.home.search.activities.SearchResultsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FiltersTest extends HomeTestBase {

    @Test
    public void filtersNarrowTheSearch() throws Exception {
        FiltersActivity filters = filters();
        // Drags the range's end thumb leftwards until the max label reads "20 mi".
        dragEndTo(filters.findViewById(R.id.fixed_rangeview), filters.findViewById(R.id.txt_max_range), "20 mi");
        tap(row(filters.findViewById(R.id.list_age), "Seniors (65+)"));
        FiltersOptionsActivity services = options(filters, R.id.ll_health_service);
        assertEquals("Services", text(services, R.id.txt_heading));
        tap(row(services.findViewById(R.id.rcv_filter_options), "Counseling"));
        // Back from the options starts a FiltersActivity, and the chosen values are checked on the
        // returned instance.
        filters = back(services);
        assertEquals("Counseling", text(filters, R.id.txt_healthService));
        assertEquals("20 mi", text(filters, R.id.txt_max_range));
        assertTrue(ticked(filters.findViewById(R.id.list_age), "Seniors (65+)"));

        SearchResultsActivity results = results(filters);
        waitFor("results", () -> count(results, R.id.rcv_communities) > 0);
        assertEquals(1, count(results, R.id.rcv_communities)); // Silicon Valley Senior Wellness
        // The chosen filters are read from FiltersActivity's static fields: age and service id
        // "4", and 20 miles.
        assertEquals("4", FiltersActivity.AgeGroup_filter);
        assertEquals("4", FiltersActivity.HealthServices_filter);
        assertEquals(20, FiltersActivity.MilesTo_filter);
    }

    @Test
    public void countryIsSingleChoice() throws Exception {
        FiltersOptionsActivity countries = options(filters(), R.id.ll_country);
        ViewGroup list = countries.findViewById(R.id.rcv_filter_options);
        tap(row(list, "United States"));
        // Tapping Mexico after United States must untick United States, because only one country
        // may be chosen.
        tap(row(list, "Mexico"));
        assertTrue(ticked(list, "Mexico"));
        assertFalse(ticked(list, "United States"));
        FiltersActivity filters = back(countries);
        assertEquals("Mexico", text(filters, R.id.txt_country));

        SearchResultsActivity results = results(filters);
        waitFor("no results", () -> results.findViewById(R.id.ln_empty_comm).getVisibility() == View.VISIBLE);
        // The country is read from the static CountryId_filter, whose value for Mexico is "2".
        assertEquals("2", FiltersActivity.CountryId_filter);
    }

    @Test
    public void languagesAreMultipleChoiceAndResetClearsThem() throws Exception {
        FiltersOptionsActivity languages = options(filters(), R.id.ll_select_language);
        ViewGroup list = languages.findViewById(R.id.rcv_filter_options);
        // English is tapped twice, so it is ticked and then unticked; only Spanish and Tagalog
        // stay ticked.
        for (String language : new String[]{"English", "Spanish", "Tagalog", "English"}) tap(row(list, language));
        assertTrue(ticked(list, "Spanish") && ticked(list, "Tagalog"));
        assertFalse(ticked(list, "English"));
        FiltersActivity filters = back(languages);
        // With two languages picked, the label shows one name followed by " +1" for the other.
        assertTrue(text(filters, R.id.txt_language).endsWith(" +1"));

        // Reset clears the language label, and the search then returns the full seven communities.
        click(filters, R.id.txt_reset);
        assertEquals("", text(filters, R.id.txt_language));
        SearchResultsActivity results = results(filters);
        waitFor("results", () -> count(results, R.id.rcv_communities) > 0);
        assertEquals(7, count(results, R.id.rcv_communities));
    }

    @Test
    public void tickedAgesOutlastLeavingTheApp() throws Exception {
        SearchResultsActivity results = search(home());
        click(results, R.id.img_filter);
        // The filters are built through an ActivityController from the started intent so that the
        // test can drive the lifecycle itself.
        ActivityController<FiltersActivity> filters =
                Robolectric.buildActivity(FiltersActivity.class, shadowOf(results).getNextStartedActivity()).setup();
        ViewGroup ages = filters.get().findViewById(R.id.list_age);
        tap(row(ages, "Seniors (65+)"));
        // Pause through resume stands in for leaving and returning to the app; the same age list
        // must keep its tick.
        filters.pause().stop().restart().start().resume();
        assertTrue(ticked(ages, "Seniors (65+)"));
    }

    /** The filters opened from the results' filter icon. */
    private static FiltersActivity filters() throws Exception {
        SearchResultsActivity results = search(home());
        click(results, R.id.img_filter);
        return follow(results, FiltersActivity.class);
    }

    private static FiltersOptionsActivity options(FiltersActivity filters, int row) throws Exception {
        click(filters, row);
        return follow(filters, FiltersOptionsActivity.class);
    }

    private static FiltersActivity back(FiltersOptionsActivity options) throws Exception {
        click(options, R.id.img_back);
        return follow(options, FiltersActivity.class);
    }

    private static SearchResultsActivity results(FiltersActivity filters) throws Exception {
        click(filters, R.id.img_back);
        return follow(filters, SearchResultsActivity.class);
    }

    /** Drags the range's end thumb from the track's end until its label reads the text. */
    private static void dragEndTo(View range, TextView label, String text) {
        // One timestamp t serves as both down time and event time for every event of the drag.
        long t = SystemClock.uptimeMillis();
        // The drag starts at x equal to the range's width, the track's end, with a fixed y of 10.
        float x = range.getWidth();
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves left one pixel per event until the label reads text. It stops at x 0, so the loop
        // ends even if the text never appears, and the caller's assertions then catch that.
        while (!label.getText().toString().equals(text) && x > 0) {
            range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, --x, 10, 0));
        }
        // The final ACTION_UP at the last x releases the thumb where the label matched.
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static boolean ticked(ViewGroup list, String title) {
        return row(list, title).findViewById(R.id.img_tick).getVisibility() == View.VISIBLE;
    }

    /** The option's row, to tap. */
    private static View row(ViewGroup list, String title) {
        layout(list);
        // Assumes the label is a direct child of the row view, so its parent is the row to tap.
        return (View) label(list, title).getParent();
    }
}
