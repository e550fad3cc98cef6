/*
 * Both the constructor and getAsBoolean throw RuntimeException every time, so no instance can be
 * built or queried.
 */
package com.android.internal.telephony;

public class VivoTelephonyApiParams {
    public VivoTelephonyApiParams(String dualSim) {
        throw new RuntimeException("VivoTelephonyApiParams failed!");
    }

    public Boolean getAsBoolean(String preferredDualSim) {
        throw new RuntimeException("getAsBoolean failed!");
    }
}
