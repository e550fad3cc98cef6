/*
 * Lets an external package run backup and restore of this app's data through a DataBackupRestore
 * handler that is loaded on demand. Every entry point first re-runs initModule2, which checks the
 * package and signing-certificate hash of the binder caller and, if both pass, creates the handler
 * class named in this app's manifest metadata. The handler is then given onInit with a mode number
 * (0 getInfo, 1 setInfo, 2 backup, 3 restore, 4 getData, 5 setData) before the operation runs.
 * Backup and restore report through remoteCallback, and the async variants return at once and run
 * on new threads. getData and setData instead stream data over a file descriptor as
 * length-prefixed chunks, and close and clear the handler in a finally block.
 */
package com.vivo.easytransfer.binder;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.vivo.easytransfer.IEasyBackupRestore;
import com.vivo.easytransfer.IEasyBackupRestoreObserver;
import com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack;
import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.easytransfer.chunk.ProgressCallBackWithEncrypt;
import com.vivo.easytransfer.service.EasyTransferService;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import vivo.util.VLog;

public class EasyTransferBinder extends IEasyBackupRestore.Stub {
    private static final String TAG = "EasyTransferBinder";
    /**
     * Must be set through setService before any entry point runs, because initModule2 and every
     * onInit call dereference it.
     */
    EasyTransferService context = null;
    /**
     * Largest chunk size in both directions: getData reads at most this many bytes per chunk, and
     * setData rejects any length prefix above it.
     */
    private final int bufferSize = 40960;
    private boolean serviceAttached = false;
    DataBackupRestore transferHandler = null;
    private boolean initialized = false;
    /**
     * Set by each backup or restore entry point before progressCallBack or
     * progressCallBackWithEncrypt can fire. Both forward only to this field.
     */
    IEasyBackupRestoreProgressCallBack remoteCallback;
    /**
     * Read before each chunk in getData and setData. Once true, the loop stops and both the
     * handler and the observer receive -2 instead of 0.
     */
    public boolean cancelled = false;

    /**
     * backup and restore pass this to the handler, and also call its onFinish(-1) directly when
     * the handler cannot start.
     */
    ProgressCallBack progressCallBack = new EasyTransferBinder$1(this);

    /**
     * Relays typed (encrypt-aware) progress to the same remote observer.
     */
    ProgressCallBackWithEncrypt progressCallBackWithEncrypt = new EasyTransferBinder$2(this);

    /**
     * int to bytes, big-endian
     */
    private byte[] intToBytes(int value) {
        // Example: 40960 is 0x0000A000, which gives {0x00, 0x00, 0xA0, 0x00}. getData writes these
        // four bytes ahead of each chunk.
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }

    /**
     * bytes to int, big-endian
     */
    private int bytesToInt(byte[] src) {
        int value;
        // Masking each byte with 0xFF stops sign extension. For {0x00, 0x00, 0xA0, 0x00} the
        // result is 40960, whereas the signed byte 0xA0 (-96) shifted without the mask would make
        // the value negative.
        value = (((src[3] & 0xFF)) | ((src[2] & 0xFF) << 8) | ((src[1] & 0xFF) << 16) | ((src[0] & 0xFF) << 24));
        return value;
    }

    /**
     * Passing null leaves context null and serviceAttached false.
     */
    public void setService(EasyTransferService _service) {
        context = _service;
        if (context != null) {
            serviceAttached = true;
        }
    }

    /**
     * Returns true only when a handler instance was created. The four caught exceptions give
     * false. Others are not caught here and reach the caller, such as a missing metadata bundle or
     * a class that is not a DataBackupRestore.
     */
    private boolean initModule2() {
        VLog.i(TAG, "initModule: start");
        try {
            // The binder calling UID is mapped to a package name. This is only meaningful on the
            // binder thread, which is why the async variants run this check before starting their
            // threads.
            int pid = Binder.getCallingUid();
            String pkg = context.getPackageManager().getNameForUid(pid);
            String signatureHash = PackageSignatureChecker.getSignatureHash(pkg, context.getApplicationContext());
            // An instance is held only when the caller's package passes both the name and
            // signature checks, so an earlier trusted call cannot let this caller through.
            transferHandler = null;
            if (PackageSignatureChecker.isTrustedPackage(pkg, signatureHash)) {
                VLog.d(TAG, "initModule: permissionCheck OK");
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                // The handler class comes from this app's own manifest metadata. It is loaded by
                // reflection and built with its no-argument constructor.
                String backUprestoreKey = metaData.getString("easyshare_transfer_key");
                Class classx = Class.forName(backUprestoreKey);
                transferHandler = (DataBackupRestore) classx.newInstance();
            }
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e(TAG, "NameNotFoundException", e);
            return false;
        } catch (ClassNotFoundException e) {
            VLog.e(TAG, "ClassNotFoundException", e);
            return false;
        } catch (IllegalAccessException e) {
            VLog.e(TAG, "IllegalAccessException", e);
            return false;
        } catch (InstantiationException e) {
            VLog.e(TAG, "InstantiationException", e);
            return false;
        }
        VLog.i(TAG, "initModule() return " + (transferHandler != null) + ",transferHandler=" + transferHandler);
        VLog.i(TAG, "initModule: end");
        return transferHandler != null;
    }

