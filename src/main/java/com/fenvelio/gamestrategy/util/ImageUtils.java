/*
 * Loads an image from a URL into an ImageView: the default resource is set right away, then the
 * bitmap is fetched and decoded on the shared AsyncTask pool, optionally rounded or cut to a
 * circle, and set on the UI thread. A failed fetch or decode leaves the default showing.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** Shows the default image at once, then the one at the URL once it has been fetched. */
public class ImageUtils {
    private ImageUtils() {
    }

    /**
     * The context is not used; each call gives a new instance with no state.
     */
    public static ImageUtils with(Context context) {
        return new ImageUtils();
    }

    public void loadImage(String url, ImageView imageView, int defaultRes) {
        loadImage(url, imageView, defaultRes, 0.0F);
    }

    /** cornerRadius rounds the image's corners, in pixels; 0 keeps them square. */
    public void loadImage(String url, ImageView imageView, int defaultRes, float cornerRadius) {
        load(url, imageView, defaultRes, cornerRadius, false);
    }

    public void loadCirCleImage(String url, ImageView imageView, int defaultRes) {
        load(url, imageView, defaultRes, 0.0F, true);
    }

    private void load(final String url, final ImageView imageView, int defaultRes, final float cornerRadius,
            final boolean circle) {
        imageView.setImageResource(defaultRes);
        // An empty or null URL leaves just the default.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AsyncUtils.execute(new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Nothing to round when neither a circle nor a positive radius was asked for.
                    if (bitmap == null || (!circle && cornerRadius <= 0)) {
                        return bitmap;
                    }
                    int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    // A circle uses the shorter side: a 300x200 image gives a 200x200 output with
                    // radius 100.
                    return round(bitmap, circle ? size / 2f : cornerRadius, circle ? size : bitmap.getWidth(),
                            circle ? size : bitmap.getHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap leaves the default resource in place.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * The shader paints source from the output's top-left without scaling, so a crop keeps the
     * top-left part: for 300x200 the left 200 columns.
     */
    private static Bitmap round(Bitmap source, float radius, int width, int height) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return output;
    }
}
