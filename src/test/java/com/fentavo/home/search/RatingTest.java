/*
 * Drives the rating flow through the app's screens in order: a new user's home screen, a search,
 * the detail screen of a food bank result, and the rate and review screens opened from that
 * detail. Each screen is reached by clicking on the one before it and then calling follow, so the
 * steps must run in the order written. One test checks that loading reviews and submitting a
 * rating leave the dispatcher thread count unchanged. Another submits a rating with a title and
 * comment and checks that it heads the review list. A third binds two reviews into one view holder
 * to check that the first review's stars are cleared.
 */
package com.fentavo.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentavo.Adapter.Review_list_Adapter;
import com.fentavo.R;
import com.fentavo.Setter_Getter.Review_list;
import com.fentavo.home.HomeTestBase;
import com.fentavo.home.search.activities.Detail_Search_List_Activity;
import com.fentavo.home.search.activities.Rate_Service_Activity;
import com.fentavo.home.search.activities.Review_Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Rating a service and its reviews, where the new rating shows first. */
public class RatingTest extends HomeTestBase {

    @Test
    public void reviewsAndRatingUseTheAppsQueue() throws Exception {
        Detail_Search_List_Activity detail = detail(search(home(newUser())), "Food Bank");
        // Counted before any review or rating request is made, so that any extra dispatcher thread
        // those requests leave behind shows up as a difference in the final assertion.
        long threads = dispatchers();
        click(detail, R.id.ln_review);
        Review_Activity reviews = follow(detail, Review_Activity.class);
        waitFor("reviews", () -> count(reviews, R.id.rcv_review) > 0);
        click(detail, R.id.btn_rate_service);
        Rate_Service_Activity rate = follow(detail, Rate_Service_Activity.class);
        ((RatingBar) rate.findViewById(R.id.ratebar_detail)).setRating(4);
        click(rate, R.id.btn_submit);
        waitFor("rating", () -> "Rating submitted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(threads, dispatchers());
    }

    @Test
    public void ratingShowsInTheReviews() throws Exception {
        Detail_Search_List_Activity detail = detail(search(home(newUser())), "Food Bank");
        click(detail, R.id.btn_rate_service);
        Rate_Service_Activity rate = follow(detail, Rate_Service_Activity.class);
        assertEquals("Bay Area Community Food Bank", text(rate, R.id.txt_community_name));

        // Submitting with no stars set must be refused with a toast before the title and comment
        // are even filled in.
        click(rate, R.id.btn_submit);
        assertEquals("Please Mark Rating", ShadowToast.getTextOfLatestToast());
        // The nanosecond suffix makes the comment unique on every run, so the top row can only
        // match it if this run's review really came first.
        String review = "Review " + System.nanoTime();
        ((RatingBar) rate.findViewById(R.id.ratebar_detail)).setRating(3);
        type(rate, R.id.type_title, "Helpful");
        type(rate, R.id.type_comment, review);
        click(rate, R.id.btn_submit);
        waitFor("rating", () -> "Rating submitted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper clock by 600 ms so that delayed work after the success toast
        // can run and finish the rate screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(rate.isFinishing());

        click(detail, R.id.ln_review);
        Review_Activity reviews = follow(detail, Review_Activity.class);
        waitFor("reviews", () -> count(reviews, R.id.rcv_review) > 0);
        assertTrue(count(reviews, R.id.rcv_review) >= 3); // the two seeded and the new one
        RecyclerView list = reviews.findViewById(R.id.rcv_review);
        // Without a layout pass the RecyclerView has no child views, and getChildAt(0) would have
        // no row to return.
        layout(list);
        View newest = list.getChildAt(0);
        // The new user's name is expected on the newest row, which shows that reviews are ordered
        // newest first.
        assertEquals("Ann Lee", ((TextView) newest.findViewById(R.id.txt_revew_name)).getText().toString());
        assertEquals(review, ((TextView) newest.findViewById(R.id.txt_reviw)).getText().toString());
        assertEquals(3f, ((RatingBar) newest.findViewById(R.id.ratebar_review)).getRating(), 0f);
    }

    @Test
    public void recycledReviewRowShowsOnlyItsOwnStars() throws Exception {
        Review_Activity reviews = launch(Review_Activity.class, new Intent(
                RuntimeEnvironment.getApplication(), Review_Activity.class).putExtra("cuminity_id", "1"));
        ArrayList<Review_list> two = new ArrayList<>();
        // The first review has 4 stars and the second an empty star string, so binding the second
        // over the first tests whether empty input resets the bar.
        for (String stars : new String[]{"4", ""}) {
            Review_list review = new Review_list();
            review.setRatingStars(stars);
            two.add(review);
        }
        Review_list_Adapter adapter = new Review_list_Adapter(two, reviews);
        // One holder is bound to both positions, as happens when a row is recycled while
        // scrolling.
        Review_list_Adapter.MyViewHolder holder = adapter.onCreateViewHolder(reviews.findViewById(R.id.rcv_review), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // A result of 0 rather than 4 shows that the empty star string cleared the bar instead of
        // leaving the earlier review's rating.
        assertEquals(0f, ((RatingBar) holder.itemView.findViewById(R.id.ratebar_review)).getRating(), 0f);
    }
}
