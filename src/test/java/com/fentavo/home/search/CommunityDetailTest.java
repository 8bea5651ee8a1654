/*
 * Tests the community detail screens opened from search results (Detail_Search_List_Activity) and
 * from favourites (DetailFavourite, launched with a CID extra). The tests check the shown data and
 * the intents each action starts, favouriting kept by the server, sharing through one chooser
 * without new request threads, the gallery's enlarged image, and the favourite icon flipping back
 * on a refused or failed request. They also check details without coordinates and scroll position
 * kept across layout passes. Failures come from canned answers through proxied, and answering
 * swaps the app's shared Volley queue for one that edits each response body.
 */
package com.fentavo.home.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.fentavo.R;
import com.fentavo.applicationController.AppController;
import com.fentavo.common.Const;
import com.fentavo.home.HomeTestBase;
import com.fentavo.home.WebActivity;
import com.fentavo.home.search.activities.DetailFavourite;
import com.fentavo.home.search.activities.Detail_Search_List_Activity;
import com.fentavo.home.search.activities.More_Gallary_Activity;
import com.fentavo.home.search.activities.SearchResultsActivity;
import com.fentavo.home.search.activities.ViewMoreActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.function.UnaryOperator;

public class CommunityDetailTest extends HomeTestBase {

    @Test
    public void showsCommunityAndItsActions() throws Exception {
        Detail_Search_List_Activity detail = detail(search(home()), "");
        assertEquals("Palo Alto Job Resource Center", text(detail, R.id.txt_cuminity_name));
        assertEquals("Palo Alto, California", text(detail, R.id.txt_state));
        // Child index 1 is the second service tag, which must read "Legal Aid".
        assertEquals("Legal Aid", ((TextView) ((ViewGroup) detail.findViewById(R.id.tagcontainerService)).getChildAt(1)).getText().toString());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.tagcontainerLanguage)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img2).getVisibility());
        label(detail.getSupportFragmentManager().findFragmentById(R.id.map_doctor).getView(), "Palo Alto Job Resource Center");

        click(detail, R.id.txt_mob);
        // The phone action dials the number as a tel: URI with its +1 prefix.
        assertEquals("tel:+16505550106", shadowOf(detail).getNextStartedActivity().getDataString());
        click(detail, R.id.btn_direction);
        // The directions URL must end with the community's coordinates as its destination.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().endsWith("&daddr=37.4419,-122.143"));
        click(detail, R.id.view_language);
        ViewMoreActivity more = follow(detail, ViewMoreActivity.class);
        assertEquals("LANGUAGE/CULTURE", text(more, R.id.title_));
        assertEquals(3, count(more, R.id.more_list));
        click(detail, R.id.txt_website);
        WebActivity web = follow(detail, WebActivity.class);
        assertEquals("http://pajobs.example.org", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        click(detail, R.id.txt_email);
        // The email action starts a chooser, and the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent email = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"jobs@pajobs.example.org"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void favouriteIsKeptByTheServer() throws Exception {
        // A new user starts with no favourites, so the click adds one and the count rises by
        // exactly one.
        SearchResultsActivity results = search(home(newUser()));
        Detail_Search_List_Activity detail = detail(results, "");
        int favourites = Integer.parseInt(text(detail, R.id.txt_fav));
        long threads = dispatchers();
        click(detail, R.id.img_fav);
        // The expected toast text has a trailing space, and equals needs it exactly.
        waitFor("added", () -> "Community Added to Favorite List ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(threads, dispatchers());

        // A fresh detail screen from the same results must show the selected icon and the raised
        // count, which shows the favourite came back from the server.
        Detail_Search_List_Activity again = detail(results, "");
        assertEquals(R.drawable.fav_selected, shadowOf(((ImageView) again.findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId());
        assertEquals(favourites + 1, Integer.parseInt(text(again, R.id.txt_fav)));
    }

    @Test
    public void shareSendsTheCommunityLink() throws Exception {
        Detail_Search_List_Activity detail = detail(search(home()), "");
        long threads = dispatchers();
        click(detail, R.id.img_share_community);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A second started intent would mean the share opened more than one screen.
        assertNull(shadowOf(detail).getNextStartedActivity()); // one share screen
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The link ends with 6, the same CID used to open this community in DetailFavourite below.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Const.URL_COMMUNITY_LINK + "6"));
        waitFor("share posted", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(threads, dispatchers()); // through the app's one request queue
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

    @Test
    public void failedFavouriteFlipsBack() throws Exception {
        Detail_Search_List_Activity detail = detail(search(home(newUser())), "");
        // A ReturnCode of "0" is a refusal, and its ReturnMessage is what the app shows as the
        // toast.
        proxied(answer("200 OK", "{\"ReturnCode\":\"0\",\"ReturnMessage\":\"Your session has expired.\"}"), () -> {
            click(detail, R.id.img_fav);
            waitFor("refused", () -> "Your session has expired.".equals(ShadowToast.getTextOfLatestToast()));
        });
        // After the refusal the icon is back to the unselected drawable.
        assertEquals(R.drawable.fav, icon(detail));
        // Second pass: the request fails outright, and the app reports an error toast.
        proxied("", () -> {
            click(detail, R.id.img_fav);
            waitFor("failed", () -> ShadowToast.getTextOfLatestToast().startsWith("Error"));
        });
        assertEquals(R.drawable.fav, icon(detail));
    }

    @Test
    public void favouriteDetailSharesOnceAndRecoversFromFailures() throws Exception {
        login(newUser(), DEMO_PASSWORD);
        // The favourites screen is launched directly with CID 3 after login, not reached by
        // navigation.
        Intent of3 = new Intent(RuntimeEnvironment.getApplication(), DetailFavourite.class).putExtra("CID", "3");
        // First launch with a failing load: the progress dialog must close and an error toast must
        // appear.
        proxied("", () -> {
            launch(DetailFavourite.class, of3);
            waitFor("closed dialog", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));

        DetailFavourite detail = launch(DetailFavourite.class, of3);
        // screen_layout becomes visible once the detail has loaded, so the share and favourite
        // actions below act on a filled screen.
        waitFor("detail", () -> detail.findViewById(R.id.screen_layout).getVisibility() == View.VISIBLE);
        long threads = dispatchers();
        shadowOf(detail).clearNextStartedActivities(); // earlier screens' starts aren't the share's
        click(detail, R.id.img_share_community);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
        assertNull(shadowOf(detail).getNextStartedActivity());
        waitFor("share posted", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(threads, dispatchers());

        // DetailFavourite is only watched here until its dialog closes; the icon check afterwards
        // shows the refusal was rolled back.
        proxied(answer("200 OK", "{\"ReturnCode\":\"0\",\"ReturnMessage\":\"Your session has expired.\"}"), () -> {
            click(detail, R.id.img_fav);
            waitFor("refused", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        assertEquals(R.drawable.fav, icon(detail));
        proxied("", () -> {
            click(detail, R.id.img_fav);
            waitFor("failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        assertEquals(R.drawable.fav, icon(detail));
    }

    @Test
    public void detailsWithoutCoordinatesStillShow() throws Exception {
        SearchResultsActivity results = search(home());
        // The regex blanks every Latitude value in every response, for example
        // "Latitude":"37.4419" becomes "Latitude":"", and both detail screens must still show.
        answering(body -> body.replaceAll("\"Latitude\":\"[^\"]*\"", "\"Latitude\":\"\""), () -> {
            assertEquals("Palo Alto Job Resource Center", text(detail(results, ""), R.id.txt_cuminity_name));
            DetailFavourite favourite = launch(DetailFavourite.class, new Intent(results, DetailFavourite.class).putExtra("CID", "6"));
            waitFor("detail", () -> favourite.findViewById(R.id.screen_layout).getVisibility() == View.VISIBLE);
        });
    }

    @Test
    public void layoutPassesKeepTheReadersScroll() throws Exception {
        SearchResultsActivity results = search(home());
        // 200 is the scroll offset set in scrollAfterLayoutPass; getting it back means the later
        // layout pass did not reset the reader's position.
        assertEquals(200, scrollAfterLayoutPass(detail(results, "")));
        DetailFavourite favourite = launch(DetailFavourite.class, new Intent(results, DetailFavourite.class).putExtra("CID", "6"));
        waitFor("detail", () -> favourite.findViewById(R.id.screen_layout).getVisibility() == View.VISIBLE);
        assertEquals(200, scrollAfterLayoutPass(favourite));
    }

    private static int icon(android.app.Activity detail) {
        // Returns the drawable resource the favourite icon was created from, so it can be compared
        // with R.drawable.fav.
        return shadowOf(((ImageView) detail.findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId();
    }

    /** Lays the shown details out, scrolls down 200 px, then runs a layout pass as a loaded image would. */
    private static int scrollAfterLayoutPass(android.app.Activity detail) {
        ScrollView scroll = detail.findViewById(R.id.scrollView_);
        scroll.setSmoothScrollingEnabled(false); // scrolls at once
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // The viewport is only 400 px high, so the details are scrolled inside it rather than
        // shown whole.
        scroll.layout(0, 0, 1080, 400);
        scroll.getViewTreeObserver().dispatchOnGlobalLayout(); // the pass that shows the details
        // Scrolls after the first pass; the second dispatch stands in for a later pass, such as an
        // image finishing loading.
        scroll.scrollTo(0, 200);
        scroll.getViewTreeObserver().dispatchOnGlobalLayout();
        return scroll.getScrollY();
    }

    /**
     * Runs the step with the app's request queue answering each request with the backend's
     * answer passed through edit.
     */
    private static void answering(UnaryOperator<String> edit, Step step) throws Exception {
        // mRequestQueue is private in the AppController singleton, so it is read and replaced
        // through reflection.
        Field field = AppController.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        Object shared = field.get(AppController.getInstance());
        // HurlStack sends real requests, so each answer still comes from the backend and is edited
        // afterwards.
        BasicNetwork backend = new BasicNetwork(new HurlStack());
        // For each request the network gets the backend's answer, decodes the body as UTF-8,
        // applies edit, and re-encodes it. It keeps the status and headers and marks the answer
        // not-modified false. NoCache makes every request go to this network, and the queue runs
        // on one thread.
        RequestQueue queue = new RequestQueue(new NoCache(), request -> {
            NetworkResponse answer = backend.performRequest(request);
            byte[] body = edit.apply(new String(answer.data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            return new NetworkResponse(answer.statusCode, body, answer.headers, false);
        }, 1);
        // The queue is started before it is installed, so requests sent during the step are
        // processed.
        queue.start();
        field.set(AppController.getInstance(), queue);
        try {
            step.run();
        } finally {
            // The finally block puts the shared queue back and stops this one even when the step
            // throws, so later tests use the app's own queue.
            field.set(AppController.getInstance(), shared);
            queue.stop();
        }
    }
}
