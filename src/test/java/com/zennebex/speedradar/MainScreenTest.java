/*
 * Checks the main screen: the overlay filled from prefs over the camera preview, the crosshair
 * that follows touch, the capture flow that stamps and saves a photo, and releasing and reopening
 * the camera across pause and resume. The activity's camera is read from its private mCamera field
 * by reflection. The preview is started by having the surface view's fake holder report a change,
 * which CamSurfaceView answers by restarting it. A shadow whose Camera.open throws models a camera
 * held elsewhere.
 */
package com.zennebex.speedradar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

public class MainScreenTest extends AppTest {

    private static Camera camera(MainActivity main) {
        return ReflectionHelpers.getField(main, "mCamera");
    }

    /** Starts the preview as the surface's first change does. */
    private static Camera surfaceChanged(MainActivity main) {
        View surface = ((FrameLayout) main.findViewById(R.id.cam_p)).getChildAt(0);
        ((ShadowSurfaceView) shadowOf((SurfaceView) surface)).getFakeSurfaceHolder()
                .emitSurfaceChanged(0, 640, 480);
        return camera(main);
    }

    /** Camera.open fails, as when another app holds the camera. */
    @Implements(Camera.class)
    public static class HeldCamera extends ShadowCamera {
        /**
         * Camera.open throws a RuntimeException when the camera is in use, and here it always
         * does, so MainActivity ends up with a null camera.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /**
     * Encodes an all-black image of the given size as JPEG, so onPictureTaken gets bytes it can
     * decode.
     */
    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void startShowsTheOverlayFromPrefsOverThePreview() {
        MainActivity main = startMain();

        // With nothing stored, the overlay shows the defaults 150, 50 and Km/h.
        assertEquals("150", text(main.findViewById(R.id.speedset)));
        assertEquals("50", text(main.findViewById(R.id.limitset)));
        assertEquals("Km/h", text(main.findViewById(R.id.kmh)));
        // The date and time default to now. The overlay joins day, month and year with "-" and
        // hour and minute with ":".
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), prefs.getYear());
        assertEquals(prefs.getDay() + "-" + prefs.getMonth() + "-" + prefs.getYear(),
                text(main.findViewById(R.id.dateformat)));
        assertEquals(prefs.getHour() + ":" + prefs.getMinute(), text(main.findViewById(R.id.timeformat)));

