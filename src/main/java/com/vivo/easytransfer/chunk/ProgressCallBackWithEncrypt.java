package com.vivo.easytransfer.chunk;

/**
 * Progress of a typed (encrypt-aware) backup or restore, reported by the transfer module.
 */
public interface ProgressCallBackWithEncrypt {
    void onStart(int totalPackage);

    void onFinish(int code);

    void onProgressEncryptNot(long totalNumber, long curSize);

    void onProgressEncryptOnly(long totalNumber, long curSize);
}
