/*
 * Integer support status codes. 1 means supported and 0 is an unset default. Each value from -1001
 * to -1008 is used once and names a distinct refusal reason, so no two codes collide.
 */
package com.evmerel.cloud.backupsdk.commondatabean;

public final class ShareConstants$SUPPORT_CODE {
    public static final int CUSTOM_DEVICE = -1002;

    public static final int DEVICE_FORBID = -1006;

    public static final int FOLD_FORBID = -1005;

    public static final int INVALID_DEFAULT = 0;

    public static final int PAD_FORBID = -1004;

    public static final int PERMISSION_DENY = -1001;

    public static final int REGION_FORBID = -1007;

    /**
     * 解包时发现版本不支持
     */
    public static final int RESOLVE_VERSION_UNSUPPORT = -1008;

    public static final int SUPPORT = 1;

    public static final int USER_FORBID = -1003;
}
