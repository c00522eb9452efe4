package com.kwai.chat.kwailink.connect;

/**
 * A link connection: a message thread plus one socket to the server.
 */
public interface IConnection {
    /** Starts the connection's message thread. */
    boolean start();

    /** Ends the thread and closes the socket without callbacks. */
    boolean stop();

    /** Connects (on the message thread); the result goes to onConnect. */
    boolean connect(String serverIP, int serverPort, String proxyIP, int proxyPort, int timeout, int mss);

    /** Closes the socket; onDisconnect follows. */
    boolean disconnect();

    /** Writes one packet; false when there is no socket or the write fails. */
    boolean sendData(byte[] data, int seq, int timeout);

    /** Queues a message for the processor on the connection's thread; false when it cannot. */
    boolean postMessage(int uMsg, Object lParam, int wParam, MsgProcessor processor);

    void wakeUp();
}
