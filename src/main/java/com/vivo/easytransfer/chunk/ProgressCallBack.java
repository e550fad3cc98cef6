package com.vivo.easytransfer.chunk;

/**
 * Progress of a plain backup or restore, reported by the transfer module.
 */
public interface ProgressCallBack {
    void onStart(int totalPackage);

    void onFinish(int code);

    void onProgressCount(long totalNumber, long curSize);

    void onProgressSize(long totalNumber, long curSize);
}
