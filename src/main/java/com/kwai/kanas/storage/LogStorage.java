package com.kwai.kanas.storage;

import com.kuaishou.protobuf.log.client.packet.ClientLogHeader;

/**
 * 日志抽象存储管理
 */
public interface LogStorage {
    /**
     * @param packet 插入单条记录
     * @param stat   上传状态
     * @return 返回插入的行id
     */
    long insertRecord(ClientLogHeader packet, int stat);

    /**
     * @param id 记录id
     * @return 根据id查询记录内容
     */
    ClientLogHeader getRecord(long id);

    /**
     * @return 查询待上传日志，返回上传packet
     */
    ClientLogHeader[] queryPending();

    /**
     * 标识上传失败
     *
     * @param id id
     */
    void markFailed(long id);

    /**
     * 将上传中的记录重置为待上传
     */
    void resetUploading();

    /**
     * @param packets 标识正在上传
     */
    void markUploading(ClientLogHeader[] packets);

    /**
     * @param id 记录id
     * @return 获取最近一次上传时间戳，仅对失败状态有效
     */
    long getLastUploadTime(long id);

    /**
     * @param id 记录id
     * @return 获取重试次数，仅对失败状态有效
     */
    int getRetryCount(long id);

    /**
     * 删除单条记录
     *
     * @param id 记录id
     */
    void deleteRecord(long id);

    /**
     * @param packets 删除多条记录
     */
    void deleteRecords(ClientLogHeader[] packets);

    /**
     * 清空数据库
     */
    void deleteAll();
}
