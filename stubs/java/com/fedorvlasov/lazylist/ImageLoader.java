/*
 * Stand-in for the LazyList ImageLoader (com.fedorvlasov.lazylist), which is not served by any
 * package registry. Only the members this app calls are here: the placeholder is shown at once,
 * the image is downloaded on a background thread, decoded and shown on the main thread.
 */
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    /** Longest side of an image decoded for a thumbnail, in pixels. */
    private static final int THUMBNAIL_SIZE = 140;

    /**
     * Images are kept only in this in-memory map, unlike LazyList, which also saves downloaded
     * files in a cache folder and reads them back from there.
     */
    private static final Map<String, Bitmap> CACHE = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /** The URL each view should show last, so a recycled row never shows an older image. */
    private static final Map<ImageView, String> WANTED = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final int stubId;

    private final boolean fullSize;

    public ImageLoader(Context context, int stubId) {
        this(context, stubId, false);
    }

    /**
     * @param fullSize true keeps the image's own size, false decodes a thumbnail
     */
    public ImageLoader(Context context, int stubId, boolean fullSize) {
        this.stubId = stubId;
        this.fullSize = fullSize;
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        WANTED.put(imageView, url);
        Bitmap cached = CACHE.get(key(url));
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(stubId);
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(key(url), bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(WANTED.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private String key(String url) {
        return (fullSize ? "full:" : "thumb:") + url;
    }

    private Bitmap download(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            byte[] data = bytes.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (!fullSize) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int scale = 1;
                while (Math.max(options.outWidth, options.outHeight) / (scale * 2) >= THUMBNAIL_SIZE) {
                    scale *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = scale;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            return null;
        }
    }
}
