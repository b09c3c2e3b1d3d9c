/*
 * Reads this device's screen size, app version name, IMEI, Wi-Fi MAC and build strings into one
 * process-wide object that reports draw their fields from. init builds that object once under the
 * class lock, and getDeviceFinger returns null until init has run. Every value is read in the
 * constructor, so later changes on the device are not seen.
 */
package com.duowan.supersdk.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.duowan.supersdk.util.DeviceUtil;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * This device's fields for reports, read once by init.
 */
public class DeviceFinger {
    private static final String TAG = "SDK_DEVICE";
    private static DeviceFinger instance = null;

    /**
     * Stays empty when the telephony read gives null or throws, and mid depends on that to pick
     * the Android id instead.
     */
    public String imei = "";
    /**
     * The IMEI when one was read, else the Android id from DeviceUtil.
     */
    public String mid;
    /**
     * Lowercase hex pairs joined by colons, e.g. bytes 0x0A and 0x1B give "0a:1b"; it stays empty
     * when wlan0 is missing or has no hardware address.
     */
    public String wlan_mac = "";
    public String version;
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String os = Build.VERSION.RELEASE;
    public int width;
    public int height;

    /**
     * Must run before getDeviceFinger. Later calls keep the first values.
     */
    public synchronized static void init(Context context) {
        if (instance == null) {
            instance = new DeviceFinger(context);
        }
    }

    public static DeviceFinger getDeviceFinger() {
        return instance;
    }

    private DeviceFinger(Context context) {
        // Pixel size of the display as configured when init runs, so width and height follow the
        // orientation at that moment.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        try {
            // This app's own versionName; version stays null if the lookup fails.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no version: " + e.getMessage());
        }
        try {
            // Only SecurityException is caught here, so any other failure of this read escapes the
            // constructor and init.
            String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (deviceId != null) {
                imei = deviceId;
            }
        } catch (SecurityException e) {
            // Android gives the IMEI only to privileged apps from Android 10 on.
            Log.i(TAG, "no imei: " + e.getMessage());
        }
        mid = imei.isEmpty() ? DeviceUtil.getInstance(context).getAndroidId() : imei;
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null) {
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    // %02x prints a negative byte as its unsigned two-digit hex, so 0xAB gives
                    // "ab", and the colon goes before every pair but the first.
                    builder.append(builder.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                wlan_mac = builder.toString();
            }
        } catch (SocketException e) {
            Log.i(TAG, "no mac: " + e.getMessage());
        }
    }
}
