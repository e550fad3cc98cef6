/*
 * Bundles the compatibility data kept with a backup: the structure and minimum restore versions,
 * the app version code and name, device and system details, several device identifiers, region,
 * language, backup time and a free-form extra string. It converts this data to and from a flat
 * JSON object. toJsonObj and toData use the same 19 key constants, so a key added to one must be
 * added to the other to survive a round trip. Instances are filled by the setters, by the nested
 * Builder or by toData from stored JSON. DataSummaryInfo nests one of these, and its checkValid
 * depends on the resolve version set here.
 */
package com.evmerel.cloud.backupsdk.commondatabean.data;

import com.evmerel.cloud.backupsdk.interfaces.IJson;
import com.evmerel.cloud.backupsdk.utils.JsonParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 描述兼容性信息
 */
public class DataCompatInfo implements IJson<DataCompatInfo> {

    /**
     * 数据结构版本号
     */
    private static final String RESOLVE_VERSION = "mResolveVersion";

    /**
     * 恢复时最小恢复版本号
     */
    private static final String MIN_REV_VER_WHEN_RESTORE = "mMinRsvVerWhenRestore";

    /**
     * OpenId
     */
    private static final String OPENID = "mOpenid";

    /**
     * 应用版本号
     */
    private static final String APP_VER_CODE = "mAppVerCode";

    /**
     * 应用版本名
     */
    private static final String APP_VER_NAME = "mAppVerName";

    /**
     * ARD版本号
     */
    private static final String ARD_VERSION = "mArdVersion";

    /**
     * 设备型号
     */
    private static final String MODEL = "mModel";

    /**
     * RomVersion
     */
    private static final String ROM_VERSION = "mRomVersion";

    /**
     * 机型
     */
    private static final String DEVICE_TYPE = "mDeviceType";

    /**
     * 系统版本
     */
    private static final String SYS_VERSION = "mSysVersion";

    /**
     * IMEI
     */
    private static final String IMEI = "mImei";

    /**
     * EMMC ID
     */
    private static final String EMMCID = "mEmmcId";

    /**
     * VAID
     */
    private static final String VAID = "mVaid";

    /**
     * OAID
     */
    private static final String OAID = "mOaid";

    /**
     * AAID
     */
    private static final String AAID = "mAaid";

    /**
     * Region
     */
    private static final String REGION = "mRegion";

    /**
     * 语言
     */
    private static final String LANGUAGE = "mLanguage";

    /**
     * 备份时间
     */
    private static final String BACKUP_TIME = "mBackupTime";

    /**
     * 扩展信息
     */
    private static final String EXTRA_INFO = "mExtraInfo";

    /**
     * 数据结构版本号
     */
    private int mResolveVersion;

    /**
     * 恢复时最小恢复版本号
     */
    private int mMinRsvVerWhenRestore;

    /**
     * OpenId
     */
    private String mOpenid;

    /**
     * 应用版本号
     */
    private int mAppVerCode;

    /**
     * 应用版本名
     */
    private String mAppVerName;

    /**
     * ARD版本号
     */
    private int mArdVersion;

    /**
     * 设备型号
     */
    private String mModel;

    /**
     * RomVersion
     */
    private int mRomVersion;

    /**
     * 机型
     */
    private String mDeviceType;

    /**
     * 系统版本
     */
    private String mSysVersion;

    /**
     * IMEI
     */
    private String mImei;

    /**
     * EMMC ID
     */
    private String mEmmcId;

    /**
     * VAID
     */
    private String mVaid;

    /**
     * OAID
     */
    private String mOaid;

    /**
     * AAID
     */
    private String mAaid;

    /**
     * Region
     */
    private String mRegion;

    /**
     * 语言
     */
    private String mLanguage;

    /**
     * 备份时间
     */
    private long mBackupTime;

    /**
     * 扩展信息
     */
    private String mExtraInfo;


    /**
     * 获取AAID
     */
    public String getAaid() {
        return mAaid;
    }

    /**
     * 获取应用版本号
     */
    public int getAppVerCode() {
        return mAppVerCode;
    }

    /**
     * 获取应用版本名
     */
    public String getAppVerName() {
        return mAppVerName;
    }

    /**
     * Returns 0 until a setter, the Builder or toData assigns a value.
     */
    public int getArdVersion() {
        return mArdVersion;
    }

