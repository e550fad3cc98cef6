/*
 * Holds string constants used as keys. Keys are matched by their exact text, so changing a value
 * breaks any peer that still reads or writes the old value.
 */
package com.evmerel.cloud.backupsdk;

public final class BackupConstants$BUNDLE_KEY {
    public static final String BUNDLE_ATTACHMENT_ABS_PATH = "attachmentAbsPath";

    public static final String BUNDLE_BASIC_TYPE = "bundleBasicType";

    public static final String BUNDLE_CODE = "bundleCode";

    public static final String BUNDLE_JSON_DESCRIPTOR = "bundleJsonDescriptor";

    public static final String BUNDLE_MEMORY_FILE_DESCRIPTOR = "bundleMemoryFileDescriptor";

    public static final String BUNDLE_METHOD_NAME = "bundleMethodName";

    public static final String BUNDLE_MODULE_ID = "bundleModuleId";

    public static final String BUNDLE_MSG = "bundleMsg";

    public static final String BUNDLE_SOURCE_FILE_DESCRIPTOR = "bundleSourceFileDescriptor";
}
