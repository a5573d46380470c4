/*
 * Shows a camera's preview on a SurfaceView by registering itself as its holder's callback. The
 * preview starts when the surface is created and restarts on every change. Each callback returns
 * at once when the camera is null.
 */
package com.zennebex.speedradar;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera preview: shows the camera's preview on this surface once the surface exists, and
 * restarts it when the surface changes. The camera may be null (MainActivity.getCameraInstance);
 * then nothing is shown.
 */
public class CamSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;

    public CamSurfaceView(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // An IOException is only logged, and the preview stays off.
            Log.e("CamSurfaceView", "Error setting camera preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        // The running preview is stopped before surfaceCreated reattaches the holder and starts it
        // again for the new size or format.
        camera.stopPreview();
        surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
