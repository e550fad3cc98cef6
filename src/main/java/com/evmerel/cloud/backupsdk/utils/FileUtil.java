/*
 * Moves JSON between processes as file descriptors. Outgoing JSON text is written as UTF-8 to a
 * named file in a directory under the app's files directory, then reopened read-only and returned.
 * Incoming descriptors are read to the end, decoded as UTF-8 and parsed. Every write reads the
 * context from BackupSdkController, so BackupService.onCreate must have stored it first.
 */
package com.evmerel.cloud.backupsdk.utils;

import android.os.ParcelFileDescriptor;

import com.evmerel.cloud.backupsdk.BackupSdkController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * JSON results travel to the backup client as file descriptors: written to a file under the
 * SDK's transfer directory and opened read-only.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final String SDK_TRANS_JSON_DIR = "sdkTransJsonDir";

    public static ParcelFileDescriptor getParcelFileDescriptorByJsonObject(String fileName, JSONObject jsonObject) throws IOException {
        return writeToFile(fileName, jsonObject.toString());
    }

    public static ParcelFileDescriptor getParcelFileDescriptorByJsonArray(String fileName, JSONArray jsonArray) throws IOException {
        return writeToFile(fileName, jsonArray.toString());
    }

    /**
     * Reading closes pfd, since readAll wraps it in an AutoCloseInputStream, so the caller cannot
     * reuse it afterwards.
     */
    public static JSONObject transFileDescriptorToJson(ParcelFileDescriptor pfd) throws IOException, JSONException {
        return new JSONObject(new String(readAll(pfd), StandardCharsets.UTF_8));
    }

    public static JSONArray transFileDescriptorToJsonByArray(ParcelFileDescriptor pfd) throws IOException, JSONException {
        return new JSONArray(new String(readAll(pfd), StandardCharsets.UTF_8));
    }

    /**
     * Copies the descriptor's content into memory and hands it out again through a pipe.
     */
    public static ParcelFileDescriptor transPfdToMemoryFile(ParcelFileDescriptor pfd) throws IOException {
        // The whole content is read before the pipe exists, so pfd is already closed and the data
        // sits in memory when the pipe is returned.
        final byte[] content = readAll(pfd);
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        final OutputStream output = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
        // The writer runs on its own thread because a pipe buffers little. Writing large content
        // here would block until pipe[0] is read, and the caller only gets pipe[0] after this
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    output.write(content);
                } catch (IOException e) {
                    SdkLog.e(TAG, "write memory pfd fail: " + e.getMessage());
                } finally {
                    // Closing the write end is what lets the reader see end of stream.
                    CloseUtil.close(output);
                }
            }
        }).start();
        return pipe[0];
    }

    private static ParcelFileDescriptor writeToFile(String fileName, String content) throws IOException {
        File dir = new File(BackupSdkController.getInstance().getContext().getFilesDir(), SDK_TRANS_JSON_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        // FileOutputStream truncates an existing file, so a later call with the same fileName
        // replaces an earlier one's content.
        FileOutputStream output = new FileOutputStream(file);
        try {
            output.write(content.getBytes(StandardCharsets.UTF_8));
        } finally {
            CloseUtil.close(output);
        }
        // The descriptor is opened only after the output stream is closed, so every byte is
        // written when the reader gets it.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private static byte[] readAll(ParcelFileDescriptor pfd) throws IOException {
        InputStream input = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toByteArray();
        } finally {
            CloseUtil.close(input);
        }
    }
}
