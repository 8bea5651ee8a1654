/*
 * Exercises the results screen that the home screen's default search opens. The checks cover the
 * list of seven communities, switching to the map, and the panel that a tapped pin fills in. They
 * also cover switching back to the list, opening a detail screen, and narrowing the list with the
 * filter field. Two edge cases are tested: a search with no matches, and a search whose request
 * fails, where the filter field must still accept text. A final test binds a full row and then an
 * empty row into one holder, checking that the state, rating and logo fall back to empty values.
 */
package com.fentavo.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.home.HomeTestBase;
import com.fentavo.home.search.activities.Detail_Search_List_Activity;
import com.fentavo.home.search.activities.SearchResultsActivity;
import com.fentavo.startup.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class SearchResultsTest extends HomeTestBase {

    @Test
    public void listMapPinsAndDetail() throws Exception {
        SearchResultsActivity results = search(home());
        // Seven is the whole result set for the default place; the filter test returns to this
        // same count once its field is cleared.
        assertEquals(7, count(results, R.id.rcv_communities));
        assertEquals("Showing results for Mountain View, California", text(results, R.id.txt_showing_results));

        click(results, R.id.btn_switch_view);
        View map = results.getSupportFragmentManager().findFragmentById(R.id.mapView).getView();
        assertEquals(1 + 7, labels(map, new ArrayList<>()).size()); // the camera line, then a pin a community
        // Tapping a pin fills the shared panel with that community's name and phone number, which
        // the next assertions read back.
        tap(label(map, "Fremont Legal Aid Society"));
        View panel = results.findViewById(R.id.ll_mapView);
        assertEquals("Fremont Legal Aid Society", ((TextView) panel.findViewById(R.id.txt_community_name)).getText().toString());
        assertEquals("+1-5105550107", ((TextView) panel.findViewById(R.id.txt_lnd)).getText().toString());

        // A second tap on the switch returns to the list and hides the map panel.
        click(results, R.id.btn_switch_view);
        assertEquals(View.GONE, results.findViewById(R.id.ll_mapView).getVisibility());
        Detail_Search_List_Activity detail = detail(results, "");
        // The detail screen gets the community id as the "CID" string extra, so the test can check
        // which row was opened.
        assertEquals("6", detail.getIntent().getStringExtra("CID"));
        assertEquals("Palo Alto Job Resource Center", text(detail, R.id.txt_cuminity_name));
    }

    @Test
    public void emptyOrFailedSearchLeavesTheFieldUsable() throws Exception {
        HomeActivity home = home();
        // This query matches nothing, so the results screen must show its empty view instead of
        // rows.
        type(home, R.id.auto_search, "no such community");
        click(home, R.id.btn_search);
        SearchResultsActivity empty = follow(home, SearchResultsActivity.class);
        waitFor("no results", () -> empty.findViewById(R.id.ln_empty_comm).getVisibility() == View.VISIBLE);
        // Typing in the filter over an empty list must leave it at zero rows without failing.
        type(empty, R.id.et_search_community, "legal");
        assertEquals(0, count(empty, R.id.rcv_communities));

        type(home, R.id.auto_search, "");
        // The empty query is sent inside proxied with an empty answer, so the search request fails
        // and the screen it opens must still close its progress dialog.
        proxied("", () -> {
            click(home, R.id.btn_search);
            SearchResultsActivity failed = follow(home, SearchResultsActivity.class);
            waitFor("closed dialog", () -> !ShadowDialog.getLatestDialog().isShowing());
            // The field on a screen whose search failed must still accept text.
            type(failed, R.id.et_search_community, "legal");
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
    }

    @Test
    public void searchFieldNarrowsByNameCityOrPhone() throws Exception {
        SearchResultsActivity results = search(home());
        // "San Jose" matches two communities by city.
        type(results, R.id.et_search_community, "San Jose");
        assertEquals(2, count(results, R.id.rcv_communities));
        // The digits "650555" match one community by phone number.
        type(results, R.id.et_search_community, "650555");
        assertEquals(1, count(results, R.id.rcv_communities));
        // Upper-case text still matches, so the name comparison ignores case.
        type(results, R.id.et_search_community, "LEGAL AID");
        assertEquals(1, count(results, R.id.rcv_communities));
        // Clearing the field brings back all seven rows.
        type(results, R.id.et_search_community, "");
        assertEquals(7, count(results, R.id.rcv_communities));
    }

    @Test
    public void recycledRowShowsOnlyItsOwnStateRatingAndLogo() throws Exception {
        SearchResultsActivity results = search(home());
        java.util.ArrayList<com.fentavo.Setter_Getter.Community_list> two = new java.util.ArrayList<>();
        // The first row has a state, a 4-star rating and a logo path, and the second has empty
        // strings for all three, so binding the second over the first shows whether each one is
        // reset.
        for (String[] c : new String[][]{{"California", "4", "logo_4.png"}, {"", "", ""}}) {
            com.fentavo.Setter_Getter.Community_list item = new com.fentavo.Setter_Getter.Community_list();
            item.setCityName("San Jose");
            item.setStateName(c[0]);
            item.setRating(c[1]);
            item.setLogoPath(c[2]);
            item.setMiles("1");
            two.add(item);
        }
        com.fentavo.Adapter.Search_list_Adapter adapter = new com.fentavo.Adapter.Search_list_Adapter(two, results);
        com.fentavo.Adapter.Search_list_Adapter.MyViewHolder holder = adapter.onCreateViewHolder(results.findViewById(R.id.rcv_communities), 0);
        adapter.onBindViewHolder(holder, 0);
        android.widget.ImageView logo = holder.itemView.findViewById(R.id.img_community);
        // Waits until the first row's logo is no longer the humanity_logo drawable; otherwise the
        // later check that it is back to humanity_logo would prove nothing.
        waitFor("logo", () -> {
            // Picasso hands its loads over in timed batches, so the clock must move.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return org.robolectric.Shadows.shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.humanity_logo;
        });

        // Rebinding the same holder with the empty row must clear the state text, reset the rating
        // to 0 and put the humanity_logo drawable back.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.txt_state)).getText().toString());
        assertEquals(0f, ((android.widget.RatingBar) holder.itemView.findViewById(R.id.ratebar_comunity)).getRating(), 0f);
        assertEquals(R.drawable.humanity_logo, org.robolectric.Shadows.shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
