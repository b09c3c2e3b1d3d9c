/*
 * Plays a splash sequence of up to three asset images, each shown for a millisecond duration read
 * from the image properties, then opens MainActivity and finishes. initImgs fills an
 * insertion-ordered map and leaves an iterator and size that showImgs consumes, and showImgs
 * reposts itself on the handler once per image. When no image loads, a decoded fallback image is
 * shown for 3000 ms instead.
 */
package com.duowan.yyh5new;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class YyGameSplashActivity extends Activity {

    private static String TAG = "SPLASH_ACTIVITYY";

    /**
     * Carries both the per-image steps and gotoPage.
     */
    private final Handler mHideHandler = new Handler();
    /**
     * 要处理的页面跳转
     */
    private final Runnable gotoPage = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(YyGameSplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };
    /**
     * Shared by initImgs and showImgs; count is how many images have been shown so far.
     */
    private Iterator<Map.Entry<Bitmap, Integer>> iterator;
    private int count;
    private ImageView imageView;
    private int size=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count=0;
        Log.e(TAG, "onCreate: "+YYH5SDKApp.ORIENTATION );
        if (YYH5SDKApp.ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_yygame_splash);

        imageView = findViewById(R.id.yy_flashimgs);
        initImgs();
        showImgs();
    }

    private void initImgs() {
        Properties properties=Utils.getImgProperties(this);
        // Returning here leaves size at 0 and iterator null, so showImgs takes its fallback branch
        // and never reads the iterator.
        if (null==properties){
            return;
        }
        int duration0=1000;
        int duration1=1000;
        int duration2=1000;
        // All three parses share one try, so a bad YYS1.png value leaves duration0 parsed but
        // duration1 and duration2 at 1000.
        try{
            duration0=Integer.parseInt(properties.getProperty("YYS0.png","1000"));
            duration1=Integer.parseInt(properties.getProperty("YYS1.png","1000"));
            duration2=Integer.parseInt(properties.getProperty("YYS2.png","1000"));
        }catch (Exception e){
            Log.e("yygame",e.getMessage());
        }

        // LinkedHashMap keeps the order YYS0, YYS1, YYS2, which sets display order.
        Map<Bitmap, Integer> imgMap = new LinkedHashMap<>();
        Bitmap myBitmap0 = Utils.getImgFromAsset(this,"YYS0.png");
        Bitmap myBitmap1 = Utils.getImgFromAsset(this,"YYS1.png");
        Bitmap myBitmap2 = Utils.getImgFromAsset(this,"YYS2.png");
        // Missing images are skipped, so size counts only loaded ones.
        if(myBitmap0!=null){
            imgMap.put(myBitmap0,duration0);
        }
        if(myBitmap1!=null){
            imgMap.put(myBitmap1, duration1);
        }
        if(myBitmap2!=null){
            imgMap.put(myBitmap2, duration2);
        }
        iterator = imgMap.entrySet().iterator();
        size=imgMap.size();
    }

    private void showImgs() {
        // Fallback when no image loaded.
        if(size==0){
            imageView.setImageBitmap(Utils.getDecodeBitmapFromAsset(this));
            mHideHandler.postDelayed(gotoPage, 3000);
            return;
        }
        if (iterator.hasNext()) {
            count=count+1;
            Map.Entry<Bitmap, Integer> entry = iterator.next();
            if (entry != null) {
                Bitmap myBitmap = entry.getKey();
                int duration = entry.getValue();
                if (null != myBitmap) {
                    imageView.setImageBitmap(myBitmap);
                }
                // With three images the third call sees count 3 >= size 3 and schedules gotoPage
                // after its duration; if only YYS0 and YYS2 load, size is 2 and YYS2 ends the
                // sequence.
                if(count>=size){
                    mHideHandler.postDelayed(gotoPage, duration);
                    return;
                }
                // Shows the next image once the current duration passes.
                mHideHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showImgs();
                    }
                }, duration);
            }

        }

    }

    @Override
    protected void onDestroy() {
        // A screen that is left or recreated drops its pending steps, so only the showing one
        // opens MainActivity.
        mHideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
