/*
 * Holds the settings of one backup sub-module (id, name, description, support code, package name,
 * minimum whole-device version, business tag, timeout and permission list) and converts them to
 * and from a JSONObject through the IJson methods. Instances are filled either through the nested
 * Builder, which writes into a single wrapped object, or by calling toData on a parsed object.
 * toJsonObj and toData share the key constants, so a config written by one can be read back by the
 * other, and checkValid reports whether the required fields were filled.
 */
package com.evmerel.cloud.backupsdk.commondatabean.config;

import android.text.TextUtils;

import com.evmerel.cloud.backupsdk.interfaces.IJson;
import com.evmerel.cloud.backupsdk.utils.JsonParserUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备份子模块的备份配置参数
 */
public class SubModuleBackupConfig implements IJson<SubModuleBackupConfig> {
    /**
     * Each key equals the name of the field it stores and is used by both toJsonObj and toData;
     * renaming one changes the JSON format and stops previously written data from being read into
     * that field.
     */
    private static final String MODULE_ID = "mModuleId";
    private static final String MODULE_NAME = "mModuleName";
    private static final String MODULE_DES = "mModuleDes";
    private static final String SUPPORT_CODE = "mSupportCode";
    private static final String PKG_NAME = "mPkgName";
    private static final String MIN_WHOLE_VERSION = "mMinWholeVersion";
    private static final String BIZ_TAG = "mBizTag";
    private static final String BACKUP_TIMEOUT = "mBackupTimeout";
    private static final String DENIED_PERMISSIONS = "mDeniedPermissions";
    /**
     * 子模块id
     */
    private int mModuleId;
    /**
     * 子模块名
     */
    private String mModuleName;
    /**
     * 子模块描述
     */
    private String mModuleDes;
    /**
     * 该模块支持的功能码
     */
    private int mSupportCode;
    /**
     * 所属包名
     */
    private String mPkgName;
    /**
     * 该模块最低支持整机版本版本号
     */
    private int mMinWholeVersion;
    /**
     * 子模块的标识码
     */
    private String mBizTag;
    /**
     * 备份超时时间
     */
    private long mBackupTimeout;
    /**
     * 备份所需权限
     */
    private String[] mDeniedPermissions;

    /**
     * Package-private and final, so outside this package the module id can be set only through
     * Builder.setModuleId or by toData.
     */
    final void setModuleId(int moduleId) {
        mModuleId = moduleId;
    }

    /**
     * 判断当前子模块的备份配置是否有效
     */
    public boolean checkValid() {
        // All five conditions must hold: a positive id, a non-zero support code, and a non-empty
        // package name, module name and business tag. The description, timeout, minimum version
        // and permissions are not checked. For example, id 3 and support code 1 with name, package
        // and tag set is valid, while the same config with id 0 or support code 0 is not.
        return mModuleId > 0 && mSupportCode != 0 && !TextUtils.isEmpty(mPkgName) &&
                !TextUtils.isEmpty(mModuleName) && !TextUtils.isEmpty(mBizTag);
    }

    public long getBackupTimeout() {
        return mBackupTimeout;
    }

    public String getBizTag() {
        return mBizTag;
    }

    public String[] getDeniedPermissions() {
        return mDeniedPermissions;
    }

    public int getMinWholeVersion() {
        return mMinWholeVersion;
    }

    public String getModuleDes() {
        return mModuleDes;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public int getSupportCode() {
        return mSupportCode;
    }

    public void setBackupTimeout(long backupTimeout) {
        mBackupTimeout = backupTimeout;
    }

    public void setBizTag(String bizTag) {
        mBizTag = bizTag;
    }

    public void setDeniedPermissions(String[] deniedPermissions) {
        mDeniedPermissions = deniedPermissions;
    }

    public void setMinWholeVersion(int minWholeVersion) {
        mMinWholeVersion = minWholeVersion;
    }

    public void setModuleDes(String moduleDes) {
        mModuleDes = moduleDes;
    }

    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public void setSupportCode(int supportCode) {
        mSupportCode = supportCode;
    }

    @Override
    public JSONObject toJsonObj() throws JSONException {
        // Every scalar field is written, including zero ints and the timeout; the permissions
        // array is the one field that may be left out.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(MODULE_ID, mModuleId);
        jsonObject.put(MODULE_NAME, mModuleName);
        jsonObject.put(MODULE_DES, mModuleDes);
        jsonObject.put(SUPPORT_CODE, mSupportCode);
        jsonObject.put(PKG_NAME, mPkgName);
        jsonObject.put(MIN_WHOLE_VERSION, mMinWholeVersion);
        jsonObject.put(BIZ_TAG, mBizTag);
        jsonObject.put(BACKUP_TIMEOUT, mBackupTimeout);
        // The permissions key is written only when the array exists and has at least one element,
        // so null and zero-length arrays produce no key at all.
        if (mDeniedPermissions != null && mDeniedPermissions.length > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String s : mDeniedPermissions) {
                // Null and empty entries are skipped, so {"a", "", null} is written as ["a"]; an
                // array made only of such entries still writes an empty JSON array.
                if (!TextUtils.isEmpty(s)) {
                    jsonArray.put(s);
                }
            }
            jsonObject.put(DENIED_PERMISSIONS, jsonArray);
        }
        return jsonObject;
    }

