/*
 * Holds the metadata of one attachment (its name, the path it was backed up from, the path it is
 * restored to, its size and an MD5 string) and converts it to and from a flat JSON object.
 * toJsonObj writes each field under one of the key constants, and toData reads the same keys back
 * into this instance, so both methods must keep the same key set for a round trip to work.
 * checkValid is a separate check that callers can run after filling the fields, either through the
 * setters or through toData.
 */
package com.evmerel.cloud.backupsdk.commondatabean.data;

import android.text.TextUtils;

import com.evmerel.cloud.backupsdk.interfaces.IJson;
import com.evmerel.cloud.backupsdk.utils.JsonParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 描述附件信息
 */
public class AttachmentInfo implements IJson<AttachmentInfo> {

    private static final String ATTACHMENT_NAME = "mAttachmentName";

    private static final String ATTACHMENT_ABS_PATH = "mAttachmentAbsPath";

    private static final String DOWNLOAD_ATTACHMENT_ABS_PATH = "mDownloadAttachmentAbsPath";

    private static final String ATTACHMENT_SIZE = "mAttachmentSize";

    /**
     * The stored key is "mMD5", not the field name mAttachmentMd5, so JSON written with this key
     * reads back only through this constant.
     */
    private static final String ATTACHMENT_MD5 = "mMD5";

    /**
     * 附件名
     */
    private String mAttachmentName;

    /**
     * 备份时附件路径
     */
    private String mAttachmentAbsPath;

    /**
     * 恢复时附件路径
     */
    private String mDownloadAttachmentAbsPath;

    /**
     * 当前附件大小
     */
    private long mAttachmentSize;

    /**
     * 附件MD5
     */
    private String mAttachmentMd5;

    /**
     * True only when the name and the backup path are both non-empty and the size is above zero.
     * For example, name "a.jpg" with a path and size 2048 passes, while the same with size 0
     * fails. The restore path and the MD5 are not checked.
     */
    public boolean checkValid() {
        return !TextUtils.isEmpty(mAttachmentName) && !TextUtils.isEmpty(mAttachmentAbsPath)
            && mAttachmentSize > 0;
    }

    /**
     * 获取备份原始路径
     */
    public String getAttachmentAbsPath() {
        return mAttachmentAbsPath;
    }

    /**
     * 获取MD5
     */
    public String getAttachmentMd5() {
        return mAttachmentMd5;
    }

    /**
     * 获取附件名
     */
    public String getAttachmentName() {
        return mAttachmentName;
    }

    /**
     * 获取附件大小
     */
    public long getAttachmentSize() {
        return mAttachmentSize;
    }

    /**
     * 获取恢复时下载的绝对路径.
     */
    public String getDownloadAttachmentAbsPath() {
        return mDownloadAttachmentAbsPath;
    }

    /**
     * 设置备份原始路径
     */
    public void setAttachmentAbsPath(String attachmentAbsPath) {
        mAttachmentAbsPath = attachmentAbsPath;
    }

    /**
     * 设置MD5
     */
    public void setAttachmentMd5(String attachmentMd5) {
        mAttachmentMd5 = attachmentMd5;
    }

    /**
     * 设置附件名
     */
    public void setAttachmentName(String attachmentName) {
        mAttachmentName = attachmentName;
    }

    /**
     * 设置附件大小
     */
    public void setAttachmentSize(long attachmentSize) {
        mAttachmentSize = attachmentSize;
    }

    public void setDownloadAttachmentAbsPath(String downloadAttachmentAbsPath) {
        mDownloadAttachmentAbsPath = downloadAttachmentAbsPath;
    }

    @Override
    public JSONObject toJsonObj() throws JSONException {
        // Null string fields are left out of the object, because JSONObject.put removes a key
        // whose value is null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(ATTACHMENT_NAME, mAttachmentName);
        jsonObject.put(ATTACHMENT_ABS_PATH, mAttachmentAbsPath);
        jsonObject.put(DOWNLOAD_ATTACHMENT_ABS_PATH, mDownloadAttachmentAbsPath);
        jsonObject.put(ATTACHMENT_SIZE, mAttachmentSize);
        jsonObject.put(ATTACHMENT_MD5, mAttachmentMd5);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "AttachmentInfo{"
            + "mAttachmentName='" + mAttachmentName + '\''
            + ", mAttachmentAbsPath='" + mAttachmentAbsPath + '\''
            + ", mDownloadAttachmentAbsPath='" + mDownloadAttachmentAbsPath + '\''
            + ", mAttachmentSize=" + mAttachmentSize
            + ", mAttachmentMd5='" + mAttachmentMd5 + '\''
            + '}';
    }

    @Override
    public AttachmentInfo toData(JSONObject jsonObject) throws JSONException {
        // A null input leaves every field as it was and still returns this, so a caller can chain
        // the call either way.
        if (null == jsonObject) {
            return this;
        }
        // Every field is reassigned from the input, so values set earlier on this instance are
        // replaced rather than merged.
        mAttachmentName = JsonParserUtil.getString(ATTACHMENT_NAME, jsonObject);
        mAttachmentAbsPath = JsonParserUtil.getString(ATTACHMENT_ABS_PATH, jsonObject);
        mDownloadAttachmentAbsPath = JsonParserUtil.getString(DOWNLOAD_ATTACHMENT_ABS_PATH, jsonObject);
        // Passes 0 as the fallback argument, and checkValid rejects 0 as a size.
        mAttachmentSize = JsonParserUtil.getLong(ATTACHMENT_SIZE, jsonObject, 0);
        mAttachmentMd5 = JsonParserUtil.getString(ATTACHMENT_MD5, jsonObject);
        return this;
    }
}
