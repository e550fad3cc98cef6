/*
 * Integer codes for payload kinds, 0 to 4; ResultPayload.getType returns INTENT's value, 0.
 */
package com.vivo.globalanimation.search.search;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResultPayload$PayloadType {
    int INLINE_LIST = 3;
    int INLINE_SLIDER = 1;
    int INLINE_SWITCH = 2;
    int INTENT = 0;
    int SAVED_QUERY = 4;
}
