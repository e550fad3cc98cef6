/*
 * Concrete BackupRestoreBase in which every override does nothing: boolean methods report false,
 * getInfo returns null, onRead returns -1 and the void callbacks are empty. The class also holds
 * the shared constants: mode codes, encrypt-scope codes, single-bit TYPE_ flags and the string
 * keys that pair with them.
 */
package com.vivo.easytransfer.chunk;

import android.content.Context;

public class DataBackupRestore extends BackupRestoreBase {

    /**
     * These continue the mode numbering after MODE_DATA_RESTORE (3), so all six mode values stay
     * distinct.
     */
    public static final int MODE_GET_DATA = 4;
    public static final int MODE_SET_DATA = 5;
    /**
     * 只加密传输
     */
    public static final int ENCRYPT_ONLY = 1;
    /**
     * 只非加密传输
     */
    public static final int ENCRYPT_NOT = 2;
    /**
     * 加密非加密数据全传
     */
    public static final int DATA_ALL = 3;

    public static final int MODE_GET_INFO = 0;
    public static final int MODE_SET_INFO = 1;
    public static final int MODE_DATA_BACKUP = 2;
    public static final int MODE_DATA_RESTORE = 3;

    /**
     * Each TYPE_ value is a distinct power of two from 0x01 to 0x100, so several can be OR-ed into
     * one int and tested with a bitwise AND; for example TYPE_DATA_TOTAL_SIZE |
     * TYPE_DATA_TOTAL_COUNT is 0x30.
     */
    public static final int TYPE_SDK_VERSION = 0x01;
    public static final int TYPE_BREAK_POINT_INFO = 0x02;
    public static final int TYPE_ENCRYPT_NOT_COUNT = 0x04;
    public static final int TYPE_ENCRYPT_ONLY_COUNT = 0x08;
    public static final int TYPE_DATA_TOTAL_SIZE = 0x10;
    public static final int TYPE_DATA_TOTAL_COUNT = 0x20;
    public static final int TYPE_DOWNLOAD_FINISH = 0x40;
    public static final int TYPE_NEED_REDOWNLOAD = 0x80;
    public static final int TYPE_EXTRA = 0x100;

    /**
     * Each KEY_ string goes with the TYPE_ flag of the same suffix, for example
     * KEY_DATA_TOTAL_SIZE with TYPE_DATA_TOTAL_SIZE.
     */
    public static final String KEY_BREAK_POINT_INFO = "break_point";
    public static final String KEY_ENCRYPT_NOT_COUNT = "encrypt_not_count";
    public static final String KEY_ENCRYPT_ONLY_COUNT = "encrypt_only_count";
    public static final String KEY_DATA_TOTAL_SIZE = "data_total_size";
    public static final String KEY_DATA_TOTAL_COUNT = "data_total_count";
    public static final String KEY_DOWNLOAD_FINISH = "download_finish";
    public static final String KEY_NEED_REDOWNLOAD = "need_redownload";
    public static final String KEY_SDK_VERSION = "version";
    public static final String KEY_EXTRA = "extra";


    @Override
    public boolean onBackup(ProgressCallBackWithEncrypt callback, int type) {
        return false;
    }

    @Override
    public boolean onRestore(ProgressCallBackWithEncrypt callback, int type) {
        return false;
    }

    @Override
    public String getInfo(int type) {
        return null;
    }

    @Override
    public boolean setInfo(int type, String value) {
        return false;
    }

    @Override
    public int onRead(byte[] buffer) {
        // -1 is the usual end-of-stream result for a read into a buffer, so a caller that loops
        // until -1 stops on the first call.
        return -1;
    }

    @Override
    public void onWrite(byte[] buffer, int position, int length) {

    }

    @Override
    public void onReadFinish(int status) {

    }

    @Override
    public void onWriteFinish(int status) {

    }

    @Override
    public boolean onInit(Context context, int mode) {
        return false;
    }

    @Override
    public void onClose() {

    }

    @Override
    public boolean onBackup(ProgressCallBack callback) {
        return false;
    }

    @Override
    public boolean onRestore(ProgressCallBack callback) {
        return false;
    }
}
