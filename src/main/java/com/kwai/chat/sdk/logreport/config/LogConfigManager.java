/*
 * Process-wide holder of log settings: root folders to search for logs, a file size limit, an
 * upload flag and an upload config. Root folders are read lazily, first from a comma-separated
 * preference and otherwise from the link log config's root folder, and the first non-null result
 * is kept in memory. updateLogRootDirs runs on a background executor and, while a user is logged
 * in, appends the link's current root folder to that preference if it is not already listed. Once
 * the array is cached, getLogRootDirs returns it as is, because updateLogRootDirs writes only the
 * preference.
 */
package com.kwai.chat.sdk.logreport.config;

import android.text.TextUtils;

import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.sdk.async.AsyncExecutors;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.utils.PrefsUtils;

public final class LogConfigManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static LogConfigManager INSTANCE = new LogConfigManager();
    /**
     * Preference key whose value is the comma-separated list of log root folders, e.g.
     * "/a/log,/b/log".
     */
    public static final String LOG_ROOT_DIRS_KEY = "KEY_LOG_ROOT_DIRS";

    public static final String NEED_UPLOAD_LOG_KEY = "KEY_NEED_UPLOAD_LOG";

    /**
     * log搜索跟目录
     */
    private String[] logRootDirs;
    //日志大小限制, 默认1M
    private int logFileSizeLimit = 1024 * 1024;
    private boolean needUpload;
    private UploadConfig uploadConfig;

    private LogConfigManager() {

    }

    public static LogConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Lookup order, e.g. preference "/a,/b" gives ["/a","/b"]; an empty preference with link root
     * "/x" gives ["/x"]; with neither, the result is null rather than an empty array, and nothing
     * is cached, so the next call tries again.
     */
    private String[] getLogRootDirs() {
        //logRootDirs 不为空，直接使用内存缓存值
        if (logRootDirs != null) {
            return logRootDirs;
        }
        String paths = PrefsUtils.getString(GlobalData.app(), LOG_ROOT_DIRS_KEY, "");
        if (!TextUtils.isEmpty(paths)) {
            // String.split drops trailing empty entries, so "/a,/b," still yields two folders.
            logRootDirs = paths.split(",");
        }
        //缓存中不存在，就从 log 的配置拿
        if (logRootDirs != null) {
            return logRootDirs;
        }
        // Reached only when the preference gave nothing; this result is cached as well, so folders
        // saved to the preference later are not picked up.
        if (KwaiLinkGlobal.getLinkLogConfig() != null && KwaiLinkGlobal
                .getLinkLogConfig().getLogFileRootFolder() != null) {
            logRootDirs = new String[1];
            logRootDirs[0] = KwaiLinkGlobal.getLinkLogConfig()
                    .getLogFileRootFolder()
                    .getAbsolutePath();
            return logRootDirs;
        }
        return null;
    }

    private int getLogFileSizeLimit() {
        return logFileSizeLimit;
    }

    private boolean isNeedUpload() {
        return needUpload;
    }

    private void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    private UploadConfig getUploadConfig() {
        return uploadConfig;
    }

    public final void setUploadConfig(UploadConfig uploadConfig) {
        this.uploadConfig = uploadConfig;
    }

    //登录状态下，将当前 log 根目录追加到已保存的目录列表中
    public void updateLogRootDirs() {
        // Work runs asynchronously, so the method returns before the preference is written and
        // callers cannot rely on the new value right away.
        AsyncExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // All three checks must pass: a link log config, a root folder, and a logged-in
                // user; otherwise nothing is written.
                if (KwaiLinkGlobal.getLinkLogConfig() != null
                        && KwaiLinkGlobal.getLinkLogConfig().getLogFileRootFolder() != null
                        && KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
                    boolean needNewDir = false;
                    String paths = PrefsUtils
                            .getString(GlobalData.app(), LOG_ROOT_DIRS_KEY, "");
                    // First save stores the bare path with no comma, matching the format the split
                    // below expects.
                    if (TextUtils.isEmpty(paths)) {
                        PrefsUtils.putString(
                                GlobalData.app(), LOG_ROOT_DIRS_KEY,
                                KwaiLinkGlobal.getLinkLogConfig().getLogFileRootFolder()
                                        .getAbsolutePath());
                    } else {
                        String[] logRootDirs = paths.split(",");
                        // split never returns null, but a value made only of commas splits to a
                        // zero-length array, and then nothing is appended.
                        if (logRootDirs != null && logRootDirs.length > 0) {
                            // needNewDir becomes true after each non-matching entry and is reset
                            // to false with a break on a match, so it ends true only when no entry
                            // equals the current path. E.g. stored "/a,/b" and current "/b" leaves
                            // it false; current "/c" makes it true and stores "/a,/b,/c".
                            for (String path : logRootDirs) {
                                if (path.equals(
                                        KwaiLinkGlobal.getLinkLogConfig()
                                                .getLogFileRootFolder()
                                                .getAbsolutePath())) {
                                    needNewDir = false;
                                    break;
                                }
                                needNewDir = true;
                            }
                            if (needNewDir) {
                                paths += ","
                                        + KwaiLinkGlobal.getLinkLogConfig()
                                        .getLogFileRootFolder()
                                        .getAbsolutePath();
                                PrefsUtils.putString(
                                        GlobalData.app(), LOG_ROOT_DIRS_KEY, paths);
                            }
                        }
                    }
                }
            }
        });
    }
}
