package com.fentavo.home.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentavo.AppTestBase;
import com.fentavo.R;
import com.fentavo.home.search.activities.DetailFavourite;
import com.fentavo.startup.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FavoriteFragmentTest extends AppTestBase {

    @Test
    public void favouritesTabListsOpensAndRemoves() throws Exception {
        HomeActivity home = login(newUser(), DEMO_PASSWORD);
        // The user has marked one community a favourite on its detail screen.
        Intent detailOf3 = new Intent(RuntimeEnvironment.getApplication(), DetailFavourite.class).putExtra("CID", "3");
        DetailFavourite marking = launch(DetailFavourite.class, detailOf3);
        waitFor("detail", () -> text(marking, R.id.txt_cuminity_name).equals("Oakland Family Shelter"));
        click(marking, R.id.img_fav);
        waitFor("added", () -> "Community Added to Favorite List ".equals(ShadowToast.getTextOfLatestToast()));

        click(home, R.id.img_fav);
        RecyclerView list = home.findViewById(R.id.rcv_favorite);
        waitFor("favourites", () -> list.getAdapter() != null);
        assertEquals("Favorites", text(home, R.id.txt_heading));
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list);
        assertEquals("Oakland Family Shelter", ((TextView) row.findViewById(R.id.txt_community_name)).getText().toString());

        // A tap opens the detail; its back returns to the Favorites tab underneath.
        assertTrue(row.findViewById(R.id.detail_).performClick());
        DetailFavourite detail = follow(home, DetailFavourite.class);
        assertEquals("3", detail.getIntent().getStringExtra("CID"));
        click(detail, R.id.img_back);
        assertTrue(detail.isFinishing());
        for (Intent next; (next = shadowOf(detail).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains("HomeActivity"));
        }
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FavoriteFragment);

        // Remove, confirmed in the dialog: the reloaded Favorites tab no longer lists it.
        assertTrue(row(list).findViewById(R.id.ll_mark_fav).performClick());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick());
        waitFor("removal", () -> "Community Removed from Favourite List".equals(ShadowToast.getTextOfLatestToast()));
        HomeActivity reloaded = follow(home, HomeActivity.class);
        assertEquals("Favorites", text(reloaded, R.id.txt_heading));
        waitFor("empty favourites", () -> reloaded.findViewById(R.id.ln_empty_fav).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reloaded.findViewById(R.id.rcv_favorite).getVisibility());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list's first row, laid out as the screen shows it. */
    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
