/*
 * Empty type with no members; PreferenceSummaryRunnable2's constructor takes one as a parameter.
 */
package com.vivo.globalanimation.settings;

class FragmentStubToken {
}
