/*
 * One daemon message thread drains a bounded queue of posted messages, and each connect makes a
 * socket served by its own daemon reader thread. connect blocks its caller until the socket
 * connects or fails. mSocket changes only under mSocketLock, so whichever of reader, disconnect or
 * stop clears the current socket decides the reporting, and each socket gets at most one
 * onDisconnect.
 */
package com.kwai.chat.kwailink.connect;

import com.kwai.chat.kwailink.debug.KwaiLinkLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A plain TCP connection of a session. Posted messages run in order on one message thread; a
 * reader thread hands every received chunk to onRecv; the end of the stream gives onDisconnect,
 * a read or write failure onError and then onDisconnect.
 */
public class TcpConnection implements IConnection {

    private static final String TAG = "TcpConn";
    /**
     * Once 1000 messages are waiting, offer in postMessage returns false instead of blocking the
     * poster.
     */
    private static final int MAX_QUEUE = 1000;
    /**
     * One read takes at most 16,384 bytes, so a larger burst reaches onRecv in several chunks,
     * which need not line up with packet boundaries.
     */
    private static final int READ_BUFFER = 16 * 1024;

    private final IConnectionCallback mCallback;
    private final int mSessionNumber;
    private final LinkedBlockingQueue<Object[]> mQueue = new LinkedBlockingQueue<>(MAX_QUEUE);
    private final Object mSocketLock = new Object();
    private volatile Thread mMsgThread;
    private volatile Socket mSocket;
    private volatile boolean mStopped;

    public TcpConnection(IConnectionCallback callback, int sessionNumber) {
        mCallback = callback;
        mSessionNumber = sessionNumber;
    }

    @Override
    public boolean start() {
        if (mMsgThread != null) {
            return true;
        }
        mStopped = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "kwailink-conn-" + mSessionNumber);
        thread.setDaemon(true);
        mMsgThread = thread;
        thread.start();
        mCallback.onStart();
        return true;
    }

    private void loop() {
        while (!mStopped) {
            Object[] msg;
            try {
                // The one-second poll lets the loop re-check mStopped even when nothing is posted.
                msg = mQueue.poll(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                break;
            }
            // A message taken after stop is dropped, not run.
            if (msg == null || mStopped) {
                continue;
            }
            try {
                ((MsgProcessor) msg[3]).onMsgProc((Integer) msg[0], msg[1], (Integer) msg[2]);
            } catch (Throwable t) {
                KwaiLinkLog.e(TAG, "onMsgProc failed", t);
            }
        }
    }

    @Override
    public boolean stop() {
        // The flag is set before closing so the reader, which sees the close as an IOException,
        // reports neither onError nor onDisconnect.
        mStopped = true;
        mQueue.clear();
        closeSocket();
        Thread thread = mMsgThread;
        mMsgThread = null;
        // When stop runs inside a processor on the message thread, no interrupt is sent, and the
        // loop ends at its next mStopped check.
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
        return true;
    }

    @Override
    public boolean postMessage(int uMsg, Object lParam, int wParam, MsgProcessor processor) {
        if (mStopped || mMsgThread == null || processor == null) {
            return false;
        }
        return mQueue.offer(new Object[]{uMsg, lParam, wParam, processor});
    }

    @Override
    public void wakeUp() {
        // the message thread waits on its queue and wakes by itself when something is posted
    }

    @Override
    public boolean connect(String serverIP, int serverPort, String proxyIP, int proxyPort, int timeout, int mss) {
        final Socket socket = new Socket();
        try {
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
            socket.connect(new InetSocketAddress(serverIP, serverPort), timeout);
        } catch (IOException | IllegalArgumentException e) {
            KwaiLinkLog.w(TAG, "connect " + serverIP + ":" + serverPort + " failed: " + e);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            mCallback.onConnect(false, -1);
            return false;
        }
        synchronized (mSocketLock) {
            // If stop ran during the blocking connect, the new socket is closed and no onConnect
            // is sent.
            if (mStopped) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                return false;
            }
            mSocket = socket;
        }
        // onConnect(true, 0) is sent before the reader starts, so no onRecv can arrive ahead of
        // it.
        mCallback.onConnect(true, 0);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(socket);
            }
        }, "kwailink-read-" + mSessionNumber);
        reader.setDaemon(true);
        reader.start();
        return true;
    }

    private void read(Socket socket) {
        byte[] buffer = new byte[READ_BUFFER];
        try {
            InputStream in = socket.getInputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                // The copy is needed because the next read overwrites buffer. If onRecv returns
                // false, reading ends and the socket is retired as at end of stream.
                if (n > 0 && !mCallback.onRecv(Arrays.copyOf(buffer, n))) {
                    break;
                }
            }
        } catch (IOException e) {
            // Only a failure on the current, unstopped socket counts as an error. The close done
            // by disconnect or stop also lands here and stays silent.
            if (mSocket == socket && !mStopped) {
                mCallback.onError(-1);
            }
        }
        boolean current;
        synchronized (mSocketLock) {
            current = mSocket == socket;
            if (current) {
                mSocket = null;
            }
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        if (current && !mStopped) {
            mCallback.onDisconnect();
        }
    }

    @Override
    public boolean disconnect() {
        // With no current socket nothing happens and no onDisconnect is sent. Otherwise
        // onDisconnect runs on the caller's thread and the reader stays silent.
        Socket socket;
        synchronized (mSocketLock) {
            socket = mSocket;
            mSocket = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            mCallback.onDisconnect();
        }
        return true;
    }

    private void closeSocket() {
        Socket socket;
        synchronized (mSocketLock) {
            socket = mSocket;
            mSocket = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public boolean sendData(byte[] data, int seq, int timeout) {
        // mSocket is read once, so a concurrent disconnect cannot null it between the check and
        // the write.
        Socket socket = mSocket;
        if (socket == null || data == null) {
            return false;
        }
        mCallback.onSendBegin(seq);
        try {
            OutputStream out = socket.getOutputStream();
            // Locking on the connection keeps two senders from interleaving the bytes of their
            // packets on the stream.
            synchronized (this) {
                out.write(data);
                out.flush();
            }
        } catch (IOException e) {
            KwaiLinkLog.w(TAG, "send seq=" + seq + " failed: " + e);
            mCallback.onError(-2);
            disconnect();
            return false;
        }
        mCallback.onSendEnd(seq);
        return true;
    }
}
