/*
 * Checks MainActivity's dialogs and menu actions. It covers the privacy policy dialog and its
 * link, What's New, the About, Rate, Share, Like, More and gallery entries, and the exit dialog
 * that back shows offline, without a camera and online. Each test starts a fresh MainActivity
 * whose state lives in prefs, so a test sets prefs before starting and reads them after clicks.
 * Dialogs are taken as the shadows' latest one, so the order of starts and clicks matters.
 */
package com.zennebex.speedradar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import javax.imageio.ImageIO;

public class MainDialogsTest extends AppTest {

    /** A first start, the policy not yet accepted; the What's New dialog is done. */
    private MainActivity startWithPolicy() {
        prefs.setisFirstInstalled("1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void policyIsStoredOnlyWhenAcceptedWithDontShowAgain() {
        startWithPolicy();
        Dialog policy = ShadowDialog.getLatestDialog();
        // Accepting without the checkbox only dismisses the dialog. The flag stays false, so the
        // next start asks again.
        policy.findViewById(R.id.acceptPolicy).performClick();
        assertFalse(policy.isShowing());
        assertFalse(prefs.isPolicyRead());

        startWithPolicy();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        ((CheckBox) again.findViewById(R.id.dontshowagainpolicy)).setChecked(true);
        again.findViewById(R.id.acceptPolicy).performClick();
        assertTrue(prefs.isPolicyRead());

        // A third start opens no new dialog, so the latest dialog is still the one accepted
        // before.
        startWithPolicy();
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineFinishes() {
        MainActivity main = startWithPolicy();
        // Declining finishes MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.declinePolicy).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void policyLinkOpensThePrivacyPolicyWhoseBackReturnsToMain() {
        MainActivity main = startWithPolicy();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.policy_tv);
        Spanned spanned = (Spanned) text.getText();
        // The first clickable span in the policy text must cover exactly "Privacy policy".
        ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals("Privacy policy", spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        // Calling onClick fires the link as a tap would. The link finishes MainActivity and starts
        // PrivacyPolicyActivity.
        link.onClick(text);
        assertTrue(main.isFinishing());

        Intent intent = nextStarted();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started intents, so the intent is built into an activity by
        // hand.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        // The layout's root under the content frame is a ScrollView whose first child shows the
        // policy string.
        ScrollView content = (ScrollView) ((android.view.ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.privacy_policy), text(content.getChildAt(0)));
        // Back starts MainActivity again, since the link finished it.
        policy.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void whatsNewOkStoresOne() {
        // The policy is marked read but first-installed is left unset, so What's New is the latest
        // alert.
        prefs.setPolicyRead(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is compared exactly, trailing space included.
        assertEquals("What's New in V2.5 ", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler is posted to the main looper, so the looper is idled
        // before prefs are read.
        idle();
        // OK stores the string "1", the same value launchMain sets to skip this dialog.
        assertEquals("1", prefs.getisFirstInstalled());
    }

    @Test
    public void aboutShowsTheCopyRight() {
        clickMenu(startMain(), R.id.about);
        assertEquals(app.getString(R.string.copy_right),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void rateShareLikeAndMoreSendTheirIntents() {
        MainActivity main = startMain();
        // Each menu entry starts one activity, so nextStarted returns them in order: Rate's store
        // link, Share's chooser, Like's page and More's developer page.
        clickMenu(main, R.id.Rate);
        assertEquals("https://apps.example/details?id=radar.app", nextStarted().getDataString());
        clickMenu(main, R.id.share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as EXTRA_INTENT, and its text must include the
        // store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://apps.example/details?id=radar.app"));
        clickMenu(main, R.id.Like);
        assertEquals("https://social.example/AcmeStudio", nextStarted().getDataString());
        clickMenu(main, R.id.More);
        Intent more = nextStarted();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://apps.example/developer?id=Acme+Studio", more.getDataString());
    }

    @Test
    public void galleryScansAPhotoOrSaysThereIsNone() throws Exception {
        MainActivity main = startMain();
        clickMenu(main, R.id.gag);
        // With no photo folder yet, the entry only shows a toast.
        assertEquals("No Images In Speed Radar", ShadowToast.getTextOfLatestToast());

        // Photos live in "Speed Radar Photos" under external storage. One empty file there is
        // enough for the entry to pass its path to the media scanner.
        File folder = new File(Environment.getExternalStorageDirectory(), "Speed Radar Photos");
        File photo = new File(folder, "1.jpg");
        assertTrue(folder.mkdirs() && photo.createNewFile());
        clickMenu(main, R.id.gag);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getAbsolutePath()));
    }

    @Test
    public void backShowsThePlainExitDialogOfflineOrWithBackAdsOff() {
        MainActivity main = startMain();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionCheck report offline, which gives the plain yes/no
        // exit alert.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.onBackPressed();
        assertEquals("Do you want to exit ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The second start sets back ads to "0". Its alert's neutral button opens the developer
        // page, and the positive button finishes the activity.
        prefs.setShowbackads("0");
        main = startMain();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("https://apps.example/developer?id=Acme+Studio", nextStarted().getDataString());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnlineWithoutACameraShowsThePromotedAppDialog() {
        // Turning off the camera feature that AppTest declared changes back to the custom
        // promoted-app dialog, whose yes button finishes.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        MainActivity main = startMain();
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnlineShowsThePromotedAppLoadedByVolley() throws Exception {
        // A 20x10 PNG served by an in-process HttpServer on a free port (port 0) gives Volley an
        // actual image to fetch.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/promo.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png.toByteArray());
            }
        });
        server.start();
        try {
            // The image URL, store URL and campaign id come from prefs, which the exit dialog
            // reads when back is pressed.
            prefs.setPromotedappimage("http://127.0.0.1:" + server.getAddress().getPort() + "/promo.png");
            prefs.setPromotedappurl("https://apps.example/details?id=promoted");
            prefs.setBackCampaignAppId("42");
            MainActivity main = startMain();
            main.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ImageView image = dialog.findViewById(R.id.imageview_promotedappimage);
            // Polls for up to 10 seconds: Volley fetches on its own threads and delivers the
            // bitmap through the main looper, which must be advanced on each round.
            for (long end = System.currentTimeMillis() + 10000; ((BitmapDrawable) image.getDrawable())
                    .getBitmap() == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // ImageLoader batches its responses
            }
            // A width of 20 shows that the served PNG is the one displayed.
            assertEquals(20, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

            image.performClick();
            // Clicking the image opens the promoted URL with "?backappCampaignId=" and the stored
            // id appended.
            assertEquals("https://apps.example/details?id=promoted?backappCampaignId=42", nextStarted().getDataString());
            // No only hides the dialog and leaves the activity running. A second back followed by
            // yes then finishes it.
            dialog.findViewById(R.id.button_no).performClick();
            assertFalse(dialog.isShowing());
            main.onBackPressed();
            dialog.findViewById(R.id.button_yes).performClick();
            assertTrue(main.isFinishing());
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave the port
            // bound.
            server.stop(0);
        }
    }
}
