/*
 * Serves backup and restore requests that arrive over an AIDL callback channel.
 * dispatchByMethodName reads a method name and module id from the request Bundle and runs the
 * matching step on a fresh single-thread executor. Each step either hands off to the data handler
 * from BackupSdkController and answers from inside that handler's callback, or streams bytes
 * between a ParcelFileDescriptor and the handler directly. Structured data travels both ways as
 * JSON inside descriptors under "bundleJsonDescriptor". Outcomes travel as a "bundleCode" of 0 or
 * a negative error code, plus a "bundleMsg". Every reply passes through sendResult, which makes
 * one more attempt with a memory-backed descriptor when the client's binder reports
 * DeadObjectException.
 */
package com.evmerel.cloud.backupsdk.core;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evmerel.cloud.backupsdk.BackupSdkController;
import com.evmerel.cloud.backupsdk.aidls.BackupCallBackAidlToClient;
import com.evmerel.cloud.backupsdk.commondatabean.config.BackupConfig;
import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleBackupConfig;
import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleRestoreConfig;
import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;
import com.evmerel.cloud.backupsdk.interfaces.IProvideMethod;
import com.evmerel.cloud.backupsdk.open.BackupAttachmentInfoCallback;
import com.evmerel.cloud.backupsdk.open.BackupConfigCallback;
import com.evmerel.cloud.backupsdk.open.BackupDataSummaryCallback;
import com.evmerel.cloud.backupsdk.open.ResultCallBack;
import com.evmerel.cloud.backupsdk.open.RestoreAttachmentInfoCallback;
import com.evmerel.cloud.backupsdk.open.RestoreConfigCallback;
import com.evmerel.cloud.backupsdk.utils.CloseUtil;
import com.evmerel.cloud.backupsdk.utils.CollectionUtils;
import com.evmerel.cloud.backupsdk.utils.FileUtil;
import com.evmerel.cloud.backupsdk.utils.Md5Utils;
import com.evmerel.cloud.backupsdk.utils.SdkLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields, so the only state a request carries is its Bundle, its client callback
 * and the descriptors it opens along the way.
 */
public class BackupServiceImpl implements IProvideMethod {
    private static final String TAG = "BackupServiceImpl";
    /**
     * Appended to the target attachment path to name the staging file for a download; for example
     * /x/a.jpg is first written as /x/a.jpg.cloudtemp.
     */
    private static final String TEMP_SUFFIX = ".cloudtemp";
    /**
     * Chunk size for all three stream copies in this class: 40 * 1024 = 40960 bytes per read, or
     * per handler call when backing up.
     */
    private static final int BUFF_SIZE = 40 * 1024;

