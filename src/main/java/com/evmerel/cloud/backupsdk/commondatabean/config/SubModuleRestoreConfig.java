/*
 * Holds the restore-side settings of one backup sub-module (id, name, description, support code,
 * minimum whole-device version, restore timeout and permission list) and converts them to and from
 * a JSONObject through IJson. It follows the same JSON handling as the backup config, with the
 * same key names for the shared fields. Unlike that class, it has no package name or business tag,
 * no validity check, and a public setModuleId. The nested Builder fills one wrapped instance,
 * which build hands out directly.
 */
package com.evmerel.cloud.backupsdk.commondatabean.config;

import android.text.TextUtils;

import com.evmerel.cloud.backupsdk.interfaces.IJson;
import com.evmerel.cloud.backupsdk.utils.JsonParserUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备份子模块的恢复配置参数
 */
public class SubModuleRestoreConfig implements IJson<SubModuleRestoreConfig> {
    /**
     * Keys equal the field names and are shared by toJsonObj and toData; changing one alters the
     * stored format for that field and breaks reading data written earlier.
     */
    private static final String MODULE_ID = "mModuleId";
    private static final String MODULE_NAME = "mModuleName";
    private static final String MODULE_DES = "mModuleDes";
    private static final String SUPPORT_CODE = "mSupportCode";
    private static final String MIN_WHOLE_VERSION = "mMinWholeVersion";
    /**
     * The timeout is stored under its own key, distinct from the backup config's timeout key, so
     * JSON written by one class does not fill the other's timeout.
     */
    private static final String RESTORE_TIMEOUT = "mRestoreTimeout";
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
     * 该模块最低支持整机版本版本号
     */
    private int mMinWholeVersion;
    /**
     * 恢复超时时间
     */
    private long mRestoreTimeout;
    /**
     * 恢复所需权限
     */
    private String[] mDeniedPermissions;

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

    public long getRestoreTimeout() {
        return mRestoreTimeout;
    }

    public int getSupportCode() {
        return mSupportCode;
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

    public void setModuleId(int moduleId) {
        mModuleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    public void setRestoreTimeout(long restoreTimeout) {
        mRestoreTimeout = restoreTimeout;
    }

    public void setSupportCode(int supportCode) {
        mSupportCode = supportCode;
    }

    @Override
    public JSONObject toJsonObj() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Every scalar field is written, zero values included; only the permissions array may be
        // left out.
        jsonObject.put(MODULE_ID, mModuleId);
        jsonObject.put(MODULE_NAME, mModuleName);
        jsonObject.put(MODULE_DES, mModuleDes);
        jsonObject.put(SUPPORT_CODE, mSupportCode);
        jsonObject.put(MIN_WHOLE_VERSION, mMinWholeVersion);
        jsonObject.put(RESTORE_TIMEOUT, mRestoreTimeout);
        // The permissions key is added only for a non-null array with at least one element; null
        // and zero-length arrays leave the key out entirely.
        if (mDeniedPermissions != null && mDeniedPermissions.length > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String s : mDeniedPermissions) {
                // Null and empty entries are dropped, so {"a", "", null} becomes ["a"], and an
                // array holding only such entries still writes an empty JSON array.
                if (!TextUtils.isEmpty(s)) {
                    jsonArray.put(s);
                }
            }
            jsonObject.put(DENIED_PERMISSIONS, jsonArray);
        }
        return jsonObject;
    }

    @Override
    public SubModuleRestoreConfig toData(JSONObject jsonObject) throws JSONException {
        // A null input changes no field and still returns this.
        if (jsonObject == null) {
            return this;
        }
        // Fields are overwritten on this same instance; the ints pass 0 and the timeout passes 0L
        // as the parser's default argument.
        mModuleId = JsonParserUtil.getInt(MODULE_ID, jsonObject, 0);
        mModuleName = JsonParserUtil.getString(MODULE_NAME, jsonObject);
        mModuleDes = JsonParserUtil.getString(MODULE_DES, jsonObject);
        mSupportCode = JsonParserUtil.getInt(SUPPORT_CODE, jsonObject, 0);
        mMinWholeVersion = JsonParserUtil.getInt(MIN_WHOLE_VERSION, jsonObject, 0);
        mRestoreTimeout = JsonParserUtil.getLong(RESTORE_TIMEOUT, jsonObject, 0L);
        JSONArray jsonArray = JsonParserUtil.getJSONArray(DENIED_PERMISSIONS, jsonObject);
        int arrayLength = jsonArray == null ? 0 : jsonArray.length();
        // The permissions field is replaced only when the array has elements; a missing or empty
        // array keeps the previous value on a reused instance. A JSONException while reading an
        // element propagates to the caller.
        if (arrayLength > 0) {
            mDeniedPermissions = new String[arrayLength];
            for (int i = 0; i < arrayLength; i++) {
                mDeniedPermissions[i] = jsonArray.getString(i);
            }
        }
        return this;
    }

    /**
     * builder模式构建备份子模块的恢复配置参数
     */
    public static class Builder {
        /**
         * The single config object this builder fills; each setter writes into it directly.
         */
        private final SubModuleRestoreConfig mSubModuleRestoreConfig;

        public Builder() {
            mSubModuleRestoreConfig = new SubModuleRestoreConfig();
        }

        /**
         * 构建SubModuleRestoreConfig
         */
        public SubModuleRestoreConfig build() {
            // Hands back the wrapped instance itself rather than a copy, so repeated build calls
            // return the same object and later setter calls still change it.
            return mSubModuleRestoreConfig;
        }

        /**
         * 设置恢复所需权限
         */
        public Builder setDeniedPermissions(String[] deniedPermissions) {
            mSubModuleRestoreConfig.setDeniedPermissions(deniedPermissions);
            return this;
        }

        /**
         * 设置该模块最低支持整机版本号
         */
        public Builder setMinWholeVersion(int minWholeVersion) {
            mSubModuleRestoreConfig.setMinWholeVersion(minWholeVersion);
            return this;
        }

        /**
         * 设置子模块描述
         */
        public Builder setModuleDes(String moduleDes) {
            mSubModuleRestoreConfig.setModuleDes(moduleDes);
            return this;
        }

        /**
         * 设置子模块ID
         */
        public Builder setModuleId(int moduleId) {
            mSubModuleRestoreConfig.setModuleId(moduleId);
            return this;
        }

        /**
         * 设置子模块名
         */
        public Builder setModuleName(String moduleName) {
            mSubModuleRestoreConfig.setModuleName(moduleName);
            return this;
        }

        /**
         * 设置恢复超时时间
         */
        public Builder setRestoreTimeout(long restoreTimeout) {
            mSubModuleRestoreConfig.setRestoreTimeout(restoreTimeout);
            return this;
        }

        /**
         * 设置子模块支持的功能码
         */
        public Builder setSupportCode(int supportCode) {
            mSubModuleRestoreConfig.setSupportCode(supportCode);
            return this;
        }
    }
}
