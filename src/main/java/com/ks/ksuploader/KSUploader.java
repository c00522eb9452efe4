/*
 * Java side of a native upload engine. The constructor gets a native context handle from _setup,
 * and the upload calls pass that handle to a matching native method while holding mLock. A caller
 * fills the public fileInfoArray and calls onUploadReady to register the names. It then sends
 * fragments by path or by descriptor, reports each finished file and the overall finish, and
 * finally calls release. The native layer calls postEventFromNative to store per-file progress in
 * fileInfoArray and to pass completion to the listener. release, or finalize if release was not
 * called, frees the handle once and clears the listener and the file array.
 */
package com.ks.ksuploader;

import android.content.Context;

import java.io.FileDescriptor;

public class KSUploader {

    public KSUploader(Context context, KSGateWayInfo[] info, KSUploaderMode mode) {
        this(context, info, mode, false);
    }

    /**
     * 构造函数
     *
     * @param info 网关地址信息
     * @param mode 上传模式
     */
    public KSUploader(Context context, KSGateWayInfo[] info, KSUploaderMode mode, boolean enableHttps) {
        this.mode = mode;
        // The handle from _setup is what release and finalize check; they free it only while it is
        // above zero.
        mNativeContext = _setup(info, enableHttps);
    }

    /**
     * 把 fileInfoArray 中的文件名设置给本地层，并累计全文件的总大小或分片的总时长。
     *
     * @return 本地层的返回值
     */
    public int onUploadReady() {
        int ret = -1;
        synchronized (mLock) {
            // fileInfoArray must be set before this call, and its names are sent to the native
            // layer in array order.
            String[] fileNameList = new String[fileInfoArray.length];
            for (int i = 0; i < fileInfoArray.length; i++) {
                fileNameList[i] = fileInfoArray[i].fileName;
                // Totals are added to, not reset. In whole mode, two files of 100 and 50 bytes add
                // 150 to mTotalSize each time this runs; in fragment mode the durations go to
                // totalDuration instead.
                if (KSUploaderMode.KSUploaderMode_Whole == mode) {
                    mTotalSize += fileInfoArray[i].size;
                } else {
                    totalDuration += fileInfoArray[i].duration;
                }
            }
            ret = _setFileIDs(mNativeContext, fileNameList);
        }
        return ret;
    }

    private FileInfo findFileInfo(String filename) {
        FileInfo fileInfo = null;
        // This is a linear search for an exact name match. It returns the first match, or null
        // when no entry matches.
        for (FileInfo info : fileInfoArray) { // find file info it
            if (info.fileName.equals(filename)) {
                fileInfo = info;
                break;
            }
        }
        return fileInfo;
    }

    /**
     * 上传分片, 此接口可以多线程并发调用。
     *
     * @param fileName 分片文件名
     * @param path     分片文件路径
     * @param duration 分片时段
     * @param offset   分片起始位置
     * @param size     分片大小
     * @param udata    分片udata。
     * @return 参数为空时返回 -1，否则为本地层的返回值。
     */
    public int startUploadFragment(String fileName, String path,
                                   int duration, long offset, long size, byte[] udata) {
        synchronized (mLock) {
            // The null checks run inside the lock, and a null fileName or path returns -1 without
            // reaching the native layer. The lock makes concurrent callers run one after another.
            if (fileName == null || path == null) {
                return -1;
            }
            return _startUploadFragment(mNativeContext, fileName, path, duration, offset, size, udata);
        }
    }

    /**
     * 上传分片, 此接口可以多线程并发调用。
     *
     * @param fileName 分片文件名
     * @param fd       分片文件fd
     * @param duration 分片时段
     * @param offset   分片起始位置
     * @param size     分片大小
     * @param udata    分片udata。
     * @return 文件名为空时返回 -1，否则为本地层的返回值。
     */
    public int startUploadFragment(String fileName, FileDescriptor fd,
                                   int duration, long offset, long size, byte[] udata) {
        synchronized (mLock) {
            // Only fileName is checked here; fd and udata go to the native layer as given.
            if (fileName == null) {
                return -1;
            }
            return _startUploadFragmentByFD(mNativeContext, fileName, fd, duration, offset, size, udata);
        }
    }


    /**
     * 通知指定文件的所有分片已上传完毕
     *
     * @return 文件名为空时返回 -1，否则为本地层的返回值。
     */
    public int onFileFinished(String fileName) {
        synchronized (mLock) {
            int ret = -1;
            if (fileName != null) {
                ret = _onFileFinished(mNativeContext, fileName);
            }
            return ret;
        }
    }

    /**
     * 通知所有文件已上传完毕
     *
     * @param udata udata
     * @return 本地层的返回值
     */
    public int onFinished(byte[] udata) {
        synchronized (mLock) {
            return _onFinished(mNativeContext, udata);
        }
    }

