package com.duowan.yyh5new;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Utils {

    private static String TAG = "yygame";

    /**
     * The asset that gives each splash image's duration in ms, keyed by the image's asset name.
     */
    static String IMG_PROPERTIES = "yysplash.properties";

    /**
     * The asset that shows when no splash image is configured.
     */
    private static final String DEFAULT_IMG = "YYSDefault.png";

    /**
     * Null when the asset is missing or unreadable.
     */
    public static Properties getImgProperties(Context context) {
        try (InputStream in = context.getAssets().open(IMG_PROPERTIES)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            Log.e(TAG, "getImgProperties: " + e.getMessage());
            return null;
        }
    }

    /**
     * Null when the asset is missing or not an image.
     */
    public static Bitmap getImgFromAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "getImgFromAsset: " + e.getMessage());
            return null;
        }
    }

    public static Bitmap getDecodeBitmapFromAsset(Context context) {
        return getImgFromAsset(context, DEFAULT_IMG);
    }
}
