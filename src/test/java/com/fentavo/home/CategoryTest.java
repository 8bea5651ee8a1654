package com.fentavo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.home.search.activities.SearchResultsActivity;
import com.fentavo.startup.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CategoryTest extends HomeTestBase {

    @Test
    public void tappedCategoryIsSearched() throws Exception {
        HomeActivity home = home();
        click(home, R.id.img_category);
        GridView grid = home.findViewById(R.id.category_gridview);
        waitFor("categories", () -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());
        layout(grid);
        assertEquals("Health", ((TextView) grid.getChildAt(1).findViewById(R.id.txt_grid_category)).getText().toString());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        SearchResultsActivity results = follow(home, SearchResultsActivity.class);
        waitFor("results", () -> count(results, R.id.rcv_communities) > 0);
        assertEquals(2, count(results, R.id.rcv_communities));
        assertEquals("Showing results for Health", text(results, R.id.txt_showing_results));
    }

    @Test
    public void gpsOffAsksForLocationSettings() throws Exception {
        HomeActivity home = home();
        shadowOf(home.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(home, R.id.img_category);

        assertEquals("Gps not enabled", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(((GridView) home.findViewById(R.id.category_gridview)).getAdapter());
    }
}
