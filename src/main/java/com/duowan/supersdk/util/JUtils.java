/*
 * Stateless static helpers: a null-or-empty string check, an MD5 hex digest, and two readers of
 * the telephony and connectivity system services. The service readers need a Context and return
 * whatever the current network state gives.
 */
package com.duowan.supersdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JUtils {
    public static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The MD5 of s's UTF-8 bytes as lowercase hex.
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so byte 0x05 gives "05" and every 16-byte digest
                // yields exactly 32 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so the checked exception is rethrown as an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The mobile operator's name.
     */
    public static String getMobileOpe(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    /**
     * 0 offline, 1 Wi-Fi, 2 mobile or any other network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is present but not connected counts as offline.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type that is not Wi-Fi, Ethernet for example, falls into 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
