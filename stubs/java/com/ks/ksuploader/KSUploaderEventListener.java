package com.ks.ksuploader;

/**
 * Stand-in for the vendor uploader SDK: upload progress and the end of the session.
 */
public interface KSUploaderEventListener {
    void onProgress();

    void onComplete(KSUploaderCloseReason reason);
}
