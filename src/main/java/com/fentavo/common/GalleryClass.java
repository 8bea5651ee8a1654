/*
 * Builds the viewer's views in code on every showDialog call: a black FrameLayout holding the
 * image, a close mark at the top end and an optional position counter at the bottom. The tapped
 * thumbnail's drawable is copied through copyOf before reuse, so the grid keeps its own, and
 * Picasso then replaces the preview with the image loaded from the url.
 */
package com.fentavo.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * Shows one gallery image enlarged in a full-screen dialog. A tap anywhere, the close mark or
 * Back closes it.
 */
public class GalleryClass {

    private final Activity activity;

    public GalleryClass(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the dialog with the image at url. The tapped thumbnail's picture is shown while the
     * full image loads. When url is one of images, its place ("2 / 5") is shown below it.
     */
    public void showDialog(ImageView thumbnail, ArrayList<String> images, String url) {
        // A new dialog is made per call and nothing is kept between calls, so two quick taps open
        // two dialogs.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);

        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setContentDescription("Gallery image");
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // MATCH_PARENT with FIT_CENTER scales the picture to fit the screen while keeping its
        // aspect ratio.
        root.addView(imageView, imageParams);

        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setContentDescription("Close");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        int padding = dp(16);
        close.setPadding(padding, padding, padding, padding);
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        if (images != null && url != null) {
            // indexOf compares with equals, so url must match an entry exactly; the counter
            // appears only when url is found and the list has at least two images. Example: url
            // third of five gives "3 / 5".
            int index = images.indexOf(url);
            if (index >= 0 && images.size() > 1) {
                TextView counter = new TextView(activity);
                counter.setText((index + 1) + " / " + images.size());
                counter.setTextColor(Color.WHITE);
                counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                counter.setPadding(padding, padding, padding, padding);
                root.addView(counter, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            }
        }

        // One listener shared by the root, the image and the close mark, so a tap on any of them
        // dismisses.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        root.setOnClickListener(dismiss);
        imageView.setOnClickListener(dismiss);
        close.setOnClickListener(dismiss);

        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // The preview is shown at once so the screen is not empty while the network load runs.
        Drawable preview = copyOf(thumbnail);
        if (preview != null) {
            imageView.setImageDrawable(preview);
        }
        // A null or blank url skips loading, leaving only the preview, or a plain black screen
        // when the thumbnail has no picture.
        if (url != null && url.trim().length() > 0) {
            RequestCreator request = Picasso.with(activity).load(url);
            if (preview != null) {
                // Placeholder and error each get their own copy, so no two uses share one drawable
                // instance; on a failed load the thumbnail's picture stays shown.
                request = request.placeholder(copyOf(thumbnail)).error(copyOf(thumbnail));
            }
            request.into(imageView);
        }

        dialog.show();
    }

    /**
     * A separate copy of the thumbnail's picture, so the grid cell keeps its own drawable.
     */
    private Drawable copyOf(ImageView thumbnail) {
        if (thumbnail == null || thumbnail.getDrawable() == null) {
            return null;
        }
        // ConstantState yields a new drawable over the same image data, and mutate() lets it
        // change its state without touching the thumbnail's; a drawable without a ConstantState
        // gives null, and then no preview is shown.
        Drawable.ConstantState state = thumbnail.getDrawable().getConstantState();
        return state != null ? state.newDrawable(activity.getResources()).mutate() : null;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
