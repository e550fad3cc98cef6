/*
 * Declares the abstract contract for a backup/restore component. It is set up with a context and
 * mode and does backup or restore with a progress callback, optionally with an encrypt type. It
 * trades string info by type, streams bytes through onRead and onWrite with finish notices, and is
 * shut down with onClose.
 */
package com.vivo.easytransfer.chunk;

import android.content.Context;

public abstract class BackupRestoreBase {
    public abstract boolean onInit(Context context, int mode);

    public abstract void onClose();

    public abstract boolean onBackup(ProgressCallBack callback);

    public abstract boolean onBackup(ProgressCallBackWithEncrypt callback, int type);

    public abstract boolean onRestore(ProgressCallBack callback);

    public abstract boolean onRestore(ProgressCallBackWithEncrypt callback, int type);

    public abstract String getInfo(int type);

    public abstract boolean setInfo(int type, String value);

    public abstract int onRead(byte[] buffer);

    public abstract void onWrite(byte[] buffer, int position, int length);

    public abstract void onReadFinish(int status);

    public abstract void onWriteFinish(int status);
}
