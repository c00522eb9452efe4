/*
 * Loads one emoji package into lookup tables shared by the whole process and reports when it is
 * usable. For each emotion a small bitmap and a large file are taken from the local cache when
 * present, and otherwise fetched through EmotionDownloadHelper. An EmojiHolder gathers both
 * results and, once it has a bitmap and its file is ready, registers the emotion by id and by each
 * of its codes. Each bitmap result and each file result bumps one of two counters through
 * loadCallback. When both counters reach the package's emotion count the listener gets onComplete,
 * while a download error gives onError; the loading flag, checked under lock, lets at most one of
 * these through per load.
 */
package com.kwai.emotion.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.kwai.emotion.OnEmotionDownloadListener;
import com.kwai.emotion.data.EmotionPackage;
import com.kwai.emotion.db.entity.EmotionInfo;
import com.kwai.emotion.util.EmojiFileCacheManager;
import com.kwai.emotion.util.EmotionDownloadHelper;
import com.kwai.emotion.util.Optional;
import com.kwai.emotion.util.Preconditions;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class EmojiManager {
    /**
     * Created eagerly when the class loads, so every caller of getInstance shares the same maps,
     * counters and listener.
     */
    private static final EmojiManager instance = new EmojiManager();

    public static EmojiManager getInstance() {
        return instance;
    }

    /**
     * Set by initEmojis from the resource holder; it stays null until a package is found, and
     * getEmojiCount returns 0 while it is null.
     */
    EmotionPackage emojiPackage = null;
    //one emotionInfo may has multiple Code
    private final Map<String, EmojiHolder> emojiByCode = new ConcurrentHashMap<>();
    /**
     * Keyed by EmotionInfo.mId, and filled only by putEmoji, so an id appears here only after its
     * bitmap and large file are both in place.
     */
    private final Map<String, EmotionInfo> emojiById = new ConcurrentHashMap<>();
    private EmotionDownloadHelper downloadHelper = new EmotionDownloadHelper();
    /**
     * Counts bitmap results (cached or downloaded) for the current load; initEmojis resets it to 0
     * before any emotion is processed.
     */
    private AtomicInteger loadedCount = new AtomicInteger(0);
    /**
     * Counts large-file results for the current load, reset together with loadedCount.
     */
    private AtomicInteger fileReadyCount = new AtomicInteger(0);
    /**
     * Each initEmojis run takes the next value; download callbacks compare the value they captured
     * with the current one and skip counting when a newer run has started.
     */
    private final AtomicInteger loadGeneration = new AtomicInteger(0);
    /**
     * True from the start of initEmojis until notifyComplete or notifyError clears it; a second
     * initEmojis call while it is true returns without doing anything.
     */
    boolean loading;

    OnEmotionDownloadListener listener;

    private EmojiManager() {
    }

    /**
     * Serialises the final check-and-clear of loading, so a completion racing with an error
     * reports only once.
     */
    final Object lock = new Object();

    /**
     * Each method bumps its own counter and then reads the other, so whichever of the 2N calls
     * comes last triggers completion. Example: with 3 emotions, three onLoaded and three
     * onFileReady calls arrive in any order, and only the sixth sees both counters at 3 or more.
     */
    final EmojiLoadCallback loadCallback = new EmojiLoadCallback() {
        @Override
        public final void onLoaded() {//emoji bitmap loaded
            if (loadedCount.incrementAndGet() >= getEmojiCount() && fileReadyCount.get() >= getEmojiCount()) {
                if (loading) {
                    notifyComplete();
                }
            }
        }

        @Override
        public final void onFileReady() {//emotion files complete
            if (fileReadyCount.incrementAndGet() >= getEmojiCount() && loadedCount.get() >= getEmojiCount()) {
                if (loading) {
                    notifyComplete();
                }
            }
        }
    };

    /**
     * Checks loading before and again inside the lock, so the cheap path skips locking once
     * loading has cleared. The listener is called while the lock is held, and loading is cleared
     * only after it returns.
     */
    private void notifyComplete() {
        if (loading) {
            synchronized (lock) {
                if (loading) {
                    if (listener != null) {
                        listener.onComplete(emojiPackage);
                    }
                    loading = false;
                }
            }
        }
    }

    /**
     * Follows the same pattern as notifyComplete, but reports a fixed IllegalStateException.
     * Because both methods clear loading, whichever runs first wins.
     */
    private void notifyError() {
        if (loading) {
            synchronized (lock) {
                if (loading) {
                    if (listener != null) {
                        listener.onError(emojiPackage, new IllegalStateException("download all cdn fail."));
                    }
                    loading = false;
                }
            }
        }
    }


    /**
     * Counters and the generation are reset before any emotion is touched, because cached emotions
     * call loadCallback synchronously inside the loop. If every bitmap and file is already cached,
     * completion can fire before this method returns.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void initEmojis(EmotionResourceHolder resourceHolder, final OnEmotionDownloadListener listener) {
        if (loading) {
            return;
        }
        loading = true;
        this.listener = listener;
        final int generation = loadGeneration.incrementAndGet();
        this.loadedCount.set(0);
        this.fileReadyCount.set(0);
        // Only the first package added to the holder is loaded; a missing package or a null
        // emotion list ends the load with an error.
        EmotionPackage emotionPackage = resourceHolder.getEmotionPackage();
        if (emotionPackage == null) {
            notifyError();
            return;
        }
        this.emojiPackage = emotionPackage;
        if (emojiPackage.mEmotions == null) {
            notifyError();
            return;
        }
        // An empty emotion list completes at once, since no counter would ever be bumped.
        if (emojiPackage.mEmotions.isEmpty()) {
            notifyComplete();
            return;
        }
        for (EmotionInfo info : emojiPackage.mEmotions) {  //all cdn failed ,notifyError()
            // A new holder is made for each emotion; its file key, mId, names the large file in
            // the cache.
            final EmojiHolder emojiHolder = new EmojiHolder(info.mId);  //big file key is mId
            Bitmap bitmap = EmotionDownloadHelper.getEmotionBitmap(info.mId, false);
            if (bitmap != null) {
                emojiHolder.bitmap = bitmap;
                emojiHolder.bindIfReady(info);
                loadCallback.onLoaded();
            } else {
                downloadHelper.downLoadEmoji(info, false, new EmotionDownloadHelper.DownLoadListenner() {

                    @Override
                    public final void onSuccess(String filePath) {
                        emojiHolder.bitmap = BitmapFactory.decodeFile(filePath);
                        emojiHolder.bindIfReady(info);
                        // Bitmaps that arrive for an earlier generation are still bound into the
                        // maps but are not counted toward the current load.
                        if (generation == loadGeneration.get()) {
                            loadCallback.onLoaded();
                        }
                    }

                    @Override
                    public final void onError() {
                        notifyError();
                    }
                });
            }
            // The large file is checked and fetched separately from the bitmap, so an emotion
            // contributes exactly one onLoaded and one onFileReady when both halves succeed.
            if (!EmojiFileCacheManager.getInstance().containsFile(emojiHolder.fileKey, true)) {
                downloadHelper.downLoadEmoji(info, true, new EmotionDownloadHelper.DownLoadListenner() {

                    @Override
                    public final void onSuccess(String filePath) {
                        emojiHolder.ready = true;
                        emojiHolder.bindIfReady(info);
                        if (generation == loadGeneration.get()) {
                            loadCallback.onFileReady();
                        }
                    }

                    @Override
                    public final void onError() {
                        notifyError();
                    }
                });
            } else {
                emojiHolder.ready = true;
                emojiHolder.bindIfReady(info);
                loadCallback.onFileReady();
            }
        }
    }

    /**
     * Runs the same per-emotion steps as initEmojis, but without resetting the counters, the
     * loading flag or the generation. Its callbacks therefore count toward whichever load is
     * current, and nothing is reported for a null package or emotion list.
     */
    private void loadPackage(EmotionPackage emotionPackage) {
        if (emotionPackage == null) {
            return;
        }
        this.emojiPackage = emotionPackage;
        if (emojiPackage.mEmotions == null) {
            return;
        }
        for (EmotionInfo info : emojiPackage.mEmotions) {
            final EmojiHolder emojiHolder = new EmojiHolder(info.mId);//big file key is mId
            Bitmap bitmap = EmotionDownloadHelper.getEmotionBitmap(info.mId, false);
            if (bitmap != null) {
                emojiHolder.bitmap = bitmap;
                emojiHolder.bindIfReady(info);
                loadCallback.onLoaded();
            } else {
                downloadHelper.downLoadEmoji(info, false, new EmotionDownloadHelper.DownLoadListenner() {

                    @Override
                    public final void onSuccess(String filePath) {
                        emojiHolder.bitmap = BitmapFactory.decodeFile(filePath);
                        emojiHolder.bindIfReady(info);
                        loadCallback.onLoaded();
                    }

                    @Override
                    public final void onError() {
                        notifyError();
                    }
                });
            }
            if (!EmojiFileCacheManager.getInstance().containsFile(emojiHolder.fileKey, true)) {
                downloadHelper.downLoadEmoji(info, true, new EmotionDownloadHelper.DownLoadListenner() {

                    @Override
                    public final void onSuccess(String filePath) {
                        emojiHolder.ready = true;
                        emojiHolder.bindIfReady(info);
                        loadCallback.onFileReady();
                    }

                    @Override
                    public final void onError() {
                        notifyError();
                    }
                });
            } else {
                emojiHolder.ready = true;
                emojiHolder.bindIfReady(info);
                loadCallback.onFileReady();
            }
        }
    }

    /**
     * Holds the two halves of one emotion until both are present. bitmap and ready are volatile so
     * that values written in download callbacks are seen by the thread that later reads them in
     * bindIfReady or getImage.
     */
    final class EmojiHolder {
        String fileKey;
        volatile Bitmap bitmap;
        volatile boolean ready;

        EmojiHolder(String fileKey) {
            this.fileKey = fileKey;
        }

        /**
         * Repeats the per-emotion bitmap and large-file steps for this holder's own key, reporting
         * through the same loadCallback.
         */
        @SuppressLint("CheckResult")
        private void load(final EmotionInfo info) {
            Bitmap bitmap = EmotionDownloadHelper.getEmotionBitmap(info.mId, false);
            if (bitmap != null) {
                this.bitmap = bitmap;
                bindIfReady(info);
                loadCallback.onLoaded();
            } else {
                downloadHelper.downLoadEmoji(info, false, new EmotionDownloadHelper.DownLoadListenner() {

                    @Override
                    public final void onSuccess(String filePath) {
                        EmojiHolder.this.bitmap = BitmapFactory.decodeFile(filePath);
                        bindIfReady(info);
                        loadCallback.onLoaded();
                    }

                    @Override
                    public final void onError() {
                        notifyError();
                    }
                });
            }
            if (!EmojiFileCacheManager.getInstance().containsFile(fileKey, true)) {
                downloadHelper.downLoadEmoji(info, true, new EmotionDownloadHelper.DownLoadListenner() {

                    @Override
                    public final void onSuccess(String filePath) {
                        ready = true;
                        bindIfReady(info);
                        loadCallback.onFileReady();
                    }

                    @Override
                    public final void onError() {
                        notifyError();
                    }
                });
            } else {
                ready = true;
                bindIfReady(info);
                loadCallback.onFileReady();
            }
        }

        /**
         * Called after each half finishes, so the call that completes the pair is the one that
         * registers the emotion; an earlier call returns without effect.
         */
        final void bindIfReady(EmotionInfo emoji) {
            if (bitmap == null || !ready || !ready) {
                return;
            }
            putEmoji(emoji, EmojiHolder.this);
        }

    }

    /**
     * Every code of the emotion maps to the same holder. If two emotions share a code, the one
     * registered later replaces the earlier one.
     */
    private void putEmoji(EmotionInfo emoji, EmojiHolder emojiHolder) {
        emojiById.put(emoji.mId, emoji);
        for (EmotionInfo.EmotionCode code : emoji.mEmotionCode) {
            for (String codeStr : code.mCode) {
                emojiByCode.put(codeStr, emojiHolder);
            }
        }
    }

    /**
     * Falls back to decoding defaultResId when the code is unknown or its bitmap is still null, so
     * a Bitmap is returned even before loading finishes.
     */
    public Bitmap getImage(Context context, String code, int defaultResId) {
        return emojiByCode.get(code) != null && emojiByCode.get(code).bitmap != null ? emojiByCode.get(code).bitmap :
                BitmapFactory.decodeResource(context.getResources(), defaultResId);
    }

    /**
     * The code must already be registered, which containsEmoji can check; for an unknown code the
     * map returns null and dereferencing it throws.
     */
    final String getFileKey(String code) {
        return emojiByCode.get(code).fileKey;
    }

    private Bitmap getBitmapForCode(String code) {
        String filekey = getFileKey(code);
        return EmotionDownloadHelper.getEmotionBitmap(filekey, true);
    }

    @Nullable
    public EmotionInfo getEmoji(String id) {
        return emojiById.get(id);
    }

    /**
     * Returns the cache path that EmojiFileCacheManager gives for the emotion's large file, found
     * through the code's file key.
     */
    public String getBigFile(String code) {
        String filekey = getFileKey(code);
        return EmojiFileCacheManager.getInstance().getCacheFile(filekey, true);
    }

    /**
     * Becomes true for a code only after its emotion has been bound by bindIfReady.
     */
    public boolean containsEmoji(String code) {
        return emojiByCode.containsKey(code);
    }

    /**
     * This total is the target for both counters in loadCallback. It returns 0 when no package has
     * been set.
     */
    public int getEmojiCount() {
        if (Preconditions.checkNotNull(emojiPackage, "未成功初始化emoji package但调用了get总数.") == null) {
            return 0;
        }
        Preconditions.checkNotNull(emojiPackage.mEmotions, "未成功初始化emoji package但调用了get总数.");
        return ((List<EmotionInfo>) Optional.of(emojiPackage.mEmotions).or(Collections.<EmotionInfo>emptyList())).size();
    }

    /**
     * Reports bitmap results only; large-file results are not included.
     */
    public int getCachedCount() {
        return loadedCount.get();
    }

    public EmotionPackage getEmojis() {
        return emojiPackage;
    }

    /**
     * Implemented only by loadCallback; one call on each path marks one emotion's bitmap or large
     * file as done.
     */
    interface EmojiLoadCallback {
        void onLoaded();

        void onFileReady();
    }

}
