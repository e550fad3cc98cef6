package com.evmerel.cloud.backupsdk.commondatabean.data;

/**
 * 构造器
 */
public class DataCompatInfo$Builder {

    /**
     * There is one instance per builder, created up front. build returns this same object every
     * time without copying it, so setter calls made after build still change the returned object.
     */
    private final DataCompatInfo mDataCompatInfo;

    /**
     * The fields start at Java defaults: ints and the long are 0 and strings are null. A resolve
     * version left unset stays 0.
     */
    public DataCompatInfo$Builder() {
        mDataCompatInfo = new DataCompatInfo();
    }

    /**
     * No validation is done here. Callers needing a usable summary should rely on
     * DataSummaryInfo.checkValid.
     */
    public DataCompatInfo build() {
        return mDataCompatInfo;
    }

    /**
     * Each setter forwards to the matching DataCompatInfo setter and returns this so calls can be
     * chained.
     */
    public DataCompatInfo$Builder setAaid(String aaid) {
        mDataCompatInfo.setAaid(aaid);
        return this;
    }

    public DataCompatInfo$Builder setAppVerCode(int appVerCode) {
        mDataCompatInfo.setAppVerCode(appVerCode);
        return this;
    }

    public DataCompatInfo$Builder setAppVerName(String appVerName) {
        mDataCompatInfo.setAppVerName(appVerName);
        return this;
    }

    public DataCompatInfo$Builder setArdVersion(int ardVersion) {
        mDataCompatInfo.setArdVersion(ardVersion);
        return this;
    }

    public DataCompatInfo$Builder setBackupTime(long backupTime) {
        mDataCompatInfo.setBackupTime(backupTime);
        return this;
    }

    public DataCompatInfo$Builder setDeviceType(String deviceType) {
        mDataCompatInfo.setDeviceType(deviceType);
        return this;
    }

    public DataCompatInfo$Builder setEmmcId(String emmcId) {
        mDataCompatInfo.setEmmcId(emmcId);
        return this;
    }

    public DataCompatInfo$Builder setExtraInfo(String extraInfo) {
        mDataCompatInfo.setExtraInfo(extraInfo);
        return this;
    }

    public DataCompatInfo$Builder setImei(String imei) {
        mDataCompatInfo.setImei(imei);
        return this;
    }

    public DataCompatInfo$Builder setLanguage(String language) {
        mDataCompatInfo.setLanguage(language);
        return this;
    }

    public DataCompatInfo$Builder setMinRsvVerWhenRestore(int minRsvVerWhenRestore) {
        mDataCompatInfo.setMinRsvVerWhenRestore(minRsvVerWhenRestore);
        return this;
    }

    public DataCompatInfo$Builder setModel(String model) {
        mDataCompatInfo.setModel(model);
        return this;
    }

    public DataCompatInfo$Builder setOaid(String oaid) {
        mDataCompatInfo.setOaid(oaid);
        return this;
    }

    public DataCompatInfo$Builder setOpenid(String openid) {
        mDataCompatInfo.setOpenid(openid);
        return this;
    }

    public DataCompatInfo$Builder setRegion(String region) {
        mDataCompatInfo.setRegion(region);
        return this;
    }

    public DataCompatInfo$Builder setResolveVersion(int resolveVersion) {
        mDataCompatInfo.setResolveVersion(resolveVersion);
        return this;
    }

    public DataCompatInfo$Builder setRomVersion(int romVersion) {
        mDataCompatInfo.setRomVersion(romVersion);
        return this;
    }

    public DataCompatInfo$Builder setSysVersion(String sysVersion) {
        mDataCompatInfo.setSysVersion(sysVersion);
        return this;
    }

    public DataCompatInfo$Builder setVaid(String vaid) {
        mDataCompatInfo.setVaid(vaid);
        return this;
    }
}
