package com.velbeno.gifshow.log.collector;

/**
 * 状态上报数据采集器
 */
public interface Collector<T> {

  /**
   * 开启数据采集功能
   *
   * @param callback 采集结果回调
   */
  void start(Callback<T> callback);

  /**
   * 停止数据采集功能
   */
  void stop();

  /**
   * Receives the collected result once collection completes.
   */
  interface Callback<T> {

    /**
     * 采集完毕，返回数据处理结果
     *
     * @param t 采集结果
     */
    void onResult(T t);

  }
}
