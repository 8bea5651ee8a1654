/*
 * Shows an inbox screen as a vertical list, backed by Inbox_Adapter and holding one built-in
 * Inbox_List entry, with a search field above it. Each edit in that field lowercases the text in
 * the default locale and passes it to the adapter's filter. onCreate creates the list and then
 * calls intilize, which wires the views, the watcher, the entry and the adapter in that order. The
 * back image and the system back action both go through onBackPressed.
 */
package com.fentavo.home.profile.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentavo.Adapter.Inbox_Adapter;
import com.fentavo.R;
import com.fentavo.Setter_Getter.Inbox_List;

import java.util.ArrayList;
import java.util.Locale;

public class Inbox_Activity extends AppCompatActivity implements View.OnClickListener {

    String TAG = "Inboxfragment";
    ArrayList<Inbox_List> arrayList;
    ImageView img_back;
    RecyclerView rec_inbox;
    EditText search;
    Inbox_Adapter inbox_adapter;
    LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_);
        // The list is created before intilize because intilize adds the entry to it and hands the
        // same instance to the adapter.
        arrayList = new ArrayList<Inbox_List>();
        arrayList.clear();
        intilize();
    }

    private void intilize() {
        search = findViewById(R.id.search);
        rec_inbox = findViewById(R.id.rec_inbox);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        // A vertical LinearLayoutManager stacks the inbox rows top to bottom, one per row.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_inbox.setLayoutManager(layoutManager);


        // The watcher uses inbox_adapter, which is only assigned at the end of this method, so
        // nothing here may change the search text before that.
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This reads the field rather than s, but both hold the same text at this point.
                // For example, "Hello" is filtered as "hello".
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                // This runs on every change, deletions included, so clearing the field also passes
                // the empty string to the adapter.
                inbox_adapter.filter(text);
                // Hide the keyboard once the search field is cleared
                if (text.length() == 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Sample inbox entry
        Inbox_List inbox_list = new Inbox_List();
        inbox_list.setMessageId("101");
        inbox_list.setTitle("Hello dslfjds lkdsfsdfj");
        inbox_list.setContent("dsfj dsoiwnd lkdjwn lkdfjowie lkdssjfoi ldjfoi");
        inbox_list.setPublishedDate("January 16,2019");
        inbox_list.setPublishedTime("05:00 PM");
        inbox_list.setIsDonate("true");
        arrayList.add(inbox_list);
        // The adapter receives the shared list and this activity. Once it is assigned here, text
        // changes can reach filter without a null adapter.
        inbox_adapter = new Inbox_Adapter(arrayList, this);
        rec_inbox.setAdapter(inbox_adapter);
    }


    @Override
    public void onClick(View v) {
        // Only img_back is registered with this listener, so any other id falls through and does
        // nothing.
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
