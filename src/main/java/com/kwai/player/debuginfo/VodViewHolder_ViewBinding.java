/*
 * Wires a VodViewHolder to the views of its debug panel layout. The constructor looks up each id
 * under a given source view and stores it in the matching holder field, and unbind() sets every
 * one of those fields back to null. The root, the five section containers and the five tab buttons
 * are kept as plain Views; the rest are cast to TextView, ProgressBar or LeafLineChart.
 * Construction must come first, and unbind() may then run once, after which the holder's bound
 * fields hold no views.
 */
package com.kwai.player.debuginfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beiing.leafchart.LeafLineChart;

import tv.danmaku.ijk.media.player.R;

public class VodViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is non-null from construction until unbind(), which uses null as its
   * already-cleared marker.
   */
  private VodViewHolder target;

  /**
   * Runs on the UI thread because it touches views. A missing id under source makes the lookup
   * throw, so the layout must contain every id listed here. If one lookup fails midway, the fields
   * assigned before it stay set on the holder.
   */
  @UiThread
  public VodViewHolder_ViewBinding(VodViewHolder target, View source) {
    // Kept so unbind() can reach the same holder and clear its fields.
    this.target = target;

    // The root and section containers are bound as untyped Views, so any view class in the layout
    // works for them; the string argument names the field in the error raised when the id is
    // absent.
    target.mRootDebugInfo = Utils
        .findRequiredView(source, R.id.kwai_player_debug_info_vod_root, "field 'mRootDebugInfo'");
    target.mDebugInfoVodBasic = Utils
        .findRequiredView(source, R.id.kwai_player_debug_info_vod_basic, "field 'mDebugInfoVodBasic'");
    target.mDebugInfoVodDebugger = Utils
        .findRequiredView(source, R.id.kwai_player_debug_info_vod_debugger, "field 'mDebugInfoVodDebugger'");
    target.mDebugInfoVodNet = Utils
        .findRequiredView(source, R.id.kwai_player_debug_info_vod_net, "field 'mDebugInfoVodNet'");
    target.mDebugInfoVodConfigDetail = Utils
        .findRequiredView(source, R.id.kwai_player_debug_info_vod_config_detail, "field 'mDebugInfoVodConfigDetail'");
    target.mDebugInfoVodAdaptive = Utils
        .findRequiredView(source, R.id.kwai_player_debug_info_vod_adaptive, "field 'mDebugInfoVodAdaptive'");
    // The five tab buttons are also bound as plain Views with no cast.
    target.mTabBtnBasic = Utils.findRequiredView(source, R.id.tab_btn_basic, "field 'mTabBtnBasic'");
    target.mTabBtnDebugger = Utils.findRequiredView(source, R.id.tab_btn_debugger, "field 'mTabBtnDebugger'");
    target.mTabBtnNet = Utils.findRequiredView(source, R.id.tab_btn_net, "field 'mTabBtnNet'");
    target.mTabBtnConfigDetail = Utils.findRequiredView(source, R.id.tab_btn_config_detail, "field 'mTabBtnConfigDetail'");
    target.mTabBtnVodAdaptive = Utils.findRequiredView(source, R.id.tab_btn_vod_adaptive, "field 'mTabBtnVodAdaptive'");
    // From here on, each lookup also casts to the given class, so a view of another type under the
    // id makes binding fail instead of leaving a wrong-typed field.
    target.mMediaType = Utils.findRequiredViewAsType(source, R.id.tv_val_media_type, "field 'mMediaType'", TextView.class);
    target.mInputUrl = Utils.findRequiredViewAsType(source, R.id.tv_val_input_url, "field 'mInputUrl'", TextView.class);
    target.mTvExtraAppInfo = Utils.findRequiredViewAsType(source, R.id.tv_val_extra_info_of_app, "field 'mTvExtraAppInfo'", TextView.class);
    target.mTvSdkVer = Utils.findRequiredViewAsType(source, R.id.tv_val_sdk_version, "field 'mTvSdkVer'", TextView.class);
    target.mTvDimenFpsKps = Utils
        .findRequiredViewAsType(source, R.id.tv_val_meta_dimen_fps_kps, "field 'mTvDimenFpsKps'", TextView.class);
    target.mTvVideoCodec = Utils
        .findRequiredViewAsType(source, R.id.tv_val_meta_video_codec, "field 'mTvVideoCodec'", TextView.class);
    target.mTvAudioCodec = Utils
        .findRequiredViewAsType(source, R.id.tv_val_meta_audio_codec, "field 'mTvAudioCodec'", TextView.class);
    target.mTvMetaComment = Utils.findRequiredViewAsType(source, R.id.tv_val_meta_comment, "field 'mTvMetaComment'", TextView.class);
    target.mTvPlayerStatus = Utils
        .findRequiredViewAsType(source, R.id.tv_val_player_status, "field 'mTvPlayerStatus'", TextView.class);
    target.mTvBlockInfo = Utils.findRequiredViewAsType(source, R.id.tv_val_block_info, "field 'mTvBlockInfo'", TextView.class);
    target.mTvFirstRender = Utils.findRequiredViewAsType(source, R.id.tv_val_first_render, "field 'mTvFirstRender'", TextView.class);
    // This is one of three ProgressBar lookups; the others are the total cache ratio bar and the
    // current download progress bar.
    target.mPbPlayProgress = Utils.findRequiredViewAsType(source, R.id.pb_play_progress, "field 'mPbPlayProgress'", ProgressBar.class);
    target.mTvPosiotionDuration = Utils
        .findRequiredViewAsType(source, R.id.tv_val_position_duration, "field 'mTvPosiotionDuration'", TextView.class);
    target.mAVQueueStatus = Utils
        .findRequiredViewAsType(source, R.id.tv_val_av_queue_status, "field 'mAVQueueStatus'", TextView.class);
    target.mTvMemoryInfo = Utils.findRequiredViewAsType(source, R.id.tv_val_memory_info, "field 'mTvMemoryInfo'", TextView.class);
    target.mTvCpuInfo = Utils.findRequiredViewAsType(source, R.id.tv_val_cpu_info, "field 'mTvCpuInfo'", TextView.class);
    target.mTvDccStatus = Utils.findRequiredViewAsType(source, R.id.tv_val_dcc_status, "field 'mTvDccStatus'", TextView.class);
    target.mTvFirstScreen = Utils.findRequiredViewAsType(source, R.id.tv_val_first_screen, "field 'mTvFirstScreen'", TextView.class);
    target.mTvFirstScreenDetail = Utils
        .findRequiredViewAsType(source, R.id.tv_val_first_screen_detail, "field 'mTvFirstScreenDetail'", TextView.class);
    target.mTvPreLoad = Utils.findRequiredViewAsType(source, R.id.tv_val_preload, "field 'mTvPreLoad'", TextView.class);
    target.mTvStartPlayBlockStatus = Utils
        .findRequiredViewAsType(source, R.id.tv_val_start_play_block_status, "field 'mTvStartPlayBlockStatus'", TextView.class);
    target.mTvDccAlgStatus = Utils
        .findRequiredViewAsType(source, R.id.tv_val_dcc_alg_status, "field 'mTvDccAlgStatus'", TextView.class);
    // Bound as a TextView like the value fields, although its id marks a section header.
    target.mSectionNativeCache = Utils
        .findRequiredViewAsType(source, R.id.tv_section_native_cache, "field 'mSectionNativeCache'", TextView.class);
    target.mTvHostIp = Utils.findRequiredViewAsType(source, R.id.tv_val_host_ip, "field 'mTvHostIp'", TextView.class);
    target.mPbTotalCacheRatio = Utils
        .findRequiredViewAsType(source, R.id.pb_total_cache_ratio, "field 'mPbTotalCacheRatio'", ProgressBar.class);
    target.mTvCacheTotalSpace = Utils
        .findRequiredViewAsType(source, R.id.tv_val_cache_total_space_info, "field 'mTvCacheTotalSpace'", TextView.class);
    target.mTvCachingInfo = Utils.findRequiredViewAsType(source, R.id.tv_val_caching_info, "field 'mTvCachingInfo'", TextView.class);
    target.mPbCurrentDownloadProgress = Utils
        .findRequiredViewAsType(source, R.id.pb_cur_dl_progress, "field 'mPbCurrentDownloadProgress'", ProgressBar.class);
    target.mTvPlayingUri = Utils.findRequiredViewAsType(source, R.id.tv_val_playing_uri, "field 'mTvPlayingUri'", TextView.class);
    target.mTvVodP2spStatus = Utils
        .findRequiredViewAsType(source, R.id.tv_val_vod_p2sp_status, "field 'mTvVodP2spStatus'", TextView.class);
    target.mTvRetryInfo = Utils.findRequiredViewAsType(source, R.id.tv_val_retry_info, "field 'mTvRetryInfo'", TextView.class);
    target.mTvDownloadStatus = Utils
        .findRequiredViewAsType(source, R.id.tv_val_download_status, "field 'mTvDownloadStatus'", TextView.class);
    // The only chart view is typed as LeafLineChart, so the layout must use that class under this
    // id or the cast fails.
    target.mCacheSpeedChart = Utils
        .findRequiredViewAsType(source, R.id.leaf_chart_cache_speed, "field 'mCacheSpeedChart'", LeafLineChart.class);
    target.mTvVodAdaptiveInfo = Utils.findRequiredViewAsType(source, R.id.tv_val_vod_adaptive_info, "field 'mTvVodAdaptiveInfo'", TextView.class);
    target.mTvPlayerConfigs = Utils.findRequiredViewAsType(source, R.id.tv_val_player_configs, "field 'mTvPlayerConfigs'", TextView.class);
    target.mTvCacheV2Info = Utils.findRequiredViewAsType(source, R.id.tv_cache_v2_info, "field 'mTvCacheV2Info'", TextView.class);
    // Scope up, scope down and clear cache are bound only as TextViews; this binding attaches no
    // click listeners to them.
    target.mTvScopeUp = Utils.findRequiredViewAsType(source, R.id.tv_scope_up, "field 'mTvScopeUp'", TextView.class);
    target.mTvScopeDown = Utils.findRequiredViewAsType(source, R.id.tv_scope_down, "field 'mTvScopeDown'", TextView.class);
    target.mTvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'mTvClearCache'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodViewHolder target = this.target;
    // A second call finds the target null and throws IllegalStateException, so unbind() cannot be
    // repeated.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above catches any later call; the local copy keeps
    // the holder reachable for the clearing below.
    this.target = null;

    // These are the same fields the constructor sets, each set to null once. A field added there
    // needs its line here too, or it keeps its view after unbind.
    target.mRootDebugInfo = null;
    target.mDebugInfoVodBasic = null;
    target.mDebugInfoVodDebugger = null;
    target.mDebugInfoVodNet = null;
    target.mDebugInfoVodConfigDetail = null;
    target.mDebugInfoVodAdaptive = null;
    target.mTabBtnBasic = null;
    target.mTabBtnDebugger = null;
    target.mTabBtnNet = null;
    target.mTabBtnConfigDetail = null;
    target.mTabBtnVodAdaptive = null;
    target.mMediaType = null;
    target.mInputUrl = null;
    target.mTvExtraAppInfo = null;
    target.mTvSdkVer = null;
    target.mTvDimenFpsKps = null;
    target.mTvVideoCodec = null;
    target.mTvAudioCodec = null;
    target.mTvMetaComment = null;
    target.mTvPlayerStatus = null;
    target.mTvBlockInfo = null;
    target.mTvFirstRender = null;
    target.mPbPlayProgress = null;
    target.mTvPosiotionDuration = null;
    target.mAVQueueStatus = null;
    target.mTvMemoryInfo = null;
    target.mTvCpuInfo = null;
    target.mTvDccStatus = null;
    target.mTvFirstScreen = null;
    target.mTvFirstScreenDetail = null;
    target.mTvPreLoad = null;
    target.mTvStartPlayBlockStatus = null;
    target.mTvDccAlgStatus = null;
    target.mSectionNativeCache = null;
    target.mTvHostIp = null;
    target.mPbTotalCacheRatio = null;
    target.mTvCacheTotalSpace = null;
    target.mTvCachingInfo = null;
    target.mPbCurrentDownloadProgress = null;
    target.mTvPlayingUri = null;
    target.mTvVodP2spStatus = null;
    target.mTvRetryInfo = null;
    target.mTvDownloadStatus = null;
    target.mCacheSpeedChart = null;
    target.mTvVodAdaptiveInfo = null;
    target.mTvPlayerConfigs = null;
    target.mTvCacheV2Info = null;
    target.mTvScopeUp = null;
    target.mTvScopeDown = null;
    // This is the last field cleared; after it, the holder references none of the bound views.
    target.mTvClearCache = null;
  }
}
