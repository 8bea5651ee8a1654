/*
 * Drives HomeActivity's Category button, starting from the Home screen that home() sets up. A
 * tapped grid item opens SearchResultsActivity for that category. With GPS off, a toast shows and
 * location settings open. A zero fix holds the grid back until placeDevice, even when no address
 * is found. A permission granted at the prompt still loads the categories. A request that gets
 * HTTP 500 shows an error toast and leaves no progress dialog showing.
 */
package com.fentavo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.home.search.activities.SearchResultsActivity;
import com.fentavo.startup.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class CategoryTest extends HomeTestBase {

    @Test
    public void tappedCategoryIsSearched() throws Exception {
        HomeActivity home = home();
        click(home, R.id.img_category);
        GridView grid = home.findViewById(R.id.category_gridview);
        waitFor("categories", () -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());
        // A GridView has child views only after a layout pass, so getChildAt is read after
        // layout(grid).
        layout(grid);
        assertEquals("Health", ((TextView) grid.getChildAt(1).findViewById(R.id.txt_grid_category)).getText().toString());

        // Position 1 and id 1 go to the item click listener for the same cell whose label was just
        // checked as "Health".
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

    @Test
    public void categoriesWaitForANonZeroFixAndNeedNoAddress() throws Exception {
        HomeActivity home = home();
        // A new Location has latitude and longitude 0, which makes this the zero fix; it is dated
        // now.
        Location zero = new Location(LocationManager.GPS_PROVIDER);
        zero.setTime(System.currentTimeMillis());
        shadowOf(home.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, zero);
        click(home, R.id.img_category);
        GridView grid = home.findViewById(R.id.category_gridview);
        assertNull(grid.getAdapter());

        placeDevice();
        PlaceGeocoder.address = null; // the Geocoder finds no address for the place
        // Advances the main looper by one second so tasks posted with delays up to that length run
        // before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("categories", () -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void grantAtThePromptLoadsCategories() throws Exception {
        HomeActivity home = home();
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(home.getApplication()).denyPermissions(location);
        // With the permissions denied and the rationale flag set, the tap takes the request path,
        // and the request is recorded for the step below.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(location[0], true);
        click(home, R.id.img_category);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();

        shadowOf(home.getApplication()).grantPermissions(location);
        // Robolectric shows no real prompt, so the test delivers the grant itself with the
        // recorded request code and permissions.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        GridView grid = home.findViewById(R.id.category_gridview);
        waitFor("categories", () -> grid.getAdapter() != null);
    }

    @Test
    public void failedCategoryRequestSaysSo() throws Exception {
        HomeActivity home = home();
        // Every request made during the step gets a 500 with an empty body, so the category
        // request fails at the HTTP level.
        proxied(answer("500 Server Error", ""), () -> {
            click(home, R.id.img_category);
            waitFor("the error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error"));
        });
        // Once the failure is shown, the progress dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
