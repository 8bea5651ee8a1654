/*
 * Shows an agreement sentence in which two stretches of text are tappable links, plus a back arrow
 * that leaves the screen. onCreate decodes the sentence, attaches a ClickableSpan to each stretch
 * and turns on link handling for the TextView. Each span passes its URL to openInBrowser.
 */
package com.fentavo.home.search.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavo.R;

public class Calim_Service_Activity extends AppCompatActivity implements View.OnClickListener {

    ImageView img_back;

    private TextView txt_terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calim__service_);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        txt_terms = findViewById(R.id.txt_terms);

       // Html.fromHtml turns "&amp;" into a single "&", so the span offsets below count characters
       // of the decoded sentence, not of this literal.
       SpannableString ss = new SpannableString(Html.fromHtml("I agree to app's Terms &amp; Conditions and Privacy Policy."));

        // Logs the decoded length, 55 characters, which the span ends below must not pass.
        Log.e("Length", "-----" + ss.length());
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                openInBrowser("https://www.google.com", "Terms &amp; Conditions");
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                openInBrowser("https://www.google.com/", "Privacy Policy");
            }
        };

        // Indexes 16 up to 35 end with "Conditions", and indexes 40 up to 54 are exactly "Privacy
        // Policy", stopping before the final period.
        ss.setSpan(span1, 16, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(span2, 40, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_terms.setText(ss);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans, so
        // neither onClick would run.
        txt_terms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds an implicit ACTION_VIEW intent from the parsed URL and lets the system pick the app
     * that opens it.
     */
    void openInBrowser(String url, String title){
        //**_________  Open Link With default Browser
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
