package com.kwai.emotion.util;

import java.io.File;

/**
 * Looks up the emoji image files already on disk (see EmotionFileHelper for the layout), keyed by
 * emotion id and size.
 */
public final class EmojiFileCacheManager {
    private static final EmojiFileCacheManager INSTANCE = new EmojiFileCacheManager();

    private String mRoot;

    private EmojiFileCacheManager() {
    }

    public static EmojiFileCacheManager getInstance() {
        return INSTANCE;
    }

    public void init(String saveDir) {
        mRoot = saveDir;
    }

    private File file(String key, boolean big) {
        String root = mRoot != null ? mRoot : EmotionFileHelper.getImageDir();
        if (root == null || key == null) {
            return null;
        }
        return new File(EmotionFileHelper.emojiDir(root, big), key);
    }

    public boolean containsFile(String key, boolean big) {
        File file = file(key, big);
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * The path of the cached file, or null when it is not on disk.
     */
    public String getCacheFile(String key, boolean big) {
        return containsFile(key, big) ? file(key, big).getAbsolutePath() : null;
    }

    public int cacheCount(boolean big) {
        String root = mRoot != null ? mRoot : EmotionFileHelper.getImageDir();
        if (root == null) {
            return 0;
        }
        File[] files = new File(EmotionFileHelper.emojiDir(root, big)).listFiles();
        return files == null ? 0 : files.length;
    }
}
