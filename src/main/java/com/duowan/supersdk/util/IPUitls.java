/*
 * Finds the device's IPv4 address by walking every network interface and each of its addresses, in
 * the order the platform lists them.
 */
package com.duowan.supersdk.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IPUitls {
    /**
     * The first IPv4 address that is not a loopback one, or "" when there is none.
     */
    public static String getIpAddressString() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    // A four-byte raw address marks IPv4, since IPv6 addresses have sixteen, so a
                    // device with only IPv6 gets "".
                    if (address.getAddress().length == 4 && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failed listing is only printed and falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
