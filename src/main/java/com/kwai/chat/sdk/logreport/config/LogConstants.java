/*
 * String keys for log reporting: SQL action names, report field names, sender and receiver roles,
 * a channel name, and an enum of event keys whose getEventKey and toString both return that key.
 */
package com.kwai.chat.sdk.logreport.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class LogConstants {

    /**
     * With SOURCE retention the annotation is dropped at compile time, so its string fields are
     * compile-time constants reachable as SqlActionKeys.QUERY and so on.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SqlActionKeys {
        String QUERY = "query";
        String UPDATE = "update";
        String DELETE = "delete";
        String INSERT = "insert";
    }

    public enum LogEventKey {
        /**
         * Each constant's key string equals its own name, so getEventKey, toString and name() all
         * return the same text.
         */
        IMSDK_DB_SQL_PERFORMANCE("IMSDK_DB_SQL_PERFORMANCE"),
        IMSDK_TCPLINK_MESSAGESEND_SUCCESS("IMSDK_TCPLINK_MESSAGESEND_SUCCESS"),
        IMSDK_TCPLINK_MESSAGESEND_FAILED("IMSDK_TCPLINK_MESSAGESEND_FAILED");

        private String mKey;

        LogEventKey(String eventKey) {
            this.mKey = eventKey;
        }

        /**
         * 获取埋点所对应的key
         *
         * @return 具体的返回key
         */
        public final String getEventKey() {
            return mKey;
        }

        @Override
        public final String toString() {
            return mKey;
        }
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface LogFieldKeys {

        String SQLITE_VERSION = "sqliteVersion";
        String SQL_ACTION = "sqlAction";
        String TIME_COST = "timeCost";
        String PACKET_LENGTH = "packetLength";
        String ERROR_CODE = "errorCode";
        String COMMAND = "command";
        String SUB_BIZ = "subBiz";
        String SERVER_LINK_IP = "serverLinkIp";
        String SERVER_LINK_PORT = "serverLinkPort";
        String SQL = "sql";
        String SQL_ARGS = "sqlArgs";
        String SQL_TIME = "sqlTime";
        String APP_ID = "appId";
        String FROM = "from";
        String IM_SDK_VERSION = "imsdkVersion";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PeerKeys {
        String SENDER_KEY = "sender";
        String RECEIVER_KEY = "receiver";
    }

    public static final String CHANNEL_NAME = "pigeon";
}
