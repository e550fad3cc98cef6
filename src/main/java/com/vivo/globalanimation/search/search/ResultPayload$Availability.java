/*
 * Integer codes for a result's availability, from AVAILABLE (0) through the disabled, contention
 * and intent-only states (1 to 6). Source retention keeps the annotation out of the compiled
 * class.
 */
package com.vivo.globalanimation.search.search;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResultPayload$Availability {
    int AVAILABLE = 0;
    int DISABLED_DEPENDENT_APP = 4;
    int DISABLED_DEPENDENT_SETTING = 1;
    int DISABLED_FOR_USER = 6;
    int DISABLED_UNSUPPORTED = 2;
    int INTENT_ONLY = 5;
    int RESOURCE_CONTENTION = 3;
}
