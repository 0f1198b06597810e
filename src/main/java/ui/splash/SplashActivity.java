/*
 * Chooses the first screen after launch from the saved login, passes that choice to the advert
 * screen, and then closes itself so that back does not return here.
 */
package ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evderen.App;

import util.SharedPreferencesUtil;

/**
 * Launcher: opens the advert with the "Type" of the saved login ("4" login, "12" main, "3" school).
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The running version name is saved before anything else is read.
        SharedPreferencesUtil.setParam(this, "app_version", App.getVersionName(this));
        String type = "4";
        if (!TextUtils.isEmpty((String) SharedPreferencesUtil.getParam(this, "auth_token", ""))) {
            // With a token saved, a saved type of 3 selects "3"; any other type, or none saved
            // (default 1), selects "12".
            type = (Integer) SharedPreferencesUtil.getParam(this, "type", 1) == 3 ? "3" : "12";
        }
        startActivity(new Intent(this, AdvertisementActivity.class).putExtra("Type", type));
        finish();
    }
}
