package com.talsatix.ttxcclub.shadows;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;

/**
 * Robolectric's android.net.InetAddresses.isNumericAddress says true for any host name that
 * resolves (e.g. "localhost"); Android says true only for an IP address literal. The Alibaba OSS
 * SDK asks it to choose how to address its endpoint, so the tests get Android's answer.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        if (address == null || address.isEmpty()) {
            return false;
        }
        if (address.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            for (String part : address.split("\\.")) {
                if (Integer.parseInt(part) > 255) {
                    return false;
                }
            }
            return true;
        }
        if (!address.contains(":")) {
            return false;
        }
        try {
            // A literal with ':' is parsed, never looked up.
            InetAddress.getByName(address);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