    @Override
    public String getInfo(int type) {
        VLog.i(TAG, "getInfo: called");
        // Type -1 returns a fixed version string without checking the caller or loading a handler.
        if(type == -1) {
            String version = "1.1.5.0";
            return version;
        }
        try {
            initialized = initModule2();
            // Any exception from the check, onInit or getInfo gives null, the same as a failed
            // check.
            if (initialized && transferHandler.onInit(context.getApplicationContext(), 0)) {
                VLog.i(TAG, "getInfo: initSuccess");
                return transferHandler.getInfo(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    public boolean setInfo(int type, String value) {
        VLog.i(TAG, "setInfo: called");
        // Unlike getInfo, initModule2 runs outside the try here, so its uncaught exceptions go
        // back to the binder caller instead of returning false.
        initialized = initModule2();
        if (initialized) {
            try {
                if (transferHandler.onInit(context.getApplicationContext(), 1)) {
                    VLog.i(TAG, "setInfo: initSuccess");
                    return transferHandler.setInfo(type, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean backup(IEasyBackupRestoreProgressCallBack _callBack) {
        VLog.d(TAG, "backup: ");

        initialized = initModule2();
        // -3 means the caller check or module load failed. It goes straight to the caller's
        // callback because remoteCallback has not been set yet.
        if (!initialized) {
            if (_callBack != null) {
                try {
                    _callBack.onFinish(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        // Must be assigned before progressCallBack is used, since progressCallBack forwards to this field.
        remoteCallback = _callBack;
        try {
            // A failed onInit in mode 2 is reported as -1 through the relay, because
            // remoteCallback is already assigned. Otherwise the result is whatever onBackup
            // returns.
            if (transferHandler == null || !transferHandler.onInit(context.getApplicationContext(), 2)) {
                progressCallBack.onFinish(-1);
                return false;
            }
            return transferHandler.onBackup(progressCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            progressCallBack.onFinish(-1);
        }
        return false;
    }

    @Override
    public boolean backupAsync(IEasyBackupRestoreProgressCallBack _callBack) {
        VLog.d(TAG, "backupAsync: ");

        initialized = initModule2();
        if (!initialized) {
            if (_callBack != null) {
                try {
                    _callBack.onFinish(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        remoteCallback = _callBack;
        // Returns true as soon as the thread starts. The outcome of the backup is not known here.
        new Thread(new EasyTransferBinder$4(this)).start();
        return true;
    }

    @Override
    public boolean backupAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack _callBack, final int protocolVersion) {
        VLog.d(TAG, "backupAsyncWithEncrypt: ");

        initialized = initModule2();
        if (!initialized) {
            if (_callBack != null) {
                try {
                    _callBack.onFinish(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        remoteCallback = _callBack;
        // protocolVersion is handed to the worker unchanged.
        new Thread(new EasyTransferBinder$3(this, protocolVersion)).start();
        return true;
    }

    @Override
    public boolean restore(IEasyBackupRestoreProgressCallBack _callBack) {
        VLog.d(TAG, "restore: ");

        initialized = initModule2();
        if (!initialized) {
            if (_callBack != null) {
                try {
                    _callBack.onFinish(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        remoteCallback = _callBack;
        try {
            // Same flow as backup, with mode 3 and onRestore.
            if (transferHandler == null || !transferHandler.onInit(context.getApplicationContext(), 3)) {
                progressCallBack.onFinish(-1);
                return false;
            }
            return transferHandler.onRestore(progressCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            progressCallBack.onFinish(-1);
        }
        return false;

    }

    @Override
    public boolean restoreAsync(IEasyBackupRestoreProgressCallBack _callBack) {
        VLog.d(TAG, "restoreAsync: ");

        initialized = initModule2();
        if (!initialized) {
            if (_callBack != null) {
                try {
                    _callBack.onFinish(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        remoteCallback = _callBack;
        new Thread(new EasyTransferBinder$6(this)).start();
        return true;

    }

    @Override
    public boolean restoreAsyncWithEncrypt(final IEasyBackupRestoreProgressCallBack _callBack, final int protocolVersion) {
        VLog.d(TAG, "restoreAsyncWithEncrypt: ");

        initialized = initModule2();
        if (!initialized) {
            if (_callBack != null) {
                try {
                    _callBack.onFinish(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        remoteCallback = _callBack;
        new Thread(new EasyTransferBinder$5(this, protocolVersion)).start();
        return true;
    }

    /**
     * Sends the handler's output to the caller over pfd. The observer gets running byte totals and
     * a final code: 0 on success, -2 when cancelled, -1 on error, -3 when the caller check fails.
     */
    @Override
    public boolean getData(ParcelFileDescriptor pfd, IEasyBackupRestoreObserver _callBack) {
        VLog.d(TAG, "getData: ");

        initialized = initModule2();
        if (!initialized) {
            try {
                // On a failed check the descriptor is closed here, because no stream is opened to
                // take ownership of it.
                if (pfd != null) {
                    pfd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (_callBack != null) {
                try {
                    _callBack.onFinish(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        // Closing this stream also closes pfd, so the finally block releases the descriptor
        // through os.
        OutputStream os = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
        boolean ret = false;
        try {
            if (transferHandler != null && transferHandler.onInit(context.getApplicationContext(), 4)) {
                long count = 0;
                byte[] buffer = new byte[bufferSize];
                int length;
                // Each chunk is prefixed by its 4-byte length; a zero length ends the stream.
                while (!cancelled && (length = transferHandler.onRead(buffer)) != -1) {
                    os.write(intToBytes(length), 0, 4);
                    os.write(buffer, 0, length);
                    count += length;
                    _callBack.onProgress(count);
                }

                // The zero-length terminator is written even after cancellation, so the reader's
                // loop in setData ends normally.
                os.write(intToBytes(0), 0, 4);
                if (cancelled) {
                    transferHandler.onReadFinish(-2);
                    _callBack.onFinish(-2);
                } else {
                    transferHandler.onReadFinish(0);
                    _callBack.onFinish(0);
                }
                // The result is true whether the stream finished or was cancelled. Only the
                // callbacks tell these two cases apart.
                ret = true;
            } else {
                try {
                    _callBack.onFinish(-1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The handler is closed and cleared here, so the finally block does not close it a
                // second time.
                transferHandler.onReadFinish(-1);
                transferHandler.onClose();
                transferHandler = null;
                if (_callBack != null) {
                    _callBack.onFinish(-1);
                }
            } catch (Exception w) {
                w.printStackTrace();
            }
        } finally {
            try {
                if (transferHandler != null) {
                    transferHandler.onClose();
                    transferHandler = null;
                }
                // Flushing and closing in finally releases the descriptor in every path that
                // reached stream setup.
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean setData(ParcelFileDescriptor pfd, IEasyBackupRestoreObserver _callBack) {
        VLog.d(TAG, "setData: ");
        initialized = initModule2();
        if (!initialized) {
            try {
                if (pfd != null) {
                    pfd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (_callBack != null) {
                try {
                    _callBack.onFinish(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        InputStream is = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
        boolean ret = false;
        try {
            if (transferHandler != null && transferHandler.onInit(context.getApplicationContext(), 5)) {
                long count = 0;
                // Holds only the 4-byte length prefix. Each payload gets its own array sized to
                // its length.
                byte[] buffer = new byte[4];
                while (!cancelled) {
                    // If the stream ends before a full prefix or payload arrives, EOFException is
                    // thrown and handled by the -1 path.
                    readFully(4, is, buffer);
                    int length = bytesToInt(buffer);
                    // Example: the prefix 00 00 A0 01 is 40961, which is above bufferSize, so it
                    // throws before any allocation. A negative length is rejected the same way.
                    if (length < 0 || length > bufferSize) {
                        throw new IOException("invalid chunk length: " + length);
                    }
                    if (length != 0) {
                        byte[] ba = new byte[length];
                        length = readFully(length, is, ba);
                        transferHandler.onWrite(ba, 0, length);
                        count += length;
                        _callBack.onProgress(count);
                        continue;
                    }
                    // Only a zero-length prefix reaches this break.
                    break;
                }
                if (cancelled) {
                    transferHandler.onWriteFinish(-2);
                    _callBack.onFinish(-2);
                } else {
                    transferHandler.onWriteFinish(0);
                    _callBack.onFinish(0);
                }
                ret = true;
            } else {
                try {
                    _callBack.onFinish(-1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The handler is told -1 and then closed before the observer hears -1.
                transferHandler.onWriteFinish(-1);
                transferHandler.onClose();
                transferHandler = null;
                if (_callBack != null) {
                    _callBack.onFinish(-1);
                }
            } catch (Exception w) {
                w.printStackTrace();
            }
        } finally {
            try {
                if (transferHandler != null) {
                    transferHandler.onClose();
                    transferHandler = null;
                }
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Loops until exactly len bytes have arrived, because one read may return fewer. Example: for
     * len 4, a read of 3 leaves rest 1, and the next read of 1 brings offset to 4. Each read asks
     * only for rest, so on success the result equals len.
     */
    private int readFully(int len, InputStream is, byte[] buffer) throws IOException {
        int offset = 0;
        int rest = len;
        while (true) {
            int length = is.read(buffer, offset, rest);
            if (length < 0) {
                throw new EOFException();
            }
            offset += length;
            rest -= length;
            if (offset >= len) {
                break;
            }
        }
        return offset;
    }
}
