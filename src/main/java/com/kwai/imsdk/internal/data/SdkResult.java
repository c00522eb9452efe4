/*
 * Immutable result of an SDK request: a result code, a message and optional raw error bytes. It
 * also carries an optional SeqInfo holding a command id, sequence id, timestamp, ack type, flag
 * and status.
 */
package com.kwai.imsdk.internal.data;

import android.support.annotation.Nullable;

import com.kwai.imsdk.internal.client.MessageSDKErrorCode;

public final class SdkResult {
  private final int resultCode;

  /**
   * 错误消息提示
   */
  private final String errorMsg;

  /**
   * Returned by getErrorData exactly as stored, so every caller shares the same array.
   */
  private final byte[] errorData;

  public final SeqInfo sendInfo;

  /**
   * Copies the code and message from an error constant, and leaves errorData and sendInfo null.
   */
  public SdkResult(MessageSDKErrorCode.ERROR error) {
    resultCode = error.code;
    errorMsg = error.msg;
    errorData = null;
    sendInfo = null;
  }

  private SdkResult(int resultCode, String errorMsg, byte[] errorData) {
    this.resultCode = resultCode;
    this.errorMsg = errorMsg;
    this.errorData = errorData;
    sendInfo = null;
  }

  public SdkResult(int resultCode, String errorMsg, byte[] errorData, SeqInfo sendInfo) {
    this.resultCode = resultCode;
    this.errorMsg = errorMsg;
    this.errorData = errorData;
    this.sendInfo = sendInfo;
  }

  public final int getResultCode() {
    return resultCode;
  }

  public final String getErrorMsg() {
    return errorMsg;
  }

  public final byte[] getErrorData() {
    return errorData;
  }

  @Nullable
  private SeqInfo getSendInfo(){
    return sendInfo;
  }

  /**
   * All six fields are public and final, and are set only by this constructor.
   */
  public static final class SeqInfo {
    public final long cmdId;
    public final long seqId;
    public final long timestamp;
    public final int ackType;
    public final int flag;
    public final int status;

    public SeqInfo(long cmdId, long seqId, long timestamp, int ackType, int flag, int status) {
      this.cmdId = cmdId;
      this.seqId = seqId;
      this.timestamp = timestamp;
      this.ackType = ackType;
      this.flag = flag;
      this.status = status;
    }
  }
}
