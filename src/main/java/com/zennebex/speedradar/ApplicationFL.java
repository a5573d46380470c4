/*
 * Holds a static reference to the running app, set in onCreate, so getInstance gives null until
 * the platform has created it. getImageLoader builds its Volley queue and cache on the first call
 * and returns that same loader afterwards, so all image requests share one queue and one cache.
 */
package com.zennebex.speedradar;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application. It keeps the running instance and one Volley ImageLoader, over one
 * RequestQueue with a small in-memory bitmap cache, for the exit dialog's promoted-app image.
 */
public class ApplicationFL extends Application {

    private static ApplicationFL instance;

    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ApplicationFL getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
                // sizeOf is not overridden, so the LruCache counts entries: it keeps at most 10
                // bitmaps by URL, and an eleventh evicts the least recently used.
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
