/*
 * Checks the inbox screen against its one seeded message. The list row shows the message title,
 * and tapping the row opens a detail screen with the title, date, time and content. Typing in the
 * search field changes the list's item count, and clearing the field brings the message back. Both
 * tests read rows through firstRow, which forces a measure and layout before a row is fetched.
 */
package com.fentavo.home.profile;

import static com.fentavo.home.profile.Forms.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentavo.AppTestBase;
import com.fentavo.R;
import com.fentavo.home.profile.Activities.Inbox_Activity;
import com.fentavo.home.profile.Activities.Message_Detail_Activity;

import org.junit.Test;

public class InboxTest extends AppTestBase {

    /**
     * The same title is expected in the list row and on the detail screen, so the two screens must
     * show the same value.
     */
    private static final String TITLE = "Hello dslfjds lkdsfsdfj";

    @Test
    public void tappedMessageShowsItsDetails() throws Exception {
        Inbox_Activity inbox = launch(Inbox_Activity.class);
        RecyclerView list = inbox.findViewById(R.id.rec_inbox);
        // The inbox holds exactly one message, and the search test uses that count as its
        // unfiltered baseline.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = firstRow(list);
        assertEquals(TITLE, ((TextView) row.findViewById(R.id.tv_inbox_title)).getText().toString());

        row.findViewById(R.id.ln_inbox).performClick();
        // follow is given the inbox that the row click started from, and returns the detail screen
        // that the click opened.
        Message_Detail_Activity message = follow(inbox, Message_Detail_Activity.class);
        assertEquals(TITLE, text(message, R.id.msg_title));
        assertEquals("January 16,2019", text(message, R.id.msg_date));
        assertEquals("05:00 PM", text(message, R.id.msg_time));
        assertEquals("dsfj dsoiwnd lkdjwn lkdfjowie lkdssjfoi ldjfoi", text(message, R.id.msg_content));
    }

    @Test
    public void searchNarrowsTheList() {
        Inbox_Activity inbox = launch(Inbox_Activity.class);
        RecyclerView list = inbox.findViewById(R.id.rec_inbox);
        // The queries run in order on one list: "HELLO" differs in case from the title and still
        // keeps the row, "january" keeps it, "zzz" empties the list, and "" restores it.
        type(inbox, R.id.search, "HELLO");
        assertEquals(1, list.getAdapter().getItemCount());
        type(inbox, R.id.search, "january");
        assertEquals(1, list.getAdapter().getItemCount());
        type(inbox, R.id.search, "zzz");
        assertEquals(0, list.getAdapter().getItemCount());
        type(inbox, R.id.search, "");
        assertEquals(1, list.getAdapter().getItemCount());
        // After the filter is cleared, the remaining row must be the original message and not just
        // any item.
        assertEquals(TITLE, ((TextView) firstRow(list).findViewById(R.id.tv_inbox_title)).getText().toString());
    }

    /** The list's first row, laid out as the screen shows it. */
    private static View firstRow(RecyclerView list) {
        // Measures and lays the list out at an exact 1080x1920 size. Without a layout pass, the
        // RecyclerView has bound no view holders, and the lookup below finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null when position 0 has no bound holder, for
        // example on an empty list, so itemView would then throw a NullPointerException.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
