/*
 * Turns a list of sub-module backup configs into a JSON object holding one array under a single
 * key, and rebuilds the list from such an object. SubModuleBackupConfig's own toJsonObj and toData
 * convert each element.
 */
package com.evmerel.cloud.backupsdk.commondatabean.config;

import com.evmerel.cloud.backupsdk.interfaces.IJson;
import com.evmerel.cloud.backupsdk.utils.JsonParserUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 备份配置: the backup configs of all sub modules of this app
 */
public class BackupConfig implements IJson<BackupConfig> {
    private static final String SUB_MODULE_INFO_LIST = "mSubModuleInfoList";
    private List<SubModuleBackupConfig> mSubModuleInfoList;

    public void setSubModuleInfoList(List<SubModuleBackupConfig> subModuleInfoList) {
        mSubModuleInfoList = subModuleInfoList;
    }

    @Override
    public JSONObject toJsonObj() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // A null list still writes the key, as an empty array, so the output always has it.
        if (mSubModuleInfoList != null) {
            for (SubModuleBackupConfig config : mSubModuleInfoList) {
                jsonArray.put(config.toJsonObj());
            }
        }
        jsonObject.put(SUB_MODULE_INFO_LIST, jsonArray);
        return jsonObject;
    }

    @Override
    public BackupConfig toData(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return this;
        }
        JSONArray jsonArray = JsonParserUtil.getJSONArray(SUB_MODULE_INFO_LIST, jsonObject);
        // The old list is replaced, not extended. A missing key, or a value that is not an array,
        // leaves an empty list rather than null.
        mSubModuleInfoList = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            mSubModuleInfoList.add(new SubModuleBackupConfig().toData(jsonArray.getJSONObject(i)));
        }
        return this;
    }
}
