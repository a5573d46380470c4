/*
 * Base for the Robolectric tests. Before each test it takes the test Application, declares a
 * camera on its package manager and opens MyPrefs, which tests seed before starting activities and
 * read back after clicks. The helpers start MainActivity past its first-run dialogs, drive its
 * popup menu, run queued main-looper work and read the next activity the app asked to start.
 */
package com.zennebex.speedradar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its launcher does, on a device with a camera. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Application app;
    MyPrefs prefs;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        prefs = new MyPrefs(app);
    }

    /** Starts MainActivity with the policy and What's New dialogs already done. */
    ActivityController<MainActivity> launchMain() {
        // Both flags are set before setup, because MainActivity checks them while it starts.
        prefs.setPolicyRead(true);
        prefs.setisFirstInstalled("1");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    MainActivity startMain() {
        return launchMain().get();
    }

    /** Opens the popup menu and clicks one of its entries. */
    void clickMenu(MainActivity main, int id) {
        main.findViewById(R.id.popup).performClick();
        // The menu is a PopupWindow outside the activity's views, so its entry is found through
        // the latest popup.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Runs what the main thread has queued, such as a dialog button's click. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }
}
