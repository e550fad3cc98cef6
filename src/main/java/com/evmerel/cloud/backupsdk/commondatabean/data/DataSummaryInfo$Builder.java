package com.evmerel.cloud.backupsdk.commondatabean.data;

/**
 * Description 用于构建{@link DataSummaryInfo}的类
 */
public class DataSummaryInfo$Builder {

    /**
     * build returns the same instance on every call, with no copy and no validation.
     */
    private final DataSummaryInfo mDataSummaryInfo;

    public DataSummaryInfo$Builder() {
        mDataSummaryInfo = new DataSummaryInfo();
    }

    public DataSummaryInfo build() {
        return mDataSummaryInfo;
    }

    /**
     * The given object is stored by reference, so later changes to it show in the summary.
     */
    public DataSummaryInfo$Builder setDataCompatInfo(DataCompatInfo dataCompatInfo) {
        mDataSummaryInfo.setDataCompatInfo(dataCompatInfo);
        return this;
    }

    public DataSummaryInfo$Builder setDataCount(int dataCount) {
        mDataSummaryInfo.setDataCount(dataCount);
        return this;
    }

    public DataSummaryInfo$Builder setDataSize(long dataSize) {
        mDataSummaryInfo.setDataSize(dataSize);
        return this;
    }

    public DataSummaryInfo$Builder setHasAttachment(boolean hasAttachment) {
        mDataSummaryInfo.setHasAttachment(hasAttachment);
        return this;
    }

    public DataSummaryInfo$Builder setModuleId(int moduleId) {
        mDataSummaryInfo.setModuleId(moduleId);
        return this;
    }
}
