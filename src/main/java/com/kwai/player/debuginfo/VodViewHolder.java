/*
 * Drives an on-demand video debug overlay: ButterKnife binds every annotated view from the root
 * passed in, five tab buttons switch between five content panes, and updateDebugInfo() copies a
 * DebugInfoSnapshot's QoS values into texts, colours and progress bars. The constructor wires the
 * tab and cache-scope buttons. reset() restores placeholders and builds the cache speed tracker.
 * The tracker is only created in reset(), so reset() has to run before setDepth() or before an
 * updateDebugInfo() call that has caching enabled and is not reading a cached file. selectedTab
 * and mCacheBytesLimit are static, so every instance shares them.
 */
package com.kwai.player.debuginfo;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beiing.leafchart.LeafLineChart;
import com.kwai.cache.AwesomeCache;
import com.kwai.player.debuginfo.model.AppVodQosDebugInfoNew;
import com.kwai.player.debuginfo.model.DebugInfoSnapshot;

import tv.danmaku.ijk.media.player.R;

import java.util.Locale;

/**
 * 点播QoS信息浮层
 */
class VodViewHolder extends BaseDebugInfoViewHolder {

    private static final String TAG = "VodViewHolder";

    /**
     * Shows cached bytes as a percentage of mCacheBytesLimit, filled in by updateDebugInfo().
     */
    @BindView(R.id.pb_total_cache_ratio)
    ProgressBar mPbTotalCacheRatio;
    /**
     * Primary progress is the play position as a percentage of the duration; secondary progress is
     * the playable (buffered) duration as a percentage of the duration.
     */
    @BindView(R.id.pb_play_progress)
    ProgressBar mPbPlayProgress;
    @BindView(R.id.pb_cur_dl_progress)
    ProgressBar mPbCurrentDownloadProgress;
    /**
     * setShown() toggles this root between VISIBLE and GONE.
     */
    @BindView(R.id.kwai_player_debug_info_vod_root)
    View mRootDebugInfo;
    @BindView(R.id.tv_val_input_url)
    TextView mInputUrl;
    @BindView(R.id.tv_val_meta_video_codec)
    TextView mTvVideoCodec;
    @BindView(R.id.tv_val_meta_comment)
    TextView mTvMetaComment;
    @BindView(R.id.tv_val_playing_uri)
    TextView mTvPlayingUri;
    @BindView(R.id.tv_val_av_queue_status)
    TextView mAVQueueStatus;
    /////////////////////// TabButtons ////////////////////////
    @BindView(R.id.tab_btn_basic)
    View mTabBtnBasic;
    /**
     * Tab buttons and the content panes below are paired by selectTab(), which selects only the
     * button whose TAB_ constant matches and shows only the matching pane.
     */
    @BindView(R.id.tab_btn_net)
    View mTabBtnNet;
    @BindView(R.id.tab_btn_debugger)
    View mTabBtnDebugger;
    @BindView(R.id.tab_btn_config_detail)
    View mTabBtnConfigDetail;
    @BindView(R.id.tab_btn_vod_adaptive)
    View mTabBtnVodAdaptive;

    ///////////////////////////// TabContent ////////////////////////////////////
    @BindView(R.id.kwai_player_debug_info_vod_basic)
    View mDebugInfoVodBasic;
    @BindView(R.id.kwai_player_debug_info_vod_net)
    View mDebugInfoVodNet;
    @BindView(R.id.kwai_player_debug_info_vod_debugger)
    View mDebugInfoVodDebugger;
    @BindView(R.id.kwai_player_debug_info_vod_config_detail)
    View mDebugInfoVodConfigDetail;
    @BindView(R.id.kwai_player_debug_info_vod_adaptive)
    View mDebugInfoVodAdaptive;

