/*
 * Shows a static layout; its only logic is back, which replaces this activity with a new
 * MainActivity.
 */
package com.zennebex.speedradar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the privacy policy. The policy link that opens it finished MainActivity, so back opens
 * MainActivity again.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
    }

    @Override
    public void onBackPressed() {
        // Default back would only finish this activity, with no MainActivity left under it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
