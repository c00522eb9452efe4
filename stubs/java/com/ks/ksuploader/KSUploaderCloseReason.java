package com.ks.ksuploader;

/**
 * Stand-in for the vendor uploader SDK (libksuploaderjni is not obtainable): why an upload
 * session closed. Called members only.
 */
public enum KSUploaderCloseReason {
    KSUploaderCloseReason_UploadSucceeded,
    KSUploaderCloseReason_UploadFailed,
    KSUploaderCloseReason_Cancelled,
    KSUploaderCloseReason_NoGateway;

    public static KSUploaderCloseReason valueOf(int code) {
        KSUploaderCloseReason[] values = values();
        return code >= 0 && code < values.length ? values[code] : KSUploaderCloseReason_UploadFailed;
    }
}
