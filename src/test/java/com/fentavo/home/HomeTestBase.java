package com.fentavo.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.fentavo.AppTestBase;
import com.fentavo.R;
import com.fentavo.home.search.activities.Detail_Search_List_Activity;
import com.fentavo.home.search.activities.SearchResultsActivity;
import com.fentavo.startup.HomeActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device near Mountain View (location granted, GPS on with a last known fix, the Geocoder
 * knowing the place), and the way from Home to the results and a community's detail.
 */
@Config(shadows = HomeTestBase.PlaceGeocoder.class)
public abstract class HomeTestBase extends AppTestBase {

    /** Sets the device's location state: the seed's 7 California communities lie within 100 mi. */
    public static void placeDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.3861);
        fix.setLongitude(-122.0839);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        PlaceGeocoder.address = new Address(Locale.US);
        PlaceGeocoder.address.setLocality("Mountain View");
        PlaceGeocoder.address.setAdminArea("California");
    }

    /** Logs the user in on the placed device and waits for the Search tab's common data. */
    public static HomeActivity home(String email) throws Exception {
        placeDevice();
        HomeActivity home = login(email, DEMO_PASSWORD);
        AutoCompleteTextView field = home.findViewById(R.id.auto_search);
        waitFor("common data", () -> field.getAdapter() != null);
        return home;
    }

    public static HomeActivity home() throws Exception { return home(DEMO_EMAIL); }

    /** Taps Search on the Search tab and opens the results it starts, once listed. */
    public static SearchResultsActivity search(HomeActivity home) throws Exception {
        click(home, R.id.btn_search);
        SearchResultsActivity results = follow(home, SearchResultsActivity.class);
        waitFor("results", () -> count(results, R.id.rcv_communities) > 0);
        return results;
    }

    /** Narrows the results to the text, taps the first (nearest) left and opens its detail, once loaded. */
    public static Detail_Search_List_Activity detail(SearchResultsActivity results, String narrowing) throws Exception {
        type(results, R.id.et_search_community, narrowing);
        RecyclerView list = results.findViewById(R.id.rcv_communities);
        layout(list);
        tap(list.getChildAt(0).findViewById(R.id.ln_items_search_result));
        Detail_Search_List_Activity detail = follow(results, Detail_Search_List_Activity.class);
        waitFor("detail", () -> detail.findViewById(R.id.screen_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    public static int count(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view's texts, in order. */
    public static List<TextView> labels(View view, List<TextView> found) {
        if (view instanceof TextView) found.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            labels(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The view's text reading exactly so. */
    public static TextView label(View view, String text) {
        for (TextView label : labels(view, new ArrayList<>())) {
            if (label.getText().toString().equals(text)) return label;
        }
        throw new AssertionError("no " + text);
    }

    /** Lays the view out as the next frame would. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static void tap(View view) {
        assertTrue("tapped", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's Geocoder: the address set by placeDevice, for any position. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (address != null) found.add(address);
            return found;
        }
    }
}