    /**
     * 停止上传
     */
    public int cancel() {
        synchronized (mLock) {
            return _cancel(mNativeContext);
        }
    }

    /**
     * 判断是否上传关闭
     *
     * @return 是否关闭
     */
    public boolean bClosed() {
        synchronized (mLock) {
            return _bClosed(mNativeContext);
        }
    }

    /**
     * 关闭原因
     */
    public KSUploaderCloseReason closeReason() {
        KSUploaderCloseReason closeReason;
        synchronized (mLock) {
            int reason = _closeReason(mNativeContext);
            // The native integer code is turned into the enum with KSUploaderCloseReason.valueOf
            // while the lock is still held.
            closeReason = KSUploaderCloseReason.valueOf(reason);
        }
        return closeReason;
    }

    /**
     * 销毁
     */
    public void release() {
        synchronized (mLock) {
            // The handle check means a second release, or finalize after release, finds 0 and does
            // nothing. Clearing eventListener makes postEventFromNative drop any later event.
            if (mNativeContext > 0) {
                _release(mNativeContext);
                eventListener = null;
                fileInfoArray = null;
                mNativeContext = 0;
            }
        }
    }

    /**
     * 已发送的数据大小：所有文件已发送大小之和。
     */
    public long getSentSize() {
        long sentTotal = 0;
        synchronized (mLock) {
            // Sums the sentBytes values last stored by progress events; for example, files at 40
            // and 60 sent bytes give 100. fileInfoArray must be non-null here.
            for (int i = 0; i < fileInfoArray.length; i++) {
                sentTotal += fileInfoArray[i].sentBytes;
            }
        }
        return sentTotal;
    }

    /**
     * 总的数据大小：所有文件总大小之和。
     */
    private long getTotalBytes() {
        long totalTotal = 0;
        synchronized (mLock) {
            for (int i = 0; i < fileInfoArray.length; i++) {
                // Sums the totalBytes values that progress events copy from their totalBytes
                // argument.
                totalTotal += fileInfoArray[i].totalBytes;
            }
        }
        return totalTotal;
    }

    /**
     * 文件信息类
     */
    static final public class FileInfo {
        /**
         * 文件名
         */
        public String fileName = "";
        /**
         * 文件时长，分片上传时累计为总时长。
         */
        public long duration = 0;
        /**
         * 文件大小，全文件上传时累计为总大小。
         */
        public long size = 0;
        /**
         * 文件已发送大小。
         */
        long sentBytes = 0;
        /**
         * 文件总大小。
         */
        long totalBytes = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Does the same cleanup as release but without taking mLock. It runs only if the handle
        // has not already been set to zero.
        if (mNativeContext > 0) {
            _release(mNativeContext);
            eventListener = null;
            fileInfoArray = null;
            mNativeContext = 0;
        }
    }

    /**
     * 上传模式：全文件、分片
     */
    public enum KSUploaderMode {
        /**
         * Whole mode makes onUploadReady sum the file sizes; fragment mode makes it sum the
         * durations.
         */
        KSUploaderMode_Whole,        // 全文件
        KSUploaderMode_Fragment      // 分片
    }

    /**
     * 初始化连接
     *
     * @param infoArray 网关地址信息
     * @return 本地上下文
     */
    private native long _setup(KSGateWayInfo[] infoArray, boolean enableSSL);

    /**
     * 设置上传文件id列表
     */
    private native int _setFileIDs(long pnativeContext, String[] pfileIDArray);

    /**
     * 按路径上传分片
     */
    private native int _startUploadFragment(long pnativeContext, String pfileID,
                                            String path, int duration, long offset, long size, byte[] udata);

    /**
     * 按文件描述符上传分片
     */
    private native int _startUploadFragmentByFD(long pnativeContext, String fileID,
                                                FileDescriptor filedescription, int duration, long offset, long size, byte[] udata);


    /**
     * 通知指定文件的所有分片已上传完毕
     */
    private native int _onFileFinished(long pnativeContext, String fileId);

    /**
     * 通知所有文件已上传完毕
     */
    private native int _onFinished(long pnativeContext, byte[] udata);

    /**
     * 停止上传
     */
    private native int _cancel(long pnativeContext);

    /**
     * 判断是否上传关闭
     */
    private native boolean _bClosed(long pnativecontext);

    /**
     * 销毁文件上传
     *
     * @param pnativecontext 本地上下文
     */
    private native void _release(long pnativecontext);

    /**
     * 关闭理由
     *
     * @param pnativecontext 本地上下文
     */
    private native int _closeReason(long pnativecontext);

    /**
     * 接口说明：设置事件监听对象
     *
     * @param listener 接口对象
     */
    public void setEventListener(UploadEventListener listener) {
        synchronized (mLock) {
            // Written under the lock, but postEventFromNative reads it without the lock, and the
            // volatile field makes the new listener visible there.
            eventListener = listener;
        }
    }

