/*
 * Singleton that loads the emotion package list, groups it into per-type resource holders and
 * drives emoji downloads. init must run first: it stores both configs statically, sets the image
 * directory and registers the default listener. fetchEmotionInfo then opens a per-uid database on
 * the worker scheduler and subscribes to buildEmotionObservable, which tries the network, falls
 * back to the database when that fails or comes back empty, and maps the result through
 * EmotionResponseMapper. Once that succeeds mAvailable is set, and downEmojiPackage or
 * downloadEmotionResources start downloads; the query methods read the same holder map.
 */
package com.kwai.emotion;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.kwai.emotion.executor.EmotionExecutor;
import com.kwai.emotion.async.EmotionSchedulers;
import com.kwai.emotion.core.EmojiManager;
import com.kwai.emotion.core.EmotionResourceHolder;
import com.kwai.emotion.core.ThirdEmotionManager;
import com.kwai.emotion.data.EmotionPackage;
import com.kwai.emotion.data.EmotionResponse;
import com.kwai.emotion.db.DbManager;
import com.kwai.emotion.db.EmotionDbOpenHelper;
import com.kwai.emotion.db.dao.DaoMaster;
import com.kwai.emotion.db.entity.EmotionInfo;
import com.kwai.emotion.network.NetworkRetryPolicy;
import com.kwai.emotion.network.OkHttpDownloadConnection;
import com.kwai.emotion.network.PackageListApi;
import com.kwai.emotion.network.PackageListOnSubscribe;
import com.kwai.emotion.network.intercepters.ConvertToIOExceptionInterceptor;
import com.kwai.emotion.util.CollectionUtils;
import com.kwai.emotion.util.EmojiFileCacheManager;
import com.kwai.emotion.util.EmotionFileHelper;
import com.kwai.emotion.util.Preconditions;
import com.kwai.emotion.util.Predicate;
import com.kwai.emotion.util.Verify;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.greenrobot.greendao.database.Database;

public class EmotionManager {
    public static final String SCHEME = "http://";
    public static final String API = "api";
    public static final String UPLOAD = "upload";
    /**
     * Values for the big flag of getEmotionFile: true selects the big image path, false the small
     * one.
     */
    public static final boolean BIG = true;
    public static final boolean SMALL = false;

    private static final String TAG = "EmotionManager";


    private static final EmotionManager sInstance = new EmotionManager();

    /**
     * Set only by init; getContext, getAbsolutePath and the download paths dereference them, so
     * init must come first.
     */
    private static EmotionConfig sConfig;
    private static EmotionInitConfig sInitConfig;

    /**
     * Built once and reused, but the chain is cold: each subscription runs the network call, and
     * the database fallback, again.
     */
    private Observable<List<EmotionPackage>> mEmotionObservable;

    /**
     * Set true when a resource load succeeds and false when the load in fetchEmotionInfo fails;
     * the download methods check it before using the holder map.
     */
    private boolean mAvailable = false;


    /**
     * Keyed by package mType; type 1 is the emoji holder the download methods use, and
     * getAllEmotionPackage also reads type 3. A concurrent map because worker threads rebuild it
     * while callers query it.
     */
    final Map<Integer, EmotionResourceHolder> mEmotionResourceHolders = new ConcurrentHashMap<>();

    private PackageListApi mNetworkApi;

    /**
     * Names the per-user database until setUid replaces it.
     */
    private String mUid = "0";
    private String mToken;

    /**
     * Total packages of every type from the last buildResourceHolders; downloadWithCallback fires
     * onComplete when this many results have arrived.
     */
    int mPackageCount;

  public static EmotionManager getInstance() {
      return sInstance;
  }