    /**
     * 获取备份时间
     */
    public long getBackupTime() {
        // A long, written and read as a long by toJsonObj and toData. It is 0 until set.
        return mBackupTime;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    /**
     * 获取emmc id
     */
    public String getEmmcId() {
        return mEmmcId;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    /**
     * 获取IMEI
     */
    public String getImei() {
        return mImei;
    }

    /**
     * 获取语言
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * 获取恢复时最小版本号
     */
    public int getMinRsvVerWhenRestore() {
        return mMinRsvVerWhenRestore;
    }

    public String getModel() {
        return mModel;
    }

    /**
     * 获取OAID
     */
    public String getOaid() {
        return mOaid;
    }

    public String getOpenid() {
        return mOpenid;
    }

    /**
     * 获取Region
     */
    public String getRegion() {
        return mRegion;
    }

    /**
     * DataSummaryInfo.checkValid reads this value and treats 0 or below as invalid.
     */
    public int getResolveVersion() {
        return mResolveVersion;
    }

    public int getRomVersion() {
        return mRomVersion;
    }

    public String getSysVersion() {
        return mSysVersion;
    }

    /**
     * 获取VAID
     */
    public String getVaid() {
        return mVaid;
    }

    public void setAaid(String aaid) {
        mAaid = aaid;
    }

    public void setAppVerCode(int appVerCode) {
        mAppVerCode = appVerCode;
    }

    public void setAppVerName(String appVerName) {
        mAppVerName = appVerName;
    }

    public void setArdVersion(int ardVersion) {
        mArdVersion = ardVersion;
    }

    public void setBackupTime(long backupTime) {
        mBackupTime = backupTime;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public void setEmmcId(String emmcId) {
        mEmmcId = emmcId;
    }

    /**
     * The parameter has the same name as the field, so the assignment must go through this;
     * without it, the parameter would be assigned to itself.
     */
    public void setExtraInfo(String mExtraInfo) {
        this.mExtraInfo = mExtraInfo;
    }

    public void setImei(String imei) {
        mImei = imei;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void setMinRsvVerWhenRestore(int minRsvVerWhenRestore) {
        mMinRsvVerWhenRestore = minRsvVerWhenRestore;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public void setOaid(String oaid) {
        mOaid = oaid;
    }

    public void setOpenid(String openid) {
        mOpenid = openid;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public void setResolveVersion(int resolveVersion) {
        mResolveVersion = resolveVersion;
    }

    public void setRomVersion(int romVersion) {
        mRomVersion = romVersion;
    }

    public void setSysVersion(String sysVersion) {
        mSysVersion = sysVersion;
    }

    public void setVaid(String vaid) {
        mVaid = vaid;
    }

    @Override
    public JSONObject toJsonObj() throws JSONException {
        // The int and long fields are always written, even when 0. Null strings are dropped,
        // because JSONObject.put removes a key whose value is null, so toData later finds those
        // keys absent.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(RESOLVE_VERSION, mResolveVersion);
        jsonObject.put(MIN_REV_VER_WHEN_RESTORE, mMinRsvVerWhenRestore);
        jsonObject.put(OPENID, mOpenid);
        jsonObject.put(APP_VER_CODE, mAppVerCode);
        jsonObject.put(APP_VER_NAME, mAppVerName);
        jsonObject.put(ARD_VERSION, mArdVersion);
        jsonObject.put(MODEL, mModel);
        jsonObject.put(ROM_VERSION, mRomVersion);
        jsonObject.put(DEVICE_TYPE, mDeviceType);
        jsonObject.put(SYS_VERSION, mSysVersion);
        jsonObject.put(IMEI, mImei);
        jsonObject.put(EMMCID, mEmmcId);
        jsonObject.put(VAID, mVaid);
        jsonObject.put(OAID, mOaid);
        jsonObject.put(AAID, mAaid);
        jsonObject.put(REGION, mRegion);
        jsonObject.put(LANGUAGE, mLanguage);
        jsonObject.put(BACKUP_TIME, mBackupTime);
        jsonObject.put(EXTRA_INFO, mExtraInfo);
        return jsonObject;
    }

    @Override
    public DataCompatInfo toData(JSONObject jsonObject) {
        // A null input returns this unchanged, with every field as it was.
        if (null == jsonObject) {
            return this;
        }
        // All 19 fields are reassigned from the input, so nothing set earlier survives. Each
        // numeric read passes 0 as the fallback argument.
        mResolveVersion = JsonParserUtil.getInt(RESOLVE_VERSION, jsonObject, 0);
        mMinRsvVerWhenRestore = JsonParserUtil.getInt(MIN_REV_VER_WHEN_RESTORE, jsonObject, 0);
        mOpenid = JsonParserUtil.getString(OPENID, jsonObject);
        mAppVerCode = JsonParserUtil.getInt(APP_VER_CODE, jsonObject, 0);
        mAppVerName = JsonParserUtil.getString(APP_VER_NAME, jsonObject);
        mArdVersion = JsonParserUtil.getInt(ARD_VERSION, jsonObject, 0);
        mModel = JsonParserUtil.getString(MODEL, jsonObject);
        mRomVersion = JsonParserUtil.getInt(ROM_VERSION, jsonObject, 0);
        mDeviceType = JsonParserUtil.getString(DEVICE_TYPE, jsonObject);
        mSysVersion = JsonParserUtil.getString(SYS_VERSION, jsonObject);
        mImei = JsonParserUtil.getString(IMEI, jsonObject);
        mEmmcId = JsonParserUtil.getString(EMMCID, jsonObject);
        mVaid = JsonParserUtil.getString(VAID, jsonObject);
        mOaid = JsonParserUtil.getString(OAID, jsonObject);
        mAaid = JsonParserUtil.getString(AAID, jsonObject);
        mRegion = JsonParserUtil.getString(REGION, jsonObject);
        mLanguage = JsonParserUtil.getString(LANGUAGE, jsonObject);
        mBackupTime = JsonParserUtil.getLong(BACKUP_TIME, jsonObject, 0);
        mExtraInfo = JsonParserUtil.getString(EXTRA_INFO, jsonObject);
        // Returns this, so DataSummaryInfo can create and fill an instance in one expression.
        return this;
    }

    /**
     * 构造器
     */
    public static class Builder {

        /**
         * The builder wraps one instance created in its constructor, and each setter writes
         * straight through to it. As a result, build returns the same object every time, and
         * setter calls made after build change an object that was already handed out.
         */
        private final DataCompatInfo mDataCompatInfo;

        public Builder() {
            mDataCompatInfo = new DataCompatInfo();
        }

        /**
         * Does no validation. Unset ints stay 0 and unset strings stay null.
         */
        public DataCompatInfo build() {
            return mDataCompatInfo;
        }

        /**
         * Each builder setter returns this so calls can chain, for example new
         * Builder().setResolveVersion(1).setAppVerCode(100).build().
         */
        public Builder setAaid(String aaid) {
            mDataCompatInfo.setAaid(aaid);
            return this;
        }

        public Builder setAppVerCode(int appVerCode) {
            mDataCompatInfo.setAppVerCode(appVerCode);
            return this;
        }

        public Builder setAppVerName(String appVerName) {
            mDataCompatInfo.setAppVerName(appVerName);
            return this;
        }

        public Builder setArdVersion(int ardVersion) {
            mDataCompatInfo.setArdVersion(ardVersion);
            return this;
        }

        public Builder setBackupTime(long backupTime) {
            mDataCompatInfo.setBackupTime(backupTime);
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            mDataCompatInfo.setDeviceType(deviceType);
            return this;
        }

        public Builder setEmmcId(String emmcId) {
            mDataCompatInfo.setEmmcId(emmcId);
            return this;
        }

        /**
         * Forwards to the instance setter, which assigns through this because its parameter
         * shadows the field.
         */
        public Builder setExtraInfo(String extraInfo) {
            mDataCompatInfo.setExtraInfo(extraInfo);
            return this;
        }

        public Builder setImei(String imei) {
            mDataCompatInfo.setImei(imei);
            return this;
        }

        public Builder setLanguage(String language) {
            mDataCompatInfo.setLanguage(language);
            return this;
        }

        public Builder setMinRsvVerWhenRestore(int minRsvVerWhenRestore) {
            mDataCompatInfo.setMinRsvVerWhenRestore(minRsvVerWhenRestore);
            return this;
        }

        public Builder setModel(String model) {
            mDataCompatInfo.setModel(model);
            return this;
        }

        public Builder setOaid(String oaid) {
            mDataCompatInfo.setOaid(oaid);
            return this;
        }

        public Builder setOpenid(String openid) {
            mDataCompatInfo.setOpenid(openid);
            return this;
        }

        public Builder setRegion(String region) {
            mDataCompatInfo.setRegion(region);
            return this;
        }

        /**
         * Set this above 0 when the result goes into a DataSummaryInfo, since that class's
         * checkValid rejects a resolve version of 0.
         */
        public Builder setResolveVersion(int resolveVersion) {
            mDataCompatInfo.setResolveVersion(resolveVersion);
            return this;
        }

        public Builder setRomVersion(int romVersion) {
            mDataCompatInfo.setRomVersion(romVersion);
            return this;
        }

        public Builder setSysVersion(String sysVersion) {
            mDataCompatInfo.setSysVersion(sysVersion);
            return this;
        }

        public Builder setVaid(String vaid) {
            mDataCompatInfo.setVaid(vaid);
            return this;
        }
    }
}