    @BindView(R.id.tv_val_media_type)
    TextView mMediaType;
    @BindView(R.id.tv_val_meta_dimen_fps_kps)
    TextView mTvDimenFpsKps;
    @BindView(R.id.tv_val_meta_audio_codec)
    TextView mTvAudioCodec;
    @BindView(R.id.tv_val_sdk_version)
    TextView mTvSdkVer;
    @BindView(R.id.tv_val_first_render)
    TextView mTvFirstRender;
    @BindView(R.id.tv_val_player_status)
    TextView mTvPlayerStatus;
    @BindView(R.id.tv_val_block_info)
    TextView mTvBlockInfo;
    @BindView(R.id.tv_val_position_duration)
    TextView mTvPosiotionDuration;
    @BindView(R.id.tv_val_extra_info_of_app)
    TextView mTvExtraAppInfo;
    @BindView(R.id.tv_val_retry_info)
    TextView mTvRetryInfo;
    @BindView(R.id.tv_val_memory_info)
    TextView mTvMemoryInfo;
    @BindView(R.id.tv_val_cpu_info)
    TextView mTvCpuInfo;

    @BindView(R.id.tv_val_preload)
    TextView mTvPreLoad;
    @BindView(R.id.tv_val_host_ip)
    TextView mTvHostIp;
    @BindView(R.id.tv_val_dcc_status)
    TextView mTvDccStatus;
    @BindView(R.id.tv_val_dcc_alg_status)
    TextView mTvDccAlgStatus;
    @BindView(R.id.tv_val_start_play_block_status)
    TextView mTvStartPlayBlockStatus;

    @BindView(R.id.tv_val_first_screen)
    TextView mTvFirstScreen;
    @BindView(R.id.tv_val_first_screen_detail)
    TextView mTvFirstScreenDetail;

    /**
     * The scope buttons halve or double the cache V2 scope size through AwesomeCache; see
     * bindScopeListeners().
     */
    @BindView(R.id.tv_scope_up)
    TextView mTvScopeUp;
    @BindView(R.id.tv_scope_down)
    TextView mTvScopeDown;
    @BindView(R.id.tv_val_cache_total_space_info)
    TextView mTvCacheTotalSpace;
    @BindView(R.id.tv_val_download_status)
    TextView mTvDownloadStatus;
    @BindView(R.id.tv_val_caching_info)
    TextView mTvCachingInfo;
    @BindView(R.id.tv_section_native_cache)
    TextView mSectionNativeCache;
    /**
     * Stays GONE after reset() until an update arrives with caching enabled.
     */
    @BindView(R.id.leaf_chart_cache_speed)
    LeafLineChart mCacheSpeedChart;
    @BindView(R.id.tv_clear_cache)
    TextView mTvClearCache;
    @BindView(R.id.tv_cache_v2_info)
    TextView mTvCacheV2Info;

    @BindView(R.id.tv_val_vod_p2sp_status)
    TextView mTvVodP2spStatus;
    @BindView(R.id.tv_val_vod_adaptive_info)
    TextView mTvVodAdaptiveInfo;

    @BindView(R.id.tv_val_player_configs)
    TextView mTvPlayerConfigs;

    /**
     * Static, so it is fetched once for all instances; while it is still zero or negative it is
     * queried again on each update.
     */
    private static long mCacheBytesLimit;
    private final Context mContext;

    /**
     * Binding must come first because every later step touches bound views; bindTabListeners()
     * then reapplies the shared selectedTab, so a new overlay opens on the last chosen tab.
     */
    public VodViewHolder(Context context, View root) {
        super();
        mContext = context;
        ButterKnife.bind(this, root);
        disableInfoViews();
        bindTabListeners();
        bindScopeListeners();
    }

    /**
     * Only the basic and config-detail panes are disabled; their visibility is still left to
     * selectTab().
     */
    private void disableInfoViews() {
        mDebugInfoVodConfigDetail.setEnabled(false);
        mDebugInfoVodBasic.setEnabled(false);
    }

    private void bindTabListeners() {
        mTabBtnBasic.setOnClickListener(v -> selectTab(TAB_BASIC));
        mTabBtnDebugger.setOnClickListener(v -> selectTab(TAB_DEBUGGER));
        mTabBtnNet.setOnClickListener(v -> selectTab(TAB_NET));
        mTabBtnConfigDetail.setOnClickListener(v -> selectTab(TAB_CONFIG_DETAIL));
        mTabBtnVodAdaptive.setOnClickListener(v -> selectTab(TAB_VOD_ADAPTIVE));
        // Applies the current static selection immediately instead of waiting for a click.
        selectTab(selectedTab);
    }