    public void init(@NonNull EmotionConfig config,
                     @NonNull EmotionInitConfig initConfig) {
        Preconditions.checkNotNull(initConfig.getContext());
        Preconditions.checkNotNull(config.getSaveDir());
        sConfig = config;
        sInitConfig = initConfig;
        // Set before any file lookup so the path helpers resolve against the configured directory.
        EmotionFileHelper.setImageDir(sConfig.getSaveDir());

        ThirdEmotionManager.getInstance().registerListener(initConfig.getDownloadListener());
    }
    @SuppressLint("CheckResult")
    public void fetchEmotionInfo(KwaiCallback kwaiCallback) {
        EmotionSchedulers.WORKER.scheduleDirect(new Runnable() {
            @Override
            public final void run() {
                DbManager dbManager = DbManager.getInstance();
                Context context = sInitConfig.getContext();
                // Read once so the database opened below and the stored name match even if setUid
                // runs meanwhile.
                String uid = mUid;
                // 用户变化时为其打开单独的数据库
                synchronized (dbManager) {
                    // Locking the shared DbManager keeps two concurrent fetches from both opening
                    // a session; a new database is opened only when the uid differs from the
                    // current one, e.g. uid 42 after uid 0 switches to the file built from 42.
                    if (TextUtils.isEmpty(dbManager.currentStorageName) || !dbManager.currentStorageName.equals(uid)) {
                        Database writableDb = new EmotionDbOpenHelper(context, "acme_emotionPackage_" + uid + ".db").getWritableDb();
                        dbManager.session = new DaoMaster(writableDb).newSession();
                        // Checks that a session was created; the message points at storage
                        // permission.
                        Verify.verifyNotNull(dbManager.session, "check storage Permission!");
                        dbManager.currentStorageName = uid;
                    }
                }
                // The success path sets mAvailable before posting the callback, so a caller told
                // of success already sees isAvailable true; errors clear the flag and pass the
                // throwable to onError, both on the CALLBACK scheduler.
                loadEmotionResources().subscribe(new Consumer<Object>() {
                    @WorkerThread
                    private void markAvailable() {
                        mAvailable = true;
                        EmotionSchedulers.CALLBACK.scheduleDirect(MessageEntity.of(kwaiCallback));
                    }
                    @Override
                    @WorkerThread
                    public final void accept(Object t) throws Exception {
                        markAvailable();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    @WorkerThread
                    public final void accept(Throwable throwable) throws Exception {
                        String throwableMsg = "initError" + throwable.getMessage();
                        mAvailable = false;
                        EmotionSchedulers.CALLBACK.scheduleDirect(() -> {
                            kwaiCallback.onError(throwable);
                        });
                    }
                });
            }
        });
    }

    /**
     * Starts emoji downloads for the type 1 holder, reporting to a fresh listener from the init
     * config; before a successful fetchEmotionInfo it only reports an IllegalStateException with a
     * null package.
     */
    @RequiresPermission(allOf = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void downEmojiPackage(){
        // Points the file cache at the save directory on every call, before any download can write
        // to it.
        EmojiFileCacheManager.getInstance().init(sConfig.getSaveDir());
        if (mAvailable) {
            EmotionResourceHolder holder = mEmotionResourceHolders.get(1);

            EmojiManager.getInstance().initEmojis(holder, sInitConfig.getDownloadListener());
        } else {
            sInitConfig.getDownloadListener().onError(null, new IllegalStateException("not available: invoke `#fetchEmotionInfo()` or check `#isAvailable()`"));
        }
    }

    private static Observable<Map<Integer, EmotionResourceHolder>> loadEmotionResources() {
        return EmotionManager.getInstance().buildEmotionObservable();
    }


    /**
     * Takes effect at the next fetchEmotionInfo, which switches to the database named by the new
     * uid.
     */
    public void setUid(String uid,String token){
        mUid = uid;
        mToken = token;
    }

    public String getToken(){
        return mToken;
    }

    @Deprecated
    @SuppressLint("CheckResult")
    @RequiresPermission(allOf = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void downloadEmotionResources(@Nullable final DownloadCallback callback) {
        // If resources aren't loaded yet, loads them first and downloads on success. Without init
        // it only prints a stack trace and returns. A load failure is reported to the callback.
        if (!mAvailable){
            if (sConfig == null || sInitConfig == null) {
                IllegalStateException ex = new IllegalStateException("EmotionManager: download before init.");
                ex.printStackTrace();
                return;
            }
        // Subscribing here runs the load on the worker scheduler; on success the downloads start
        // from that thread.
        loadEmotionResources().subscribe(new Consumer<Object>() {
                private void markAvailable() {
                    mAvailable = true;
                    downloadWithCallback(callback);
                }
                @Override
                public final void accept(Object t) throws Exception {
                    markAvailable();
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable error) throws Exception {
                    error.getMessage();
                    // A failed load still ends with onComplete, so callers get a completion signal
                    // on both paths.
                    if (callback != null) {
                        callback.onError(null, error);
                        callback.onComplete();
                    }
            }
            });
            return;
        }
        downloadWithCallback(callback);
    }

    /**
     * Both EmojiManager and ThirdEmotionManager report into one listener sharing one counter:
     * every success or error counts, and each result at or past mPackageCount calls onComplete.
     * Example: with 3 packages, two successes then one error trigger onComplete on the third
     * result. With a null callback nothing is counted.
     */
    private void downloadWithCallback(DownloadCallback callback) {
        EmotionResourceHolder holder = this.mEmotionResourceHolders.get(1);
        AtomicInteger successPack = new AtomicInteger(0);
        OnEmotionDownloadListener listener = new OnEmotionDownloadListener() {
            @Override
            public final void onComplete(EmotionPackage emotionPackage) {
                if (callback != null) {
                    callback.onSuccess(emotionPackage);
                    if (successPack.incrementAndGet() >= mPackageCount) {
                        callback.onComplete();
                    }
                }
            }

            @Override
            public final void onError(EmotionPackage emotionPackage, Throwable error) {
                if (callback != null) {
                    callback.onError(emotionPackage, error);
                    if (successPack.incrementAndGet() >= mPackageCount) {
                        callback.onComplete();
                    }
                }
            }
        };
        EmojiManager.getInstance().initEmojis(holder, listener);
        ThirdEmotionManager.getInstance().initAllEmotions(listener);
    }


    public boolean isAvailable() {
        return mAvailable;
    }

    /**
     * True only when third-party emotions are ready and the emoji cache is complete.
     */
    public boolean isResourceDownload() {
        return isThirdEmotionReady() && isDownloadComplete();
    }

    /**
     * Without an emoji holder or its primary package, the answer comes from the third-party check;
     * once one exists, only that package's id can return true, and only with a complete cache.
     */
    public boolean isResourceDownload(String id) {
        if (mEmotionResourceHolders.get(1) == null) {
            return isThirdEmotionReadyById(id);
        } else if (mEmotionResourceHolders.get(1).getEmotionPackage() == null) {
            return isThirdEmotionReadyById(id);
        } else {
          return TextUtils.equals(mEmotionResourceHolders.get(1).getEmotionPackage().mId, id) && isDownloadComplete();
        }
    }

    private static boolean isThirdEmotionReady() {
        return ThirdEmotionManager.getInstance().thirdEmotionReady();
    }

    private static boolean isThirdEmotionReadyById(String id) {
        return ThirdEmotionManager.getInstance().thirdEmotionReady(id);
    }

    /**
     * Compares the primary emoji package's emotion count against both the file cache and the
     * in-memory drawable cache; e.g. 120 emotions with 120 files but 119 drawables gives false. A
     * missing holder or an empty package list gives false.
     */
    private boolean isDownloadComplete() {
        boolean eq = false;
        if ( mEmotionResourceHolders.get(1) == null || CollectionUtils.isEmpty(mEmotionResourceHolders.get(1).getEmotionPackages())) {
            return false;
        }
            int packageInfoCount = mEmotionResourceHolders.get(1).getEmotionPackage().mEmotions.size();
          int count = EmojiFileCacheManager.getInstance().cacheCount(true);
          int countDrawable = EmojiManager.getInstance().getCachedCount();
          if (count >= packageInfoCount && countDrawable >= packageInfoCount) {
              eq = true;
          } else {
              eq = false;
          }
        return  eq;
    }

    public EmotionConfig getConfig() {
        return sConfig;
    }
    /**
     * 获取所有的表情包packageInfo
     */
    public List<EmotionPackage> getAllEmotionPackage() {
        // Builds a new list on each call: type 1 packages first, then type 3; other types are not
        // included.
        final List<EmotionPackage> allPackage = new ArrayList<>();
        EmotionResourceHolder holder = getResourceHolder(1);
        if (holder != null) {
            allPackage.addAll(holder.getEmotionPackages());
        }
        holder = getResourceHolder(3);
        if (holder != null) {
            allPackage.addAll(holder.getEmotionPackages());
        }
        return allPackage;
    }
    /**
     * 获取指定类别的所有表情包
     */
    public List<EmotionPackage> getEmotionPackagesByType(int type) {
        // An absent or null holder yields Collections.emptyList(), which rejects modification.
        if (mEmotionResourceHolders.containsKey(type) && mEmotionResourceHolders.get(type) != null) {
            return mEmotionResourceHolders.get(type).getEmotionPackages();
        }
        return Collections.emptyList();
    }


    @Nullable
    public EmotionPackage getEmotionPackageByType(int type) {
        if (mEmotionResourceHolders.containsKey(type) && mEmotionResourceHolders.get(type) != null) {
            return mEmotionResourceHolders.get(type).getEmotionPackage();
        }
        return null;
    }

    @NonNull
    public File getEmotionFile(@NonNull EmotionInfo emotion, boolean big) {
        Preconditions.checkNotNull(emotion);
        return getEmotionFile(emotion.mType, emotion.mEmotionPackageId, emotion.mId, big);
    }

    @NonNull
    public File getEmotionFile(int type, String packageId, String itemId, boolean big) {
        String path;
        // Emoji files are keyed by item id alone; other types need the package id too, and big
        // picks the big or small path.
        if (type == 1) {
            path = EmotionFileHelper.getEmojiImgPath(itemId, big);
        } else {
            path = big ? EmotionFileHelper.getEmotionBigImgPath(packageId, itemId) :
                    EmotionFileHelper.getEmotionSmallImgPath(packageId, itemId);
        }
        return new File(path);
    }

    @Nullable public EmotionInfo getEmotion(int type, final String packageId, final String Id) {
        if (type == 1) {
            return EmojiManager.getInstance().getEmoji(Id);
        } else {
            // Stops at the first package whose id matches and returns its first emotion with the
            // requested id, or null; a later package with the same id is never searched.
            List<EmotionPackage> emotionPackages = mEmotionResourceHolders.get(type).getEmotionPackages();
            for (EmotionPackage emotionPackage : emotionPackages) {
                if (TextUtils.equals(emotionPackage.getMId(), packageId)) {
                    Collection<EmotionInfo> emotions = CollectionUtils.filter(emotionPackage.mEmotions, new Predicate<EmotionInfo>() {
                        @Override
                        public boolean apply(@NonNull EmotionInfo object) {
                            return TextUtils.equals(object.mId, Id);
                        }
                    });
                    return  emotions.isEmpty() ? null : emotions.iterator().next();
                }
            }
        }
        return null;
    }

    /**
     * Synchronized so concurrent callers create and share a single PackageListApi.
     */
    final synchronized PackageListApi getNetworkApi() {
      if (mNetworkApi == null) {
        mNetworkApi = new PackageListApi();
      }

      return mNetworkApi;
    }

    @Deprecated
    private static void setupFileDownloader(Context context) {
        FileDownloader.setupOnApplicationOnCreate((Application) context)
                .connectionCreator(new OkHttpDownloadConnection.OkHttpConnectionCreator(createHttpClientBuilder()))
                .commit();
    }

    /**
     * Connect timeout 10 s; a read timeout of 0 means OkHttp never times out reads; the pool keeps
     * up to 6 idle connections for 60 s.
     */
    private static OkHttpClient.Builder createHttpClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new ConvertToIOExceptionInterceptor()).readTimeout(0L, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(6, 60000L, TimeUnit.MILLISECONDS));
    }

    /**
     * 1.先从Network加载所有配置文件(并保存至DB)
     * 2.创建表情 Holder
     */
    private synchronized Observable<Map<Integer, EmotionResourceHolder>> buildEmotionObservable() {
      if (!mEmotionResourceHolders.isEmpty()) {

      }
      // The non-empty checkers turn an empty result into an error: an empty or failed network load
      // falls back to the database, and an empty database result reaches the subscriber as an
      // IllegalStateException.
      if (this.mEmotionObservable == null) {
        this.mEmotionObservable = Observable.fromCallable(new NetworkPackageCallable(EmotionManager.this))
            .doOnNext(createNonEmptyChecker("network"))
            .onErrorResumeNext(Observable.fromCallable(() -> {
              return DbManager.getInstance().getSession().getEmotionPackageDao().loadAll();
            })).doOnNext(createNonEmptyChecker("db"))
            .subscribeOn(EmotionSchedulers.WORKER);
      }

      // Synchronized so the shared chain is created once; each call adds a fresh mapping step that
      // turns the package list into the per-type holder map.
      return this.mEmotionObservable
          .map(new EmotionResponseMapper(EmotionManager.this))
          .subscribeOn(EmotionSchedulers.WORKER);
    }

    private Observable<List<EmotionPackage>> buildPackageObservable() {
      if (this.mEmotionObservable == null) {
        this.mEmotionObservable = Observable.fromCallable(new NetworkPackageCallable(EmotionManager.this))
            .doOnNext(createNonEmptyChecker("network"))
            .onErrorResumeNext(Observable.fromCallable(() -> {
              return DbManager.getInstance().getSession().getEmotionPackageDao().loadAll();
            })).doOnNext(createNonEmptyChecker("db"))
            .subscribeOn(EmotionSchedulers.WORKER);
      }

      return this.mEmotionObservable;
    }

    /**
     * Rejects null or empty lists by throwing IllegalStateException, which moves the chain onto
     * its error path.
     */
    private static <T> Consumer<List<T>> createNonEmptyChecker(String from) {
      return list -> {
        if (CollectionUtils.isEmpty(list)) {
          new StringBuilder().append(from).append(" success but result empty.");
          throw new IllegalStateException();
        }
      };
    }

    @WorkerThread
    private static Observable<List<EmotionPackage>> loadPackagesFromDb() {
      return Observable.fromCallable(() -> {
        return DbManager.getInstance().getSession().getEmotionPackageDao().loadAll();
      });
    }

    /**
     * Blocks the calling thread until the first mapped result arrives from the NETWORK scheduler,
     * after the retries of NetworkRetryPolicy; an error that outlasts them is thrown from
     * blockingFirst.
     */
    @WorkerThread
    List<EmotionPackage> fetchPackagesFromNetwork() {
      PackageListApi networkApi = getNetworkApi();

      return Observable.create(new PackageListOnSubscribe(networkApi))
          .retryWhen(new NetworkRetryPolicy())
          .subscribeOn(EmotionSchedulers.NETWORK)
          .map(new IoUtils(this)).blockingFirst();
    }

    /**
     * Returns the list at once and writes it to the database on EmotionExecutor, so a database
     * fallback read soon after may not yet see it.
     */
    static List<EmotionPackage> handleNetworkResponse(EmotionResponse response) {
      new StringBuilder("load form network: size=").append(response.mEmotionPackageList.size());
      EmotionExecutor.submit(() -> persistPackages(response));
      return response.mEmotionPackageList;
    }

    static final void persistPackages(EmotionResponse response) {
      // One transaction replaces rows with matching keys and inserts the rest.
      DbManager.getInstance().getSession().getEmotionPackageDao().insertOrReplaceInTx(response.mEmotionPackageList);
    }

    /**
     * Rebuilds the shared map in place: it clears it, then groups packages by mType, so readers
     * can briefly see it empty. Example: packages a (type 1), b and c (type 3) give {1:[a], 3:[b,
     * c]} and mPackageCount 3. The live map itself is returned.
     */
    Map<Integer, EmotionResourceHolder> buildResourceHolders(List<EmotionPackage> it) {
      new StringBuilder("load form network: size=").append(it.size());
      mEmotionResourceHolders.clear();

      mPackageCount = 0;
      for (EmotionPackage packageInfo : it) {
        mPackageCount++;
        EmotionResourceHolder holder = mEmotionResourceHolders.get(packageInfo.mType);
        if (holder != null) {
          holder.addEmotionPackage(packageInfo.mId, packageInfo);
        } else {
          holder = new EmotionResourceHolder();
          holder.addEmotionPackage(packageInfo.mId, packageInfo);
          mEmotionResourceHolders.put(packageInfo.mType, holder);
        }
      }
      return mEmotionResourceHolders;
    }

    private EmotionResourceHolder getResourceHolder(int type) {
        return mEmotionResourceHolders.get(type);

    }

    public static Context getContext() {
        return sInitConfig.getContext();
    }

    public int getPackageCount() {
        return mPackageCount;
    }

    public static String getAbsolutePath() {
        return sConfig.getSaveDir();
    }

  /**
   * onComplete is optional; downloadWithCallback calls it once the result count reaches the
   * package count, and a failed load calls it after onError.
   */
  public static abstract class DownloadCallback {
      public void onComplete() {}

      public abstract void onSuccess(EmotionPackage emotionPackage);
      public abstract void onError(EmotionPackage emotionPackage, Throwable error);
  }

    @SuppressWarnings("all")
  private static final class EmptyListFunction<T> implements Function<Object, List<T>> {

    @Override public List<T> apply(Object ignore) throws Exception {
      return Collections.emptyList();
    }
  }

}