    /**
     * Entry point for each client request. Only the Bundle is null-checked before dispatch. The
     * method name selects one of twelve steps, and an unknown name answers -30035. The module id
     * comes from getInt, which yields 0 when the key is absent.
     */
    @Override
    public void dispatchByMethodName(Bundle bundle, final BackupCallBackAidlToClient client) {
        if (bundle == null) {
            sendResultFail(client, -30036,
                    "params illegal, bundle or callBack is null");
            return;
        }
        final String methodName = bundle.getString("bundleMethodName");
        final int moduleId = bundle.getInt("bundleModuleId");
        SdkLog.i(TAG, "dispatchByMethodName, methodName: " + methodName + ",moduleId: " + moduleId);


        // A new executor per request means each request runs on its own thread, and this method
        // returns to the binder caller at once. Separate requests are therefore not ordered
        // against each other here; any required order between steps must come from the client.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Each case pulls its own descriptors from the Bundle. "bundleJsonDescriptor"
                // carries the input for the restore-side cases, including the raw restore stream.
                // "bundleSourceFileDescriptor" carries the byte target for backup streaming and
                // the byte source for attachment download.
                switch (methodName) {
                    case "prepareBackup":
                        prepareBackup(moduleId, client);
                        break;
                    case "getConfigWhenBackup":
                        getConfigWhenBackup(client);
                        break;
                    case "getDataSummaryWhenBackup":
                        getDataSummaryWhenBackup(moduleId, client);
                        break;

                    case "openParcelFd":
                        openParcelFd(bundle, client);
                        break;
                    case "getStreamContentWhenBackup":
                        ParcelFileDescriptor destFile
                                = bundle.getParcelable("bundleSourceFileDescriptor");
                        getStreamContentWhenBackup(moduleId, destFile, client);
                        break;
                    case "getAttachmentListWhenBackup":
                        getAttachmentListWhenBackup(moduleId, client);
                        break;

                    case "prepareRestore":
                        prepareRestore(moduleId, client);
                        break;
                    case "getSubModuleConfigWhenRestore":
                        ParcelFileDescriptor queryFile
                                = bundle.getParcelable("bundleJsonDescriptor");
                        getSubModuleConfigWhenRestore(moduleId, queryFile, client);
                        break;
                    case "restoreStreamContent":
                        ParcelFileDescriptor sourceFile
                                = bundle.getParcelable("bundleJsonDescriptor");
                        writeStreamContentWhenRestore(moduleId, sourceFile, client);
                        break;
                    case "getNeedDownloadAttachmentWhenRestore":
                        ParcelFileDescriptor attachFile
                                = bundle.getParcelable("bundleJsonDescriptor");
                        getNeedDownloadAttachmentWhenRestore(moduleId, attachFile, client);
                        break;
                    case "doAttachmentDownloadWhenRestore":
                        ParcelFileDescriptor destFile2
                                = bundle.getParcelable("bundleSourceFileDescriptor");
                        ParcelFileDescriptor infoFile1
                                = bundle.getParcelable("bundleJsonDescriptor");
                        doAttachmentDownloadWhenRestore(destFile2, infoFile1, client);
                        break;
                    case "getRestoreResult":
                        getRestoreResult(moduleId, client);
                        break;
                    default:
                        sendResultFail(client, -30035,
                                "error, no method can be executed");
                        break;
                }
            }
        });
        // shutdown only stops new submissions. The task queued above still runs to the end, after
        // which the executor's thread is allowed to exit instead of staying idle.
        executorService.shutdown();
    }

    /**
     * Opens a read-only descriptor on the absolute path given under "attachmentAbsPath" and
     * returns it under "bundleSourceFileDescriptor", so the client can read a local file. An empty
     * path answers -30028 and an unopenable file answers -30029.
     */
    final void openParcelFd(Bundle bundle, BackupCallBackAidlToClient callBack) {
        SdkLog.i(TAG, "openParcelFd start");
        String filePath = bundle.getString("attachmentAbsPath");
        // TextUtils.isEmpty covers both an absent key, which getString returns as null, and an
        // empty string.
        if (TextUtils.isEmpty(filePath)) {
            sendResultFail(callBack, -30028, "file-path is null.");
            return;
        }
        Bundle resultBundle = new Bundle();
        ParcelFileDescriptor sourceFile;
        try {
            resultBundle.putInt("bundleCode", 0);
            sourceFile = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
            resultBundle.putParcelable("bundleSourceFileDescriptor", sourceFile);
        } catch (FileNotFoundException e) {
            sendResultFail(callBack, -30029,
                    "open fd exception.");
            return;
        }
        SdkLog.i(TAG, "openParcelFd end");
        sendResultSuccess(callBack, resultBundle);
    }

    /**
     * Hands backup initialization to the data handler and answers only once the handler calls
     * onFinish. The handler's result code goes back as "bundleBasicType" inside a success reply,
     * so "bundleCode" stays 0 even when the handler reports a nonzero code.
     */
    final void prepareBackup(int moduleId, BackupCallBackAidlToClient callBack) {
        ResultCallBack initCallBack = new ResultCallBack() {
            @Override
            public void onFinish(int resultCode) {
                Bundle resultBundle = new Bundle();
                resultBundle.putInt("bundleBasicType", resultCode);
                SdkLog.i(TAG, "onInitBackup end");
                sendResultSuccess(callBack, resultBundle);
            }
        };
        SdkLog.i(TAG, "onInitBackup start");
        BackupSdkController.getInstance().getDataHandler().onInitBackup(moduleId, initCallBack);
    }

    /**
     * Asks the handler for the sub-module configs. It rejects an empty list with -30003 and any
     * entry failing checkValid with -30017. Otherwise it wraps the list in a BackupConfig and
     * returns its JSON through a descriptor built under the name queryInfoResult.txt.
     */
    final void getConfigWhenBackup(BackupCallBackAidlToClient callBack) {
        BackupConfigCallback backupConfigCallback = new BackupConfigCallback() {
            @Override
            public void onConfigFinish(List<SubModuleBackupConfig> subModuleInfoList) {
                if (CollectionUtils.isEmpty(subModuleInfoList)) {
                    sendResultFail(callBack, -30003,
                            "get config fail, config is null");
                    return;
                }
                // One invalid entry fails the whole request, and nothing is returned for the valid
                // entries.
                for (SubModuleBackupConfig subModuleConfig : subModuleInfoList) {
                    if (!subModuleConfig.checkValid()) {
                        SdkLog.d(TAG, "getConfigWhenBackup invalid");
                        sendResultFail(callBack, -30017,
                                "get config fail, config invalid");
                        return;
                    }
                }

                BackupConfig backupConfig = new BackupConfig();
                backupConfig.setSubModuleInfoList(subModuleInfoList);
                Bundle resultBundle = new Bundle();
                try {
                    ParcelFileDescriptor resultFile = FileUtil.getParcelFileDescriptorByJsonObject(
                            "queryInfoResult.txt", backupConfig.toJsonObj());
                    resultBundle.putParcelable("bundleJsonDescriptor", resultFile);
                } catch (JSONException e) {
                    sendResultFail(callBack, -30022,
                            "convert config to json exception:" + e.getMessage());
                    return;
                } catch (Exception e) {
                    sendResultFail(callBack, -30024,
                            "get config exception:" + e.getMessage());
                    return;
                }

                SdkLog.i(TAG, "onGetConfigForBackup end");
                sendResultSuccess(callBack, resultBundle);
            }
        };
        SdkLog.i(TAG, "onGetConfigForBackup start");
        BackupSdkController.getInstance().getDataHandler().onGetConfigForBackup(backupConfigCallback);
    }

    /**
     * Follows the same pattern as the config step, but for one module's summary. A null summary
     * answers -30002, a summary failing checkValid answers -30018, and a valid one comes back as
     * JSON under the name queryDataSummaryResult.txt.
     */
    final void getDataSummaryWhenBackup(int moduleId, BackupCallBackAidlToClient callBack) {
        BackupDataSummaryCallback backupDataSummaryCallback = new BackupDataSummaryCallback() {
            @Override
            public void onDataSummaryFinish(DataSummaryInfo dataSummaryInfo) {
                if (dataSummaryInfo == null) {
                    sendResultFail(callBack, -30002,
                            "get data summary fail, date summary is null");
                    return;
                }
                if (!dataSummaryInfo.checkValid()) {
                    SdkLog.d(TAG, "getDataSummaryWhenBackup invalid");
                    sendResultFail(callBack, -30018,
                            "get data summary fail, date summary is null");
                    return;
                }

                Bundle resultBundle = new Bundle();
                try {
                    ParcelFileDescriptor resultFile = FileUtil.getParcelFileDescriptorByJsonObject(
                            "queryDataSummaryResult.txt", dataSummaryInfo.toJsonObj());
                    resultBundle.putParcelable("bundleJsonDescriptor", resultFile);
                } catch (JSONException e) {
                    sendResultFail(callBack, -30020,
                            "convert data summary to json exception:" + e.getMessage());
                    return;
                } catch (Exception e) {
                    sendResultFail(callBack, -30025,
                            "get data summary exception" + e.getMessage());
                    return;
                }
                SdkLog.i(TAG, "onGetSummaryForBackup end");
                sendResultSuccess(callBack, resultBundle);
            }
        };
        SdkLog.i(TAG, "onGetSummaryForBackup start");
        BackupSdkController.getInstance().getDataHandler().onGetSummaryForBackup(moduleId, backupDataSummaryCallback);
    }

    /**
     * Pulls the module's backup bytes from the handler chunk by chunk and writes them into the
     * client's descriptor. It replies with an empty success bundle, or with -30013 when the
     * handler produces 0 bytes or a write fails.
     */
    final void getStreamContentWhenBackup(int moduleId,
            ParcelFileDescriptor destinationFile, BackupCallBackAidlToClient callBack) {
        SdkLog.i(TAG, "getStreamContentWhenBackup start");
        if (destinationFile == null) {
            sendResultFail(callBack, -30010,
                    "get stream content fail, file descriptor is null");
            return;
        }
        ParcelFileDescriptor.AutoCloseOutputStream destinationOutput = null;
        String errorMessage = "";
        boolean isSuccess = true;
        // The AutoCloseOutputStream takes over destinationFile, so closing the stream also closes
        // the descriptor.
        destinationOutput = new ParcelFileDescriptor.AutoCloseOutputStream(destinationFile);
        byte[] bufArray = new byte[BUFF_SIZE];

        try {
            int len = 0;
            // The handler returns -1 at end of data; 0 means it failed to produce any
            while (true) {
                // Each call fills bufArray from offset 0 and returns how many bytes it wrote. For
                // example, returns of 40960, then 18080, then -1 put 59040 bytes into the
                // destination and succeed. A 0 at any point stops the loop with failure, and
                // whatever was written before it stays in the destination.
                len = BackupSdkController.getInstance().getDataHandler().onBackup(moduleId, bufArray);
                SdkLog.d(TAG, "getStreamContentWhenBackup len: " + len);
                if (len == 0) {
                    SdkLog.d(TAG, "getStreamContentWhenBackup len is 0, fail");
                    isSuccess = false;
                    break;
                }
                if (len != -1) {
                    destinationOutput.write(bufArray, 0, len);
                }

                if (len == -1) {
                    break;
                }
            }
            // Reached after both a -1 end and a 0 failure, so partial data is flushed either way.
            // Only an IOException skips this line.
            destinationOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
            isSuccess = false;
        } finally {
            // Runs on every exit from the try, so neither the stream nor the descriptor outlives
            // this call, whatever the outcome.
            CloseUtil.close(destinationOutput);
            CloseUtil.close(destinationFile);
        }

        SdkLog.i(TAG, "getStreamContentWhenBackup end");
        // A 0 from the handler fails with an empty errorMessage, so the reply text is just the
        // prefix. An IOException appends its own message.
        if (isSuccess) {
            sendResultSuccess(callBack, new Bundle());
        } else {
            sendResultFail(callBack, -30013,
                    "get stream content fail " + errorMessage);
        }
    }

    /**
     * Collects the files a module wants uploaded. Having no attachments is not an error: an empty
     * list answers success with no "bundleJsonDescriptor" at all. An entry failing checkValid
     * fails the whole request with -30019.
     */
    final void getAttachmentListWhenBackup(int moduleId, BackupCallBackAidlToClient callBack) {
        BackupAttachmentInfoCallback attachmentInfoCallback = new BackupAttachmentInfoCallback() {

            @Override
            public void onAttachmentFinish(List<AttachmentInfo> infoList) {
                if (CollectionUtils.isEmpty(infoList)) {
                    SdkLog.d(TAG, "getAttachmentListWhenBackup no attachment");
                    sendResultSuccess(callBack, new Bundle());
                    return;
                }
                for (AttachmentInfo info : infoList) {
                    if (!info.checkValid()) {
                        SdkLog.e(TAG, "getAttachmentListWhenBackup invalid");
                        sendResultFail(callBack, -30019,
                                "get attachment info fail, attachment is empty");
                        return;
                    }
                }
                Bundle resultBundle = new Bundle();
                try {
                    JSONArray arrays = new JSONArray();
                    for (AttachmentInfo info : infoList) {
                        // The MD5 is recomputed from each file's absolute path and replaces
                        // whatever value the handler set. doAttachmentDownloadWhenRestore checks a
                        // downloaded file against the getAttachmentMd5 value found in its info
                        // JSON. Any exception thrown while hashing falls through to the generic
                        // catch as -30023.
                        info.setAttachmentMd5(Md5Utils.getFileMd5(info.getAttachmentAbsPath()));
                        JSONObject object = info.toJsonObj();
                        arrays.put(object);
                    }
                    ParcelFileDescriptor resultFile
                            = FileUtil.getParcelFileDescriptorByJsonArray("queryAttachmentInfoList.txt", arrays);
                    resultBundle.putParcelable("bundleJsonDescriptor", resultFile);
                } catch (JSONException e) {
                    sendResultFail(callBack, -30033,
                            "get attachment info json exception:" + e.getMessage());
                    return;
                } catch (Exception e) {
                    sendResultFail(callBack, -30023,
                            "get attachment info exception:" + e.getMessage());
                    return;
                }
                SdkLog.i(TAG, "onGetUploadAttachmentInBackup end");
                sendResultSuccess(callBack, resultBundle);
            }
        };
        SdkLog.i(TAG, "onGetUploadAttachmentInBackup start");
        BackupSdkController.getInstance()
                .getDataHandler().onGetUploadAttachmentInBackup(moduleId, attachmentInfoCallback);
    }

    /**
     * Restore counterpart of prepareBackup. The handler's code comes back as "bundleBasicType" in
     * a success reply once onInitRestore calls onFinish.
     */
    final void prepareRestore(int moduleId, BackupCallBackAidlToClient callBack) {
        ResultCallBack initRestoreCallBack = new ResultCallBack() {
            @Override
            public void onFinish(int resultCode) {
                Bundle resultBundle = new Bundle();
                resultBundle.putInt("bundleBasicType", resultCode);
                SdkLog.i(TAG, "onInitRestore end");
                sendResultSuccess(callBack, resultBundle);
            }
        };
        SdkLog.i(TAG, "onInitRestore start");
        BackupSdkController.getInstance().getDataHandler().onInitRestore(moduleId, initRestoreCallBack);
    }

    /**
     * Reads a data summary from the client's JSON descriptor and rebuilds it as a DataSummaryInfo.
     * It then asks the handler for the module's restore config based on that summary and returns
     * the config as JSON under the name queryRestoreConfigResult.txt.
     */
    final void getSubModuleConfigWhenRestore(int moduleId,
            ParcelFileDescriptor submoduleInfoFile, BackupCallBackAidlToClient callBack) {
        SdkLog.i(TAG, "getSubModuleConfigWhenRestore start");
        if (submoduleInfoFile == null) {
            sendResultFail(callBack, -30011,
                    "get module restore config fail, file descriptor is null");
            return;
        }
        JSONObject queryDataSummaryJson = null;
        try {
            // Any read or parse exception here is only logged. The null check below turns it into
            // -30007, while JSON that reads but does not map onto DataSummaryInfo answers -30032.
            queryDataSummaryJson = FileUtil.transFileDescriptorToJson(submoduleInfoFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (queryDataSummaryJson == null) {
            sendResultFail(callBack, -30007,
                    "get module restore config fail, read file descriptor fail");
            return;
        }
        DataSummaryInfo summaryInfo = null;
        try {
            summaryInfo = new DataSummaryInfo().toData(queryDataSummaryJson);
        } catch (JSONException e) {
            sendResultFail(callBack, -30032,
                    "get module restore config fail, convert json to obj exception:" + e.getMessage());
            return;
        }

        RestoreConfigCallback configCallback = new RestoreConfigCallback() {
            @Override
            public void onConfigFinish(SubModuleRestoreConfig restoreConfig) {
                if (restoreConfig == null) {
                    sendResultFail(callBack, -30001,
                            "get module restore config fail, restore config is null");
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = restoreConfig.toJsonObj();

                } catch (JSONException e) {
                    sendResultFail(callBack, -30021,
                            "get module restore config fail, convert restore config to json exception"
                                    + e.getMessage());
                    return;
                }
                Bundle resultBundle = new Bundle();
                try {
                    ParcelFileDescriptor resultFile = FileUtil.getParcelFileDescriptorByJsonObject(
                            "queryRestoreConfigResult.txt", jsonObject);
                    resultBundle.putParcelable("bundleJsonDescriptor", resultFile);
                } catch (Exception e) {
                    sendResultFail(callBack, -30027,
                            "get module restore config exception:" + e.getMessage());
                    return;
                }
                SdkLog.i(TAG, "getSubModuleConfigWhenRestore end");
                sendResultSuccess(callBack, resultBundle);
            }
        };
        // Reached only after parsing succeeds, so the handler never sees a missing or malformed
        // summary from this path.
        BackupSdkController.getInstance().getDataHandler().onGetConfigForRestore(moduleId, summaryInfo, configCallback);
    }

    /**
     * Feeds the client's restore stream to the handler in chunks of up to 40960 bytes. Whatever
     * onRestore may return is not used, so only an IOException while reading turns the reply into
     * -30015.
     */
    final void writeStreamContentWhenRestore(int moduleId,
            ParcelFileDescriptor sourceFile, BackupCallBackAidlToClient callBack) {
        SdkLog.i(TAG, "writeStreamContentWhenRestore start");
        if (sourceFile == null) {
            sendResultFail(callBack, -30012,
                    "write stream content fail, file descriptor is null");
            return;
        }
        boolean isSuccess = true;
        ParcelFileDescriptor.AutoCloseInputStream sourceInput = null;
        String errorMessage = "";
        sourceInput = new ParcelFileDescriptor.AutoCloseInputStream(sourceFile);
        byte[] bufArray = new byte[BUFF_SIZE];
        int len = 0;
        try {
            // The handler also receives the final -1 read as the end-of-stream signal
            while (true) {
                // Reads may return fewer bytes than the buffer holds. For a 100000-byte stream,
                // reads could return 40960, 40960, 18080 and then -1, giving four onRestore calls,
                // the last one with length -1.
                len = sourceInput.read(bufArray);
                BackupSdkController.getInstance().getDataHandler().onRestore(moduleId, bufArray, 0, len);
                if (len == -1) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            SdkLog.e(TAG, "write stream fail, " + e.getMessage());
            errorMessage = e.getMessage();
            isSuccess = false;
        } finally {
            CloseUtil.close(sourceInput);
            CloseUtil.close(sourceFile);
        }
        SdkLog.i(TAG, "writeStreamContentWhenRestore end");
        if (isSuccess) {
            sendResultSuccess(callBack, new Bundle());
        } else {
            sendResultFail(callBack, -30015,
                    "write stream content fail " + errorMessage);
        }

    }

    /**
     * Parses the client's JSON array into AttachmentInfo objects and lets the handler choose which
     * ones need downloading. That choice comes back as a JSON array under the name
     * queryNeedDownloadAttachmentResult.txt.
     */
    final void getNeedDownloadAttachmentWhenRestore(int moduleId,
            ParcelFileDescriptor queryAttachmetFile, BackupCallBackAidlToClient callBack) {
        SdkLog.i(TAG, "getNeedDownloadAttachmentWhenRestore start");
        if (queryAttachmetFile == null) {
            sendResultFail(callBack, -30009,
                    "get need download attachment fail, file descriptor is null");
            return;
        }
        JSONArray queryAttachmentArray = null;
        try {
            // A read failure is only logged here. A null array then answers -30006, and one
            // malformed element answers -30031 for the whole request.
            queryAttachmentArray = FileUtil.transFileDescriptorToJsonByArray(queryAttachmetFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (queryAttachmentArray == null) {
            sendResultFail(callBack, -30006,
                    "get need download attachment fail, read file descriptor fail");
            return;
        }
        List<AttachmentInfo> attachmentInfoList = new ArrayList<>();
        try {
            for (int i = 0; i < queryAttachmentArray.length(); i++) {
                JSONObject object = queryAttachmentArray.getJSONObject(i);
                attachmentInfoList.add(new AttachmentInfo().toData(object));
            }
        } catch (JSONException e) {
            sendResultFail(callBack, -30031,
                    "get need download attachment fail, convert json to obj exception:" + e.getMessage());
            return;
        }

        RestoreAttachmentInfoCallback attachmentInfoCallback = new RestoreAttachmentInfoCallback() {
            @Override
            public void onAttachmentInfoFinish(List<AttachmentInfo> infoList) {
                Bundle resultBundle = new Bundle();
                try {
                    JSONArray arrays = new JSONArray();
                    // A null list from the handler is written as an empty array instead of being
                    // treated as an error, so a success reply from this step always carries a
                    // descriptor.
                    if (infoList != null) {
                        for (AttachmentInfo info : infoList) {
                            JSONObject object = info.toJsonObj();
                            arrays.put(object);
                        }
                    }
                    ParcelFileDescriptor resultFile = FileUtil.getParcelFileDescriptorByJsonArray(
                            "queryNeedDownloadAttachmentResult.txt", arrays);
                    resultBundle.putParcelable("bundleJsonDescriptor", resultFile);
                } catch (JSONException e) {
                    sendResultFail(callBack, -30034,
                            "get need download attachment info json exception:"
                                    + e.getMessage());
                    return;
                } catch (Exception e) {
                    sendResultFail(callBack, -30026,
                            "get need download attachment info exception:" + e.getMessage());
                    return;
                }
                SdkLog.i(TAG, "getNeedDownloadAttachmentWhenRestore end");
                sendResultSuccess(callBack, resultBundle);
            }
        };
        BackupSdkController.getInstance().getDataHandler()
                .onGetDownloadAttachmentInRestore(moduleId, attachmentInfoList, attachmentInfoCallback);
    }

    /**
     * Stores one attachment sent by the client. destinationFile is read as the file's bytes, and
     * attachmetInfoFile holds its AttachmentInfo JSON, including the expected MD5 and the target
     * paths.
     */
    final void doAttachmentDownloadWhenRestore(ParcelFileDescriptor destinationFile,
            ParcelFileDescriptor attachmetInfoFile, BackupCallBackAidlToClient callBack) {
        SdkLog.i(TAG, "doAttachmentDownloadWhenRestore start");
        if (destinationFile == null || attachmetInfoFile == null) {
            sendResultFail(callBack, -30008,
                    "doAttachmentDownload fail, file descriptor is null");
            return;
        }
        JSONObject queryAttachmentJson = null;
        try {
            // Unlike the other JSON readers in this class, an exception while reading the info
            // descriptor answers -30005 at once instead of only being logged.
            queryAttachmentJson = FileUtil.transFileDescriptorToJson(attachmetInfoFile);
        } catch (Exception e) {
            e.printStackTrace();
            sendResultFail(callBack, -30005,
                    "doAttachmentDownload fail, read info pfd fail: " + e.getMessage());
            return;
        }
        if (queryAttachmentJson == null) {
            sendResultFail(callBack, -30005,
                    "doAttachmentDownload fail, read info pfd fail");
            return;
        }
        AttachmentInfo attachmentInfo = null;
        try {
            attachmentInfo = new AttachmentInfo().toData(queryAttachmentJson);
        } catch (JSONException e) {
            sendResultFail(callBack, -30030,
                    "doAttachmentDownload fail, convert json to obj exception:" + e.getMessage());
            return;
        }

        // The download path is used when set, and the original attachment path is the fallback.
        // Only when both are empty does the request fail, with -30016.
        String absolutePath = attachmentInfo.getDownloadAttachmentAbsPath();
        if (TextUtils.isEmpty(absolutePath)) {
            absolutePath = attachmentInfo.getAttachmentAbsPath();
            if (TextUtils.isEmpty(absolutePath)) {
                sendResultFail(callBack, -30016,
                        "doAttachmentDownload fail, attachment abs path is null");
                return;
            }
        }
        File attachmentFile = new File(absolutePath);
        // The result of mkdirs is not checked. If the directory still does not exist, opening the
        // temp file below throws an IOException and the reply is -30014.
        if (attachmentFile.getParentFile() != null) {
            attachmentFile.getParentFile().mkdirs();
        }

        // Download into a temporary file first and only replace the target once the MD5 matches
        String tempFileAbsPath = attachmentFile.getAbsolutePath() + TEMP_SUFFIX;
        File tempFile = new File(tempFileAbsPath);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        boolean writeSuccess = true;
        ParcelFileDescriptor.AutoCloseInputStream sourceInput = null;
        FileOutputStream tempOutput = null;
        String errorMessage = "";
        sourceInput = new ParcelFileDescriptor.AutoCloseInputStream(destinationFile);
        byte[] bufArray = new byte[BUFF_SIZE];
        try {
            int len = 0;
            tempOutput = new FileOutputStream(tempFileAbsPath);
            while (true) {
                len = sourceInput.read(bufArray);
                if (len == -1) {
                    break;
                }
                tempOutput.write(bufArray, 0, len);
            }
            // TextUtils.equals is case-sensitive and treats two nulls as equal, so the info MD5
            // must match the computed digest's exact text.
            String infoMD5 = attachmentInfo.getAttachmentMd5();
            String tempFileMD5 = Md5Utils.getFileMd5(tempFileAbsPath);
            if (!TextUtils.equals(infoMD5, tempFileMD5)) {
                writeSuccess = false;
                SdkLog.e(TAG, "write stream success, but file md5 is illegal");
            } else {
                // The existing target is deleted before the rename, and the result of renameTo
                // alone decides success. A false result fails with -30014 and an empty message.
                if (attachmentFile.exists()) {
                    attachmentFile.delete();
                }
                boolean renameRet = new File(tempFileAbsPath).renameTo(attachmentFile);
                writeSuccess = renameRet;
                SdkLog.i(TAG, "write stream success, file rename result " + renameRet);
            }
        } catch (IOException e) {
            e.printStackTrace();
            writeSuccess = false;
            errorMessage = e.getMessage();
        } finally {
            // After a successful rename the temp path no longer exists, so this only removes the
            // staging file on an MD5 mismatch or an IOException. In those cases the existing
            // target file is left as it was.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            CloseUtil.close(sourceInput);
            CloseUtil.close(tempOutput);
            CloseUtil.close(destinationFile);
        }

        SdkLog.i(TAG, "doAttachmentDownloadWhenRestore end");
        if (writeSuccess) {
            sendResultSuccess(callBack, new Bundle());
        } else {
            sendResultFail(callBack, -30014,
                    "write file stream fail " + errorMessage);
        }
    }

    /**
     * Final restore step: asks the handler to finish writing the restored data and passes its code
     * back as "bundleBasicType" in a success reply.
     */
    final void getRestoreResult(int moduleId, BackupCallBackAidlToClient callBack) {
        ResultCallBack getRestoreResultCallBack = new ResultCallBack() {
            @Override
            public void onFinish(int resultCode) {
                Bundle resultBundle = new Bundle();
                resultBundle.putInt("bundleBasicType", resultCode);
                SdkLog.i(TAG, "getRestoreResult end");
                sendResultSuccess(callBack, resultBundle);
            }
        };
        SdkLog.i(TAG, "getRestoreResult start");
        BackupSdkController.getInstance().getDataHandler().onDataWriteAfterRestore(moduleId, getRestoreResultCallBack);
    }

    /**
     * Delivers a reply bundle over the client callback. DeadObjectException must be caught before
     * its parent RemoteException so this one failure can get a second attempt. In that attempt the
     * JSON descriptor is copied through FileUtil.transPfdToMemoryFile and resent under
     * "bundleMemoryFileDescriptor". Any other RemoteException is only logged, so the client then
     * receives no reply.
     */
    private void sendResult(BackupCallBackAidlToClient callBack, Bundle bundle) {
        try {
            callBack.onResult(bundle);
        } catch (DeadObjectException e) {
            // Retry with the JSON payload copied into a memory-backed descriptor
            SdkLog.e(TAG, "DeadObjectException, start trans pfd to memory pfd");
            ParcelFileDescriptor originPfd = null;
            if (bundle.containsKey("bundleJsonDescriptor")) {
                originPfd = bundle.getParcelable("bundleJsonDescriptor");
            }
            // Replies without a JSON descriptor, including every failure bundle, have nothing to
            // convert and get -30037 instead.
            if (originPfd == null) {
                SdkLog.e(TAG, "DeadObjectException, origin pfd is null");
                Bundle failBundle = new Bundle();
                failBundle.putInt("bundleCode", -30037);
                failBundle.putString("bundleMsg",
                        "binder pfd trans fail, no pdf can be trans " + e.getMessage());
                try {
                    // Calls onResult directly rather than through sendResultFail, so a second
                    // failure here ends in a log line instead of another pass through this
                    // handler.
                    callBack.onResult(failBundle);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
                return;
            }
            ParcelFileDescriptor destPfd = null;
            try {
                destPfd = FileUtil.transPfdToMemoryFile(originPfd);
            } catch (IOException ex) {
                SdkLog.e(TAG, "DeadObjectException, pfd trans fail " + e.getMessage());
                ex.printStackTrace();
            }

            if (destPfd == null) {
                // Goes back through sendResult. The failure bundle has no descriptor, so a
                // repeated DeadObjectException ends in the -30037 branch instead of looping.
                sendResultFail(callBack, -30038,
                        "binder trans fail, generate destPfd fail");
                return;
            }
            // Dropping the original key means the resent bundle carries only the memory-backed
            // copy of the JSON.
            if (bundle.containsKey("bundleJsonDescriptor")) {
                bundle.remove("bundleJsonDescriptor");
            }
            bundle.putParcelable("bundleMemoryFileDescriptor", destPfd);

            SdkLog.d(TAG, "DeadObjectException, resultBundle: " + bundle);

            try {
                callBack.onResult(bundle);
            } catch (RemoteException ex) {
                ex.printStackTrace();
                // The memory copy is closed here only when the resend fails; on success it goes
                // out with the bundle.
                CloseUtil.close(destPfd);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a reply as successful by setting "bundleCode" to 0 and "bundleMsg" to an empty string,
     * overwriting any earlier values. The caller's other keys, such as "bundleBasicType" or
     * "bundleJsonDescriptor", are sent unchanged.
     */
    final void sendResultSuccess(BackupCallBackAidlToClient callBack, Bundle resultBundle) {
        resultBundle.putInt("bundleCode", 0);
        resultBundle.putString("bundleMsg", "");
        sendResult(callBack, resultBundle);
    }

    /**
     * Builds a fresh bundle holding only the error code and message, so a failure reply from this
     * class never carries a descriptor.
     */
    final void sendResultFail(BackupCallBackAidlToClient callBack, int code, String msg) {
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("bundleCode", code);
        resultBundle.putString("bundleMsg", msg);
        sendResult(callBack, resultBundle);
    }

}
