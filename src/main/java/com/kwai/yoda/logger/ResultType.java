/*
 * Outcome codes used by the SDK, offline package and WebView load payloads. Each constant carries
 * its own name as a string, and Gson writes enum fields as the constant's name.
 */
package com.kwai.yoda.logger;

public enum ResultType {
  /**
   * 成功
   */
  SUCCESS("SUCCESS"),
  /**
   * 出错
   */
  ERROR("ERROR"),
  /**
   * 用户取消
   */
  USER_CANCEL("USER_CANCEL"),
  /**
   * 启动错误
   */
  START_ERROR("START_ERROR"),
  /**
   * 网络错误
   */
  NETWORK_ERROR("NETWORK_ERROR"),
  /**
   * 参数错误
   */
  PARAMETER_ERROR("PARAMETER_ERROR"),
  /**
   * 解压错误
   */
  UNZIP_ERROR("UNZIP_ERROR"),
  /**
   * 资源拉取错误
   */
  FETCH_URL_ERROR("FETCH_URL_ERROR"),
  /**
   * 其他错误
   */
  OTHER("OTHER");

  private String mErrorMsg;

  ResultType(String msg) {
    mErrorMsg = msg;
  }
}
