/*
 * Checks three cache tables through write-then-read round trips in a Robolectric application. Each
 * row is inserted and then updated or looked up, and the asserted values show which column each
 * method matches and which column it returns.
 */
package com.fentavo.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fentavo.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The lookups and updates of the three cache tables filter on columns those tables have. */
public class DatabaseTest extends AppTestBase {

    @Test
    public void updateRecordAndGetAppliedFindTheirRows() {
        Context app = RuntimeEnvironment.getApplication();
        DateSet dateSet = new DateSet(app);
        dateSet.insertRecord("1", "USA", "5", "California", "+1");
        // One row is changed, and a lookup by the new value "2" then finds the row that was
        // inserted with "USA".
        assertEquals(1, dateSet.updateRecord("2", "USA"));
        assertEquals("USA", dateSet.getApplied("2"));

        CommonData commonData = new CommonData(app);
        commonData.insertRecord("Doctor", "1", "", "", "", "", "", "", "", "", "");
        assertEquals(1, commonData.updateRecord("Nurse", "1"));
        assertEquals("1", commonData.getApplied("Nurse"));
    }

    @Test
    public void lookupsByNameOrIdReturnTheMatchingRow() {
        Context app = RuntimeEnvironment.getApplication();
        CommonData commonData = new CommonData(app);
        commonData.insertRecord("Doctor", "1", "English", "7", "", "", "", "", "", "", "");
        // Each lookup takes one column's value and returns another column from the same row:
        // "Doctor" gives "1", "English" gives "7", and "7" gives "English" back; the underscore
        // and getState forms return lists.
        assertEquals("1", commonData.getCountryName("Doctor"));
        assertEquals("7", commonData.getStateName("English"));
        assertEquals("English", commonData.getStateId("7"));
        assertEquals(Collections.singletonList("English"), commonData.getStateId_("Doctor"));
        assertEquals(Arrays.asList("7"), commonData.getState("Doctor"));

        RecentDb recentDb = new RecentDb(app);
        recentDb.insertRecord("s", "t", "food bank");
        assertEquals("food bank", recentDb.getStateId("food bank"));
    }
}
