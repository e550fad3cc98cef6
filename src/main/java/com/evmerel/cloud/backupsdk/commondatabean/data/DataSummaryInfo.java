/*
 * Summarises one backed-up module (its id, byte size, record count and an attachment flag) and
 * nests a DataCompatInfo. It offers JSON conversion in both directions and a Builder for setting
 * fields in a chain. toJsonObj embeds the nested object through its own toJsonObj, and toData
 * rebuilds it through DataCompatInfo.toData, so the nested keys are those of that class.
 * checkValid needs the nested info to be present and to carry a resolve version above zero.
 */
package com.evmerel.cloud.backupsdk.commondatabean.data;

import com.evmerel.cloud.backupsdk.interfaces.IJson;
import com.evmerel.cloud.backupsdk.utils.JsonParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 描述数据摘要信息
 */
public class DataSummaryInfo implements IJson<DataSummaryInfo> {

    private static final String MODULE_ID = "mModuleId";
    private static final String DATA_SIZE = "mDataSize";
    private static final String DATA_COUNT = "mDataCount";
    private static final String HAS_ATTACHMENT = "mHasAttachment";
    private static final String DATA_COMPAT_INFO = "mDataCompatInfo";

    /**
     * 模块ID
     */
    private int mModuleId;

    /**
     * 数据大小
     */
    private long mDataSize;

    /**
     * 数据条数
     */
    private int mDataCount;

    /**
     * 是否有附件
     */
    private boolean mHasAttachment;

    /**
     * 兼容性信息
     */
    private DataCompatInfo mDataCompatInfo;

    /**
     * All four checks must hold: module id, size and count above zero, and a nested info whose
     * resolve version is above zero. For example, id 3, size 1024, count 10 and resolve version 1
     * pass, while the same values with resolve version 0 fail.
     */
    public boolean checkValid() {
        return mModuleId > 0 && mDataSize > 0 && mDataCount > 0
                && mDataCompatInfo != null && mDataCompatInfo.getResolveVersion() > 0;
    }

    /**
     * 获取兼容性信息
     */
    public DataCompatInfo getDataCompatInfo() {
        return mDataCompatInfo;
    }

    /**
     * 获取数据条数
     */
    public int getDataCount() {
        return mDataCount;
    }

    /**
     * 获取数据大小
     */
    public long getDataSize() {
        return mDataSize;
    }

    /**
     * 获取模块ID
     */
    public int getModuleId() {
        return mModuleId;
    }

    /**
     * 是否有附件
     */
    public boolean isHasAttachment() {
        return mHasAttachment;
    }

    /**
     * 设置兼容性信息
     */
    public void setDataCompatInfo(DataCompatInfo dataCompatInfo) {
        mDataCompatInfo = dataCompatInfo;
    }

    /**
     * 设置数据条数
     */
    public void setDataCount(int dataCount) {
        mDataCount = dataCount;
    }

    /**
     * 设置数据大小
     */
    public void setDataSize(long dataSize) {
        mDataSize = dataSize;
    }

    /**
     * 设置是否有附件
     */
    public void setHasAttachment(boolean hasAttachment) {
        mHasAttachment = hasAttachment;
    }

    /**
     * 设置模块ID
     */
    public void setModuleId(int moduleId) {
        mModuleId = moduleId;
    }

    @Override
    public JSONObject toJsonObj() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(MODULE_ID, mModuleId);
        jsonObject.put(DATA_SIZE, mDataSize);
        jsonObject.put(DATA_COUNT, mDataCount);
        jsonObject.put(HAS_ATTACHMENT, mHasAttachment);
        // The nested key is written only when the info is set. A summary without it serialises to
        // just the four flat keys.
        if (null != mDataCompatInfo) {
            jsonObject.put(DATA_COMPAT_INFO, mDataCompatInfo.toJsonObj());
        }

        return jsonObject;
    }

    @Override
    public DataSummaryInfo toData(JSONObject jsonObject) throws JSONException {
        if (null == jsonObject) {
            return this;
        }
        // Every field is reassigned, so earlier values are replaced. The numeric keys pass 0 as
        // the fallback argument.
        mModuleId = JsonParserUtil.getInt(MODULE_ID, jsonObject, 0);
        mDataSize = JsonParserUtil.getLong(DATA_SIZE, jsonObject, 0);
        mDataCount = JsonParserUtil.getInt(DATA_COUNT, jsonObject, 0);
        mHasAttachment = JsonParserUtil.getBoolean(HAS_ATTACHMENT, jsonObject);
        // DataCompatInfo.toData returns its own instance on both paths, so after this line
        // mDataCompatInfo is never null. When getObject yields null, the fresh instance keeps
        // resolve version 0, and checkValid then returns false.
        mDataCompatInfo = new DataCompatInfo().toData(JsonParserUtil.getObject(DATA_COMPAT_INFO, jsonObject));

        return this;
    }

    /**
     * Description 用于构建{@link DataSummaryInfo}的类
     */
    public static class Builder {

        /**
         * build returns this same instance every time, so setters called after build change the
         * object already handed out.
         */
        private final DataSummaryInfo mDataSummaryInfo;

        public Builder() {
            mDataSummaryInfo = new DataSummaryInfo();
        }

        public DataSummaryInfo build() {
            return mDataSummaryInfo;
        }

        public Builder setDataCompatInfo(DataCompatInfo dataCompatInfo) {
            mDataSummaryInfo.setDataCompatInfo(dataCompatInfo);
            return this;
        }

        public Builder setDataCount(int dataCount) {
            mDataSummaryInfo.setDataCount(dataCount);
            return this;
        }

        public Builder setDataSize(long dataSize) {
            mDataSummaryInfo.setDataSize(dataSize);
            return this;
        }

        public Builder setHasAttachment(boolean hasAttachment) {
            mDataSummaryInfo.setHasAttachment(hasAttachment);
            return this;
        }

        public Builder setModuleId(int moduleId) {
            mDataSummaryInfo.setModuleId(moduleId);
            return this;
        }
    }
}