    @Override
    public SubModuleBackupConfig toData(JSONObject jsonObject) throws JSONException {
        // A null input leaves every field as it was and still returns this.
        if (jsonObject == null) {
            return this;
        }
        // Fields are overwritten on this instance rather than on a new object; the int fields pass
        // 0 and the timeout passes 0L as the default argument to the parser.
        mModuleId = JsonParserUtil.getInt(MODULE_ID, jsonObject, 0);
        mModuleName = JsonParserUtil.getString(MODULE_NAME, jsonObject);
        mModuleDes = JsonParserUtil.getString(MODULE_DES, jsonObject);
        mSupportCode = JsonParserUtil.getInt(SUPPORT_CODE, jsonObject, 0);
        mPkgName = JsonParserUtil.getString(PKG_NAME, jsonObject);
        mMinWholeVersion = JsonParserUtil.getInt(MIN_WHOLE_VERSION, jsonObject, 0);
        mBizTag = JsonParserUtil.getString(BIZ_TAG, jsonObject);
        mBackupTimeout = JsonParserUtil.getLong(BACKUP_TIMEOUT, jsonObject, 0L);
        JSONArray jsonArray = JsonParserUtil.getJSONArray(DENIED_PERMISSIONS, jsonObject);
        int arrayLength = jsonArray == null ? 0 : jsonArray.length();
        // The permissions field is replaced only when the array has elements; when the key is
        // absent or the array is empty, the instance keeps what it already held, so a reused
        // object can carry old permissions over. A JSONException from reading an element
        // propagates to the caller.
        if (arrayLength > 0) {
            mDeniedPermissions = new String[arrayLength];
            for (int i = 0; i < arrayLength; i++) {
                mDeniedPermissions[i] = jsonArray.getString(i);
            }
        }
        return this;
    }

    /**
     * builder模式构建备份子模块的备份配置参数
     */
    public static class Builder {
        /**
         * The one config instance this builder fills; every setter writes straight into it.
         */
        private final SubModuleBackupConfig mSubModuleBackupConfig;

        public Builder() {
            mSubModuleBackupConfig = new SubModuleBackupConfig();
        }

        /**
         * 构建SubModuleBackupConfig
         */
        public SubModuleBackupConfig build() {
            // Returns the wrapped instance itself, not a copy, so calling build twice gives the
            // same object and any setter called afterwards also changes the object already
            // returned.
            return mSubModuleBackupConfig;
        }

        /**
         * 设置备份超时时间
         */
        public Builder setBackupTimeout(long backupTimeout) {
            mSubModuleBackupConfig.setBackupTimeout(backupTimeout);
            return this;
        }

        /**
         * 设置子模块的标识码
         */
        public Builder setBizTag(String bizTag) {
            mSubModuleBackupConfig.setBizTag(bizTag);
            return this;
        }

        /**
         * 设置备份所需权限
         */
        public Builder setDeniedPermissions(String[] deniedPermissions) {
            mSubModuleBackupConfig.setDeniedPermissions(deniedPermissions);
            return this;
        }

        /**
         * 设置该模块最低支持整机版本号
         */
        public Builder setMinWholeVersion(int minWholeVersion) {
            mSubModuleBackupConfig.setMinWholeVersion(minWholeVersion);
            return this;
        }

        /**
         * 设置子模块描述
         */
        public Builder setModuleDes(String moduleDes) {
            mSubModuleBackupConfig.setModuleDes(moduleDes);
            return this;
        }

        /**
         * 设置子模块ID
         */
        public Builder setModuleId(int moduleId) {
            // Gives callers outside this package a way to set the id, since the config's own
            // setter is package-private.
            mSubModuleBackupConfig.setModuleId(moduleId);
            return this;
        }

        /**
         * 设置子模块名
         */
        public Builder setModuleName(String moduleName) {
            mSubModuleBackupConfig.setModuleName(moduleName);
            return this;
        }

        /**
         * 设置所属包名
         */
        public Builder setPkgName(String pkgName) {
            mSubModuleBackupConfig.setPkgName(pkgName);
            return this;
        }

        /**
         * 设置子模块支持的功能码
         */
        public Builder setSupportCode(int supportCode) {
            mSubModuleBackupConfig.setSupportCode(supportCode);
            return this;
        }
    }
}
