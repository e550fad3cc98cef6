/*
 * Codes for the settings table a value comes from: UNKNOWN is 0, and SYSTEM, SECURE and GLOBAL are
 * 1 to 3.
 */
package com.vivo.globalanimation.search.search;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResultPayload$SettingsSource {
    int GLOBAL = 3;
    int SECURE = 2;
    int SYSTEM = 1;
    int UNKNOWN = 0;
}
