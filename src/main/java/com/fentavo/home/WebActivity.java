/*
 * Shows the page named by the "WEBSITE" extra in a WebView with JavaScript on, and goes back when
 * the back image is tapped.
 */
package com.fentavo.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fentavo.Base.BaseActivity;
import com.fentavo.R;
import com.fentavo.utils.Utils;

public class WebActivity extends BaseActivity {
    ImageView img_back;
    WebView webview;
    String url="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Utils utils = new Utils();
        utils.setStatusBarGradiant(this);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        webview = findViewById(R.id.webview);
        url = getIntent().getStringExtra("WEBSITE");

        if (!url.contains("https://") && !url.contains("http://")){

            url = "https://"+url;
        }

        Log.e("webiosyee", "--"+url);
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(""+url);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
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
