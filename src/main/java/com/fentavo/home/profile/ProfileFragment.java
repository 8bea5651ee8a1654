/*
 * Shows the signed-in user's picture, name and email, all read from Shaved_shared_preferences, and
 * opens one of five activities when its text rows are tapped. onCreateView inflates the layout and
 * runs intilize, which binds every view and creates the preferences helper. onResume then calls
 * set_data, which reads those fields, so intilize must have run first. A single onClick serves all
 * the rows and picks the target activity by view id.
 */
package com.fentavo.home.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavo.Base.BaseFragment;
import com.fentavo.R;
import com.fentavo.common.Const;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.home.profile.Activities.Edit_Profile_Activity;
import com.fentavo.home.profile.Activities.Inbox_Activity;
import com.fentavo.home.profile.Activities.Refer_Community_Service_Activity;
import com.fentavo.home.profile.Activities.Setting_Activity;
import com.fentavo.home.search.activities.Calim_Service_Activity;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * HomeActivity's "My Profile" tab: the user's picture, name and email from the preferences, and
 * the rows opening Edit Profile, Inbox, Refer a Community Service, Settings and Claim Service.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    CircleImageView img_ProfilePic;
    TextView txt_name, txt_email;
    TextView txt_edit_profile, txt_inbox, txt_refer, txt_setting, txt_claim;
    /**
     * Created in intilize; set_data reads every value shown on the tab through it.
     */
    Shaved_shared_preferences shaved_shared_preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        intilize(view);
        return view;
    }

    private void intilize(View view) {
        // Must exist before onResume runs set_data, which dereferences it with no null check.
        shaved_shared_preferences = new Shaved_shared_preferences(baseActivity.getApplicationContext());
        img_ProfilePic = view.findViewById(R.id.img_ProfilePic);
        txt_name = view.findViewById(R.id.txt_name);
        txt_email = view.findViewById(R.id.txt_email);

        txt_edit_profile = view.findViewById(R.id.txt_edit_profile);
        // All five rows share this fragment as listener, and onClick tells them apart by id.
        txt_edit_profile.setOnClickListener(this);
        txt_inbox = view.findViewById(R.id.txt_inbox);
        txt_inbox.setOnClickListener(this);
        txt_refer = view.findViewById(R.id.txt_refer);
        txt_refer.setOnClickListener(this);
        txt_setting = view.findViewById(R.id.txt_setting);
        txt_setting.setOnClickListener(this);
        txt_claim = view.findViewById(R.id.txt_claim);
        txt_claim.setOnClickListener(this);
    }

    /**
     * HomeActivity makes a new fragment at each tab tap, so onResume covers both showing the tab
     * and coming back from Edit Profile with changed details or picture.
     */
    @Override
    public void onResume() {
        super.onResume();
        set_data();
    }

    private void set_data() {
        String FirstName = shaved_shared_preferences.get_FirstName();
        String MI = shaved_shared_preferences.get_MName();
        String LastName = shaved_shared_preferences.get_LastName();

        // Each part is trimmed, and the middle initial gets a trailing dot. For example "Ann",
        // "B", "Lee" gives "Ann B. Lee", and a blank initial gives "Ann Lee".
        StringBuilder name = new StringBuilder(FirstName.trim());
        if (!MI.trim().equalsIgnoreCase("")) {
            name.append(" ").append(MI.trim()).append(".");
        }
        if (!LastName.trim().equalsIgnoreCase("")) {
            name.append(" ").append(LastName.trim());
        }
        // The final trim removes the leading space left when the first name is blank: "", "B",
        // "Lee" builds " B. Lee" and shows "B. Lee".
        txt_name.setText(name.toString().trim());
        txt_email.setText(shaved_shared_preferences.get_Email());

        // The stored picture is a path relative to IMAGE_BASE_URL. A new upload may keep the same
        // path, so the cached copy is dropped and the picture fetched again, as Edit Profile does.
        String PROFILE = shaved_shared_preferences.get_Profile();
        // The literal text "null" is treated like an empty value, so both show the bundled default
        // avatar without a network request.
        if (PROFILE.equalsIgnoreCase("") || PROFILE.equalsIgnoreCase("null")) {
            img_ProfilePic.setImageResource(R.drawable.user_default);
        } else {
            String Complete_pic = Const.IMAGE_BASE_URL + PROFILE;
            Picasso.with(baseActivity.getApplicationContext())
                    .invalidate(Complete_pic);
            // While the image loads, and if the load fails, the default avatar shows, so the view
            // never stays blank.
            Picasso.with(img_ProfilePic.getContext())
                    .load(Complete_pic)
                    .placeholder(R.drawable.user_default)
                    .error(R.drawable.user_default)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img_ProfilePic);
        }
    }

    @Override
    public void onClick(View v) {
        // Any id not listed falls through and does nothing.
        switch (v.getId()) {
            case R.id.txt_edit_profile:
                startActivity(new Intent(getActivity(), Edit_Profile_Activity.class));
                break;
            case R.id.txt_inbox:
                startActivity(new Intent(getActivity(), Inbox_Activity.class));
                break;
            case R.id.txt_refer:
                startActivity(new Intent(getActivity(), Refer_Community_Service_Activity.class));
                break;
            case R.id.txt_setting:
                startActivity(new Intent(getActivity(), Setting_Activity.class));
                break;
            case R.id.txt_claim:
                startActivity(new Intent(getActivity(), Calim_Service_Activity.class));
                break;
        }
    }
}