    public static void setLogLevel(KSUploaderLogLevel level) {
        // Only the ordinal crosses to native code, so the declaration order Debug, Info, Warn,
        // Error maps to 0 through 3.
        _setLogLevel(level.ordinal());
    }

    /**
     * 设置日志等级
     */
    private static native void _setLogLevel(int level);

    static {
        // Runs when the class is initialized, before any native method can be called; if the
        // library cannot be found, UnsatisfiedLinkError is thrown here.
        System.loadLibrary("ksuploaderjni");
    }

    /**
     * Filled by the caller before onUploadReady. Progress callbacks find entries by exact
     * fileName.
     */
    public FileInfo[] fileInfoArray;

    /**
     * Zero means no live native context; the field is volatile so finalize and other threads see
     * the value release writes.
     */
    private volatile long mNativeContext = 0;
    /**
     * 保护本地上下文和文件信息的锁
     */
    private Object mLock = new Object();

    /**
     * 事件监听回调
     */
    private volatile UploadEventListener eventListener;
    /**
     * 上传模式：全文件、分片
     */
    private KSUploaderMode mode;

    /**
     * 全上传的总大小
     */
    private long mTotalSize;
    /**
     * 分片上传的总时长
     */
    private long totalDuration;

    /**
     * 该方法供本地代码调用
     *
     * @param what       事件类型
     * @param arg1       文件的名字
     * @param arg2       进度事件时为已发送大小，完成事件时为关闭原因
     * @param totalBytes 文件总大小
     */
    private void postEventFromNative(int what, String arg1, long arg2, long totalBytes, long arg3) {
        // The listener is read once into a local, so a concurrent release or setEventListener
        // cannot null it between the check and its use.
        UploadEventListener listener = eventListener;
        if (listener == null) return;

        // what is compared with KSUploaderEventType ordinals: 0 is progress and 1 is completion,
        // and any other value is ignored.
        if (KSUploaderEventType.KSUploaderEventType_PROGRESS.ordinal() == what) { // 上传进度
            FileInfo fileInfo = null;
            // The array reference is copied without the lock, so a concurrent release cannot clear
            // it during the search. A name that is not in the array drops the event.
            FileInfo[] infos = fileInfoArray;
            if (infos == null) return;
            for (FileInfo info :
                    infos) { // find file info it
                if (info.fileName.equals(arg1)) {
                    fileInfo = info;
                    break;
                }
            }

            if (fileInfo == null) return;

            // Both values are stored as given. For example, progress for file a with arg2 500 and
            // totalBytes 2000 sets sentBytes to 500 and totalBytes to 2000, and the later sums in
            // getSentSize and getTotalBytes reflect this newest report.
            fileInfo.sentBytes = arg2; // record file send index
            fileInfo.totalBytes = totalBytes;

            // if upload whole's use it
            if (KSUploaderMode.KSUploaderMode_Whole == mode && mTotalSize > 0) {
                // getSentSize takes mLock, so this callback waits while any upload call holds the
                // lock.
                long sendTotal = getSentSize();

            } else if (KSUploaderMode.KSUploaderMode_Fragment == mode && totalDuration > 0) {
                long totalTotal = getTotalBytes();

            }

            return;
        } else if (what == KSUploaderEventType.KSUploaderEventType_COMPLETE.ordinal()) { // 上传完成
            // For completion, arg2 holds the close-reason code. It is narrowed to int and mapped
            // the same way as in closeReason, and no file lookup is done.
            listener.onComplete(KSUploaderCloseReason.valueOf((int) arg2));

        }
    }

    public enum KSUploaderLogLevel {
        /**
         * 调试信息
         */
        KSUploaderLogLevel_Debug,
        /**
         * 普通信息
         */
        KSUploaderLogLevel_Info,
        /**
         * 警告信息
         */
        KSUploaderLogLevel_Warn,
        /**
         * 错误信息
         */
        KSUploaderLogLevel_Error,
    }

    /**
     * Only the ordinals of these constants are used, to match the what code sent by the native
     * layer.
     */
    private enum KSUploaderEventType {
        /**
         * 进度事件
         */
        KSUploaderEventType_PROGRESS,
        /**
         * 上传过程结束
         */
        KSUploaderEventType_COMPLETE,
    }


    /**
     * 本地层回调的日志
     */
    private static void postLogFromNative(int level, String data, long length) {
        if (logListener != null) {
            LogListener listener = logListener;
            KSUploaderLogLevel.values();
        }
    }


    /**
     * Set by setLogListener without a lock; being volatile, the new listener is visible to native
     * log callbacks on other threads.
     */
    private static volatile LogListener logListener;

    /**
     * 设置日志监听
     *
     * @param listener 日志监听对象
     */
    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }


}
