/*
 * Checks the home screen's search tab: the place label, the seeded lookup tables, a single
 * suggestion for partly typed text, and a search of that text that opens two results.
 */
package com.fentavo.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.fentavo.R;
import com.fentavo.database.CommonData;
import com.fentavo.database.DateSet;
import com.fentavo.home.HomeTestBase;
import com.fentavo.home.search.activities.SearchResultsActivity;
import com.fentavo.startup.HomeActivity;

import org.junit.Test;

public class SearchTabTest extends HomeTestBase {

    @Test
    public void findsPlaceSuggestsAndSearchesTypedText() throws Exception {
        HomeActivity home = home();
        assertEquals("Mountain View, California", text(home, R.id.txt_place));
        // These local tables are filled before the home screen is usable, so a known age group and
        // a known country must already be there.
        assertTrue(new CommonData(home).AgeGroup().contains("Seniors (65+)"));
        assertTrue(new DateSet(home).COUNTRY().contains("Mexico"));

        AutoCompleteTextView field = home.findViewById(R.id.auto_search);
        field.requestFocus();
        type(home, R.id.auto_search, "couns");
        ListAdapter suggestions = field.getAdapter();
        // "couns" narrows the suggestions to exactly one, Counseling, and filtering finishes
        // asynchronously, hence the wait.
        waitFor("suggestions", () -> suggestions.getCount() == 1);
        assertEquals("Counseling", suggestions.getItem(0));

        SearchResultsActivity results = search(home);
        assertEquals(2, count(results, R.id.rcv_communities));
        // The heading names the typed query instead of the place shown on the home screen.
        assertEquals("Showing results for couns", text(results, R.id.txt_showing_results));
    }
}
