/*
 * Application subclass that, on process start, publishes itself through a static accessor, records
 * the screen width and starts the image loader and the push service. The remaining members are
 * helpers: setting the push alias and tag from stored preferences, building image display options,
 * and reading the installed package's version name and code.
 */
package com.evderen;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import util.SharedPreferencesUtil;

/**
 * The application: image loader, push and the screen width, set up once at start.
 */
public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static App instance;
    public int screenWidth;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Width in pixels, read once at creation.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        JPushInterface.init(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * 推送别名为用户uuid，标签为用户类型
     */
    public void setJPushAliasAndTags(int sequence) {
        // The tag is "type" followed by the stored type, so a stored type 2 gives the single tag
        // "type2"; the sequence is handed to the push service unchanged.
        JPushInterface.setAliasAndTags(this, sequence,
                (String) SharedPreferencesUtil.getParam(this, "uuid", ""),
                Collections.singleton("type" + SharedPreferencesUtil.getParam(this, "type", 0)));
    }

    /**
     * One placeholder serves for loading, an empty URI and failure; RGB_565 keeps two bytes per
     * pixel.
     */
    public static DisplayImageOptions getCustomImageOptions(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo lets the callers return a null version name and version code 0
            // instead of throwing.
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
