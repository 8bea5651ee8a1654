package com.fentavo.home.profile;

import com.fentavo.home.favorite.Skip_Fav_Fragment;

/**
 * SkipHomeActivity's profile tab ("Guest User"): a guest has no profile, so the tab shows the same
 * prompt as the guest's Favorites tab, whose "Sign Up/Login" link opens StartUpActivity.
 */
public class GuestFragment extends Skip_Fav_Fragment {
}
