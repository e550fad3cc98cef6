package com.evmerel.cloud.backupsdk.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bean that travels between the SDK and the backup client as JSON.
 */
public interface IJson<T> {
    JSONObject toJsonObj() throws JSONException;

    T toData(JSONObject jsonObject) throws JSONException;
}