    /**
     * The bounds are checked before the value changes. For example, from 1M, scope-down goes to
     * 512K, then 256K, and then stops; from 300K it goes once to 150K. Scope-up from 4M reaches 8M
     * and then stops.
     */
    private void bindScopeListeners() {
        mTvScopeDown.setOnClickListener(v -> {
            long scopeMaxBytes = AwesomeCache.getCacheV2ScopeMaxBytes();
            // 最小256K
            if (scopeMaxBytes > (1024 * 256)) {
                AwesomeCache.setCacheV2ScopeMaxBytes(scopeMaxBytes / 2);
            }
        });
        mTvScopeUp.setOnClickListener(v -> {
            long scopeMaxBytes = AwesomeCache.getCacheV2ScopeMaxBytes();
            // 最大8M
            if (scopeMaxBytes < (1024 * 1024 * 8)) {
                AwesomeCache.setCacheV2ScopeMaxBytes(scopeMaxBytes * 2);
            }
        });

        // Clears the cache directory at once, without confirmation.
        mTvClearCache.setOnClickListener(v -> {
            AwesomeCache.clearCacheDir();
        });
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no layout space; the flag is kept
     * for isShown().
     */
    @Override
    final void setShown(boolean shown_) {
        shown = shown_;
        mRootDebugInfo.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    final boolean isShown() {
        return shown;
    }

    /**
     * Only the views listed here go back to the placeholder string. SDK version, app extra and
     * retry info, memory, CPU, DCC algorithm, P2SP, adaptive, config and cache V2 texts keep their
     * last values until the next update.
     */
    @Override
    public final void reset() {
        int placeHolderId = tv.danmaku.ijk.media.player.R.string.default_na_value;
        mMediaType.setText(placeHolderId);
        mInputUrl.setText(placeHolderId);
        mTvHostIp.setText(placeHolderId);
        mTvPreLoad.setText(placeHolderId);
        mTvDimenFpsKps.setText(placeHolderId);
        mTvVideoCodec.setText(placeHolderId);
        mTvAudioCodec.setText(placeHolderId);
        mTvFirstRender.setText(placeHolderId);
        mTvPlayerStatus.setText(placeHolderId);
        mTvBlockInfo.setText(placeHolderId);
        mTvPosiotionDuration.setText(placeHolderId);
        mAVQueueStatus.setText(placeHolderId);
        mTvDccStatus.setText(placeHolderId);
        mTvStartPlayBlockStatus.setText(placeHolderId);
        mTvFirstScreen.setText(placeHolderId);
        mTvFirstScreenDetail.setText(placeHolderId);
        mTvCacheTotalSpace.setText(placeHolderId);
        mTvCachingInfo.setText(placeHolderId);
        mTvPlayingUri.setText(placeHolderId);
        mTvMetaComment.setText(placeHolderId);
        // Only the primary progress of these two bars is cleared; secondary play progress and the
        // total cache ratio bar keep their values.
        mPbPlayProgress.setProgress(0);
        mPbCurrentDownloadProgress.setProgress(0);
        // Restores the label because updateDebugInfo() may switch it to "not used" and never
        // switches it back itself.
        mSectionNativeCache.setText(tv.danmaku.ijk.media.player.R.string.section_cache_used);

        // A fresh tracker drops the previous speed history. Hiding the chart here makes the next
        // cache-enabled update call show() again, because that call runs only when the chart is
        // not visible.
        cacheSpeedTracker = new CacheSpeedTracker(mContext.getResources(), mCacheSpeedChart);
        mCacheSpeedChart.setVisibility(View.GONE);
        mTvDownloadStatus.setVisibility(View.GONE);
        mTvCachingInfo.setVisibility(View.GONE);

    }

    /**
     * An index outside 0 to 4 deselects every button and hides every pane, but it is still stored
     * as selectedTab.
     */
    @Override
    public final void selectTab(final int index) {
        mTabBtnBasic.setSelected(index == TAB_BASIC);
        mTabBtnNet.setSelected(index == TAB_NET);
        mTabBtnDebugger.setSelected(index == TAB_DEBUGGER);
        mTabBtnConfigDetail.setSelected(index == TAB_CONFIG_DETAIL);
        mTabBtnVodAdaptive.setSelected(index == TAB_VOD_ADAPTIVE);

        mDebugInfoVodBasic.setVisibility(index == TAB_BASIC ? View.VISIBLE : View.GONE);
        mDebugInfoVodNet.setVisibility(index == TAB_NET ? View.VISIBLE : View.GONE);
        mDebugInfoVodDebugger.setVisibility(index == TAB_DEBUGGER ? View.VISIBLE : View.GONE);
        mDebugInfoVodConfigDetail.setVisibility(index == TAB_CONFIG_DETAIL ? View.VISIBLE : View.GONE);
        mDebugInfoVodAdaptive.setVisibility(index == TAB_VOD_ADAPTIVE ? View.VISIBLE : View.GONE);
        // Stored statically so other instances and later constructors reuse this tab.
        selectedTab = index;
    }

    /**
     * Writes straight into the tracker created by reset().
     */
    @Override
    public final void setDepth(long depth) {
        cacheSpeedTracker.depth = depth;
    }

    @Override
    final void setExtraAppInfo(String msg) {
        mTvExtraAppInfo.setText(msg);
    }

    @Override
    final void setAppPlayRetryInfo(String info) {
        mTvRetryInfo.setText(info);
    }

    /**
     * The media type starts as a fixed label and is replaced only when qosInfo is present; with a
     * null qosInfo nothing else on the overlay changes. baseInfo is dereferenced without a check
     * whenever qosInfo is non-null.
     */
    @Override
    public final void updateDebugInfo(DebugInfoSnapshot info) {
        mMediaType.setText("普通直播");
        AppVodQosDebugInfoNew qosInfo = info.qosInfo;
        if (qosInfo != null) {
            mMediaType.setText(String.format(Locale.US, "短视频 | 转码类型 : %s | 协议：%s", qosInfo.transcodeType, qosInfo.httpVersion));
            mInputUrl.setText(info.baseInfo.inputUrl);
            mTvSdkVer.setText(info.mSdkVersion);



            // The bitrate is divided by 1024 before display, for example 2,000,000 shows as 1953
            // kbps.
            mTvDimenFpsKps.setText(String.format(Locale.US, "%dx%d | fps:%4.1f | 总码率:%d kbps",
                    qosInfo.metaWidth, qosInfo.metaHeight,qosInfo.metaFps,qosInfo.bitrate / 1024));
            mTvVideoCodec.setText(qosInfo.metaVideoDecoderInfo);
            mTvAudioCodec.setText(qosInfo.metaAudioDecoderInfo);
            mTvMetaComment.setText(qosInfo.metaComment);
            mTvFirstRender.setText(String.format(Locale.US, "%dms", qosInfo.firstScreenWithoutAppCost));
            // A loop count of 0 is shown as the infinite label; any other count is printed as is.
            mTvPlayerStatus.setText(String.format(Locale.US, "%s | Loop:%s | %s",
                    qosInfo.currentState,
                    qosInfo.ffpLoopCnt == 0 ? "无限" : String.valueOf(qosInfo.ffpLoopCnt),
                    qosInfo.fullErrorMsg));
            mTvBlockInfo.setText(qosInfo.blockStatus);
            // Multiplying by 100 before dividing keeps the percentage whole; for example 30,000 ms
            // of 120,000 ms gives 25. A duration of zero or less shows 0 instead of dividing by
            // it.
            mPbPlayProgress.setProgress(qosInfo.metaDurationMs <= 0 ? 0 : (int) (qosInfo.currentPositionMs * 100 / qosInfo.metaDurationMs));
            mPbPlayProgress.setSecondaryProgress(qosInfo.playableDurationMs <= 0 || qosInfo.metaDurationMs <= 0 ? 0 : (int) (qosInfo.playableDurationMs * 100 / qosInfo.metaDurationMs));
            // Milliseconds become seconds with two decimals, for example 30,000 shows as 30.00s.
            mTvPosiotionDuration.setText(String.format(Locale.US, "%3.2fs/%3.2fs", qosInfo.currentPositionMs / 1000f, qosInfo.metaDurationMs / 1000f));

            // The text colour is only set when preload is on; when it is off, the view keeps
            // whatever colour it had before.
            if (qosInfo.usePreLoad) {
                mTvPreLoad.setText(String.format(Locale.US,
                        "%dms/%dms | %s | 运行中Player个数:%d",
                        qosInfo.preLoadedMsWhenAbort,
                        qosInfo.preLoadMs,
                        qosInfo.preLoadFinish ? "完成" : "未完成",
                        qosInfo.alivePlayerCnt));
                mTvPreLoad.setTextColor(qosInfo.preLoadFinish ?
                        mContext.getResources().getColor(tv.danmaku.ijk.media.player.R.color.status_finished) :
                        mContext.getResources().getColor(tv.danmaku.ijk.media.player.R.color.status_fail));
            } else {
                mTvPreLoad.setText(String.format(Locale.US, "%s | 运行中Player个数:%d", "未开启", qosInfo.alivePlayerCnt));
            }

            // The colour follows whether the start-play block was used: the finished colour when
            // it was, the disabled colour otherwise.
            mTvStartPlayBlockStatus.setTextColor(mContext.getResources().getColor(qosInfo.startPlayBlockUsed ?
                    tv.danmaku.ijk.media.player.R.color.debug_info_download_status_finish : tv.danmaku.ijk.media.player.R.color.status_disabled));
            mTvStartPlayBlockStatus.setText(qosInfo.startPlayBlockStatus);

            // With the config off the text is white; with it on, green-like finished or fail
            // colour depends on whether the algorithm was actually used.
            if (qosInfo.dccAlgConfigEnabled) {
                mTvDccAlgStatus.setTextColor(mContext.getResources().getColor(qosInfo.dccAlgUsed? tv.danmaku.ijk.media.player.R.color.status_finished:tv.danmaku.ijk.media.player.R.color.status_fail));
            } else {
                mTvDccAlgStatus.setTextColor(mContext.getResources().getColor(tv.danmaku.ijk.media.player.R.color.text_white));
            }
            mTvDccAlgStatus.setText(qosInfo.dccAlgStatus);
            mAVQueueStatus.setText(qosInfo.avQueueStatus);
            mTvMemoryInfo.setText(qosInfo.memoryInfo);
            mTvCpuInfo.setText(qosInfo.cpuInfo);
            mTvFirstScreen.setText(String.format(Locale.US, "%dms", qosInfo.firstScreenWithoutAppCost));
            mTvFirstScreenDetail.setText(qosInfo.firstScreenStepCostInfo);
            mTvDccStatus.setText(qosInfo.dccStatus);
            // HttpDns counts as used whenever host is non-null; a null server IP prints as an
            // empty last field.
            mTvHostIp.setText(String.format(Locale.US, "HttpDns:%s | %s | %s",
                    qosInfo.host == null ? "未使用" : "使用",
                    qosInfo.domain,
                    qosInfo.serverIp == null ? "" : qosInfo.serverIp
            ));
            // The limit is read lazily; while it stays at zero or below, the ratio shows 0 to
            // avoid dividing by zero.
            if (mCacheBytesLimit <= 0) {
                mCacheBytesLimit = AwesomeCache.getCacheBytesLimit();
            }
            long cachedBytes = AwesomeCache.getCachedBytes();
            mPbTotalCacheRatio.setProgress(mCacheBytesLimit <= 0 ? 0 : (int) (cachedBytes * 100 / mCacheBytesLimit));
            // Cached bytes show with two decimals while the limit is whole megabytes, for example
            // 52,428,800 cached bytes of a 512 MB limit reads 50.00MB/512MB.
            mTvCacheTotalSpace.setText(String.format(Locale.US, "%.2fMB/%dMB", cachedBytes * 1f / (1024 * 1024), mCacheBytesLimit / (1024 * 1024)));

            // A total of zero or less gives 0 so the percentage never divides by zero.
            mPbCurrentDownloadProgress.setProgress(qosInfo.cacheTotalBytes <= 0 ? 0 : (int) (qosInfo.cacheDownloadedBytes * 100 / qosInfo.cacheTotalBytes));
            mTvCachingInfo.setText(String.format(Locale.US, "%4.2fMB/%4.2fMB", 1f * qosInfo.cacheDownloadedBytes / BYTES_PER_MB, 1f * qosInfo.cacheTotalBytes / BYTES_PER_MB));

            // The chart, download status and caching info become visible, and show() is called,
            // only on the first enabled update after they were hidden.
            if (qosInfo.cacheEnabled) {
                if (mCacheSpeedChart.getVisibility() != View.VISIBLE) {
                    mCacheSpeedChart.setVisibility(View.VISIBLE);
                    mCacheSpeedChart.show();
                    mTvDownloadStatus.setVisibility(View.VISIBLE);
                    mTvCachingInfo.setVisibility(View.VISIBLE);
                }
                // Speed samples are skipped while reading a cached file, so local reads are not
                // plotted as download speed.
                if (!qosInfo.cacheIsReadingCachedFile) {
                    cacheSpeedTracker.updateSpeed(qosInfo.downloadCurrentSpeedKbps);
                }

                // An error code of 0 or a stop reason of 1 counts as healthy: finished colour when
                // reading a cached file, downloading colour otherwise; anything else gets the fail
                // colour.
                if (qosInfo.cacheErrorCode == 0 || qosInfo.cacheStopReason == 1) {
                    if (qosInfo.cacheIsReadingCachedFile) {
                        mTvDownloadStatus.setTextColor(mContext.getResources().getColor(tv.danmaku.ijk.media.player.R.color.debug_info_download_status_finish));
                    } else {
                        mTvDownloadStatus.setTextColor(mContext.getResources().getColor(tv.danmaku.ijk.media.player.R.color.debug_info_download_status_downloading));

                    }
                } else {
                    mTvDownloadStatus.setTextColor(mContext.getResources().getColor(tv.danmaku.ijk.media.player.R.color.debug_info_download_status_fail));
                }

                mTvDownloadStatus.setText(qosInfo.getPrettyDownloadSpeedInfo());

                mTvCacheV2Info.setText(info.baseInfo.cacheV2Info);
            } else {
                // When caching is off only the section label changes; the chart and status views
                // stay as reset() left them.
                mSectionNativeCache.setText(tv.danmaku.ijk.media.player.R.string.section_cache_not_used);
            }

            mTvPlayingUri.setText(qosInfo.cacheCurrentReadingUri);
            // When P2SP is off the status text is replaced by a fixed notice in the disabled
            // colour.
            if (qosInfo.vodP2spEnabled) {
                mTvVodP2spStatus.setTextColor(mContext.getResources().getColor(tv.danmaku.ijk.media.player.R.color.text_white));
                mTvVodP2spStatus.setText(qosInfo.vodP2spStatus);
            } else {
                mTvVodP2spStatus.setTextColor(mContext.getResources().getColor(tv.danmaku.ijk.media.player.R.color.status_disabled));
                mTvVodP2spStatus.setText("Not enabled");
            }
            mTvVodAdaptiveInfo.setText(qosInfo.vodAdaptiveInfo);
            mTvPlayerConfigs.setText(info.baseInfo.getPrettySingleText());
        }
    }

    private static final int LAYOUT_WIDTH_96 = 96;
    private static final int LAYOUT_HEIGHT_48 = 48;
    private static final int YEAR_OFFSET = 1900;

    private int bufferSize = 1024;
    private static final int BYTES_PER_KB = 1024;
    /**
     * 1024 × 1024 = 1,048,576 bytes, used to turn the caching byte counts into megabytes.
     */
    private static final int BYTES_PER_MB = BYTES_PER_KB * BYTES_PER_KB;

    private static final int TAB_BASIC = 0;
    /**
     * Static and shared by every instance; selectTab() overwrites it and the constructor reapplies
     * it.
     */
    static int selectedTab = TAB_BASIC;
    static final int TAB_DEBUGGER = 1;
    private static final int TAB_NET = 2;
    private static final int TAB_CONFIG_DETAIL = 3;
    private static final int TAB_VOD_ADAPTIVE = 4;
    /**
     * Created only in reset(); setDepth() and updateSpeed() depend on it.
     */
    private CacheSpeedTracker cacheSpeedTracker;
    /**
     * Mirrors the root view's visibility as last set through setShown().
     */
    private boolean shown = false;
}
