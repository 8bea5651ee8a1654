/*
 * Tells a user who is not registered to sign up or log in, and turns the words "Sign Up/Login"
 * into a blue, underlined link that opens StartUpActivity.
 */
package com.fentavo.home.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.startup.StartUpActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class Skip_Fav_Fragment extends Fragment {


    public Skip_Fav_Fragment() {
        // Required empty public constructor
    }

    TextView txt_msg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_skip__fav_, container, false);
        initilize(view);
        return view;
    }

    private void initilize(View view){
        txt_msg=view.findViewById(R.id.txt_msg);


        // The span offsets 36 to 49 count characters in this exact text, with the newline as one
        // character, and cover the 13 characters of "Sign Up/Login". Any change to the wording
        // before or within that phrase means they must be recomputed.
        SpannableString ss = new SpannableString(Html.fromHtml("You are not registered user.\nPlease Sign Up/Login to access this feature."));
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // The current activity is not finished, so Back returns to this screen.
                Intent intent = new Intent(getActivity(), StartUpActivity.class);
                startActivity(intent);
            }
        };
        // Make the "Sign Up/Login" part clickable, blue and underlined
        ss.setSpan(cs, 36, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), 36, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 36, 49, 0);
        txt_msg.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would look styled but do nothing.
        txt_msg.setMovementMethod(LinkMovementMethod.getInstance());

    }

}