        FrameLayout preview = main.findViewById(R.id.cam_p);
        assertTrue(preview.getChildAt(0) instanceof CamSurfaceView);
        // The frame holds the preview first and ll_main second, so the overlay is drawn on top.
        assertSame(main.findViewById(R.id.ll_main), preview.getChildAt(1));
        assertTrue(shadowOf(surfaceChanged(main)).isPreviewing());
        // The default colour setting gives EFFECT_MONO.
        assertEquals(Camera.Parameters.EFFECT_MONO, camera(main).getParameters().getColorEffect());
    }

    @Test
    @Config(shadows = HeldCamera.class)
    public void startWithTheCameraHeldElsewhereShowsTheOverlayWithoutACamera() {
        MainActivity main = startMain();
        // A failing open leaves mCamera null, yet the overlay still fills in.
        assertNull(camera(main));
        assertEquals("Km/h", text(main.findViewById(R.id.kmh)));
    }

    @Test
    public void crosshairShowsOnDownFollowsMoveAndHidesOnUp() {
        MainActivity main = startMain();
        View overlay = main.findViewById(R.id.ll_main);
        View vertical = main.findViewById(R.id.vertiview);
        View horizontal = main.findViewById(R.id.horizonview);
        // All three events share one timestamp; only the action and position matter.
        long t = SystemClock.uptimeMillis();

        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        assertEquals(View.VISIBLE, vertical.getVisibility());
        assertEquals(View.VISIBLE, horizontal.getVisibility());
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, 200, 0));
        // The lines are centred on the touch: x is 300 minus half the vertical line's width, and y
        // is 200 minus half the horizontal line's height.
        assertEquals(300 - vertical.getWidth() / 2, vertical.getX(), 0);
        assertEquals(200 - horizontal.getHeight() / 2, horizontal.getY(), 0);
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 200, 0));
        assertEquals(View.GONE, vertical.getVisibility());
        assertEquals(View.GONE, horizontal.getVisibility());
    }

    @Test
    public void captureStampsThePhotoAndOkSavesItAsJpeg() throws Exception {
        // Kmp 0 selects miles, which the stamp shows as "Mph".
        prefs.setKmp(0);
        MainActivity main = startMain();
        main.findViewById(R.id.capture).performClick(); // snap(View): the camera here hands back no data
        // The crosshair stays visible after snap, and the test then calls the picture callback by
        // hand.
        assertEquals(View.VISIBLE, main.findViewById(R.id.vertiview).getVisibility());
        Camera camera = camera(main);
        Dialog before = ShadowDialog.getLatestDialog();

        // A portrait 48x64 picture opens no dialog, so the latest dialog is unchanged.
        main.jpegCallback.onPictureTaken(jpeg(48, 64), camera);
        assertSame(before, ShadowDialog.getLatestDialog());

        // A landscape 64x48 picture opens the stamp dialog and hides the crosshair. Speed, unit
        // and limit go on one label and date over time on another, compared exactly, spacing
        // included.
        main.jpegCallback.onPictureTaken(jpeg(64, 48), camera);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Speed : 150Mph\nLimit :50", text(dialog.findViewById(R.id.Sl)));
        assertEquals(prefs.getDay() + "-" + prefs.getMonth() + "-" + prefs.getYear() + "\n"
                + prefs.getHour() + ":" + prefs.getMinute(), text(dialog.findViewById(R.id.td)));
        assertEquals(View.GONE, main.findViewById(R.id.vertiview).getVisibility());
        idle();
        dialog.findViewById(R.id.ok).performClick();

        // Ok writes exactly one .jpg that ImageIO can read back, shows a toast, passes the path to
        // the media scanner and closes the dialog.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Speed Radar Photos").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertNotNull(ImageIO.read(saved[0]));
        assertEquals("Image saved in Speed Radar Photos", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertFalse(dialog.isShowing());

        // Cancel on a second capture closes that dialog and leaves the folder at one file.
        main.jpegCallback.onPictureTaken(jpeg(64, 48), camera);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, saved[0].getParentFile().list().length);
    }

    @Test
    public void okThatCannotWriteThePhotoSaysItIsNotSaved() throws Exception {
        // A plain file where the photo folder belongs makes the write fail, and ok reports it in a
        // toast.
        File notAFolder = new File(Environment.getExternalStorageDirectory(), "Speed Radar Photos");
        // External storage itself is created first, since createNewFile needs its parent.
        notAFolder.getParentFile().mkdirs();
        assertTrue(notAFolder.createNewFile());
        MainActivity main = startMain();
        main.jpegCallback.onPictureTaken(jpeg(64, 48), camera(main));
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseReleasesTheCameraAndResumeMakesANewPreviewInTheStoredColours() {
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();
        Camera first = camera(main);
        View firstPreview = ((FrameLayout) main.findViewById(R.id.cam_p)).getChildAt(0);

        // Pause releases the camera and clears the field.
        controller.pause();
        assertTrue(shadowOf(first).isReleased());
        assertNull(camera(main));

        // Colour mode 0 is stored while paused. Resume then adds a new CamSurfaceView for a newly
        // opened camera with EFFECT_NONE.
        prefs.setBlackwhite(0);
        controller.resume();
        FrameLayout preview = main.findViewById(R.id.cam_p);
        assertNotSame(firstPreview, preview.getChildAt(0));
        // The overlay is placed on top of the new preview again.
        assertSame(main.findViewById(R.id.ll_main), preview.getChildAt(1));
        assertTrue(shadowOf(surfaceChanged(main)).isPreviewing());
        assertEquals(Camera.Parameters.EFFECT_NONE, camera(main).getParameters().getColorEffect());
    }
}
