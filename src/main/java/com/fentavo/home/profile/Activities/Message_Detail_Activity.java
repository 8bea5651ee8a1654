/*
 * Shows one message's title, date, time and content, taken from Intent extras with the keys
 * "TITLE", "DATE", "TIME" and "CONTENT". The "ID" extra is read as well, but it is not shown.
 * Tapping the back image returns to the previous screen through onBackPressed.
 */
package com.fentavo.home.profile.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavo.R;

public class Message_Detail_Activity extends AppCompatActivity implements View.OnClickListener {

    String ID = "";
    String TITLE = "";
    String DATE = "";
    String TIME = "";
    String CONTENT = "";
    ImageView img_back;
    TextView tv_donate_now_msg;
    TextView msg_title, msg_date, msg_time, msg_content;
    ImageView share, menu_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message__deatail_);
        intilize();
    }

    private void intilize() {

        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, which replaces the "" default.
        // setText(null) then shows an empty TextView.
        ID = intent.getStringExtra("ID");
        TITLE = intent.getStringExtra("TITLE");
        DATE = intent.getStringExtra("DATE");
        TIME = intent.getStringExtra("TIME");
        CONTENT = intent.getStringExtra("CONTENT");

        // These lookups rely on setContentView having already run in onCreate. Without it,
        // findViewById would return null.
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        msg_title = findViewById(R.id.msg_title);
        msg_date = findViewById(R.id.msg_date);
        msg_time = findViewById(R.id.msg_time);
        msg_content = findViewById(R.id.msg_content);
        msg_title.setText(TITLE);
        msg_date.setText(DATE);
        msg_time.setText(TIME);
        msg_content.setText(CONTENT);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only img_back has this listener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;

        }
    }
}
