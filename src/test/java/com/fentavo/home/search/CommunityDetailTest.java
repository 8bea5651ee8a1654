package com.fentavo.home.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.common.Const;
import com.fentavo.home.HomeTestBase;
import com.fentavo.home.WebActivity;
import com.fentavo.home.search.activities.Detail_Search_List_Activity;
import com.fentavo.home.search.activities.More_Gallary_Activity;
import com.fentavo.home.search.activities.SearchResultsActivity;
import com.fentavo.home.search.activities.ViewMoreActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommunityDetailTest extends HomeTestBase {

    @Test
    public void showsCommunityAndItsActions() throws Exception {
        Detail_Search_List_Activity detail = detail(search(home()), "");
        assertEquals("Palo Alto Job Resource Center", text(detail, R.id.txt_cuminity_name));
        assertEquals("Palo Alto, California", text(detail, R.id.txt_state));
        assertEquals("Legal Aid", ((TextView) ((ViewGroup) detail.findViewById(R.id.tagcontainerService)).getChildAt(1)).getText().toString());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.tagcontainerLanguage)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img2).getVisibility());
        label(detail.getSupportFragmentManager().findFragmentById(R.id.map_doctor).getView(), "Palo Alto Job Resource Center");

        click(detail, R.id.txt_mob);
        assertEquals("tel:+16505550106", shadowOf(detail).getNextStartedActivity().getDataString());
        click(detail, R.id.btn_direction);
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().endsWith("&daddr=37.4419,-122.143"));
        click(detail, R.id.view_language);
        ViewMoreActivity more = follow(detail, ViewMoreActivity.class);
        assertEquals("LANGUAGE/CULTURE", text(more, R.id.title_));
        assertEquals(3, count(more, R.id.more_list));
        click(detail, R.id.txt_website);
        WebActivity web = follow(detail, WebActivity.class);
        assertEquals("http://pajobs.example.org", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        click(detail, R.id.txt_email);
        Intent email = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"jobs@pajobs.example.org"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void favouriteIsKeptByTheServer() throws Exception {
        SearchResultsActivity results = search(home(newUser()));
        Detail_Search_List_Activity detail = detail(results, "");
        int favourites = Integer.parseInt(text(detail, R.id.txt_fav));
        click(detail, R.id.img_fav);
        waitFor("added", () -> "Community Added to Favorite List ".equals(ShadowToast.getTextOfLatestToast()));

        Detail_Search_List_Activity again = detail(results, "");
        assertEquals(R.drawable.fav_selected, shadowOf(((ImageView) again.findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId());
        assertEquals(favourites + 1, Integer.parseInt(text(again, R.id.txt_fav)));
    }

    @Test
    public void shareSendsTheCommunityLink() throws Exception {
        Detail_Search_List_Activity detail = detail(search(home()), "");
        click(detail, R.id.img_share_community);
        assertEquals(Intent.ACTION_SEND, shadowOf(detail).getNextStartedActivity().getAction()); // started for its result
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Const.URL_COMMUNITY_LINK + "6"));
        waitFor("share posted", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void galleryEnlargesTappedImage() throws Exception {
        Detail_Search_List_Activity detail = detail(search(home()), "");
        click(detail, R.id.tv_more_img);
        More_Gallary_Activity gallery = follow(detail, More_Gallary_Activity.class);
        GridView grid = gallery.findViewById(R.id.gallery_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        layout(grid);
        tap(grid.getChildAt(1).findViewById(R.id.img_grid_gallery));
        Dialog enlarged = ShadowDialog.getLatestDialog();
        assertTrue(enlarged.isShowing());
        label(enlarged.getWindow().getDecorView(), "2 / 2");
    }
}
