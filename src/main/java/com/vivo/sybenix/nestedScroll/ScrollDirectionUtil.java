/*
 * Tells whether an integer scroll amount is exactly zero.
 */
package com.vivo.sybenix.nestedScroll;

final class ScrollDirectionUtil {
    static boolean isZero(int scrollFloat) {
        return scrollFloat == 0;
    }
}
