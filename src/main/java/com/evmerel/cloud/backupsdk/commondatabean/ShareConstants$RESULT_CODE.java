/*
 * Two integer result codes: 0 for failure and 1 for success.
 */
package com.evmerel.cloud.backupsdk.commondatabean;

public final class ShareConstants$RESULT_CODE {
    public static final int FAIL = 0;

    public static final int SUCCESS = 1;
}
