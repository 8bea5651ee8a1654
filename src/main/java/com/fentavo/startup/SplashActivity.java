/*
 * Shows a splash layout for 2000 ms, then routes by a saved login flag. A flag of 0 goes to the
 * start-up screen, and any other value goes to the home screen. Before the wait it calls delall on
 * the DateSet and CommonData stores. When the wait ends, the recent-items store is cleared on
 * either route.
 */
package com.fentavo.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fentavo.Base.BaseActivity;
import com.fentavo.R;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.database.CommonData;
import com.fentavo.database.DateSet;
import com.fentavo.database.RecentDb;
import com.fentavo.utils.Utils;

public class SplashActivity extends BaseActivity {
    int login = 0;
    DateSet dateSet;
    CommonData commonData;
    Shaved_shared_preferences shaved_shared_preferences;
    RecentDb recentDb;
    /**
     * Created on the main thread, so the delayed runnable also runs on the main thread, where
     * starting an activity is allowed.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        dateSet = new DateSet(getApplicationContext());
        commonData = new CommonData(getApplicationContext());
        // Both stores are cleared on every launch, whether or not the user is logged in.
        dateSet.delall();
        commonData.delall();
        Utils util = new Utils();
        util.setStatusBarGradiant(this);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        // Read once here. A login that happens during the 2000 ms wait does not change the route.
        login = shaved_shared_preferences.get_user_login();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing first removes the splash from the back stack, so Back from the next
                // screen does not return here.
                finish();
                if (login == 0) {
                    recentDb = new RecentDb(getApplicationContext());
                    recentDb.delall();
                    startActivity(new Intent(SplashActivity.this, StartUpActivity.class));
                } else {
                    recentDb = new RecentDb(getApplicationContext());
                    recentDb.delall();
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                }
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Back or a rotation during the wait must not open the next screen, nor open it twice.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
