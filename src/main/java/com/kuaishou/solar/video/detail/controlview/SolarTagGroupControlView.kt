/*
 * Drives a StackLayout that rotates through a video item's solar tags, restyling each tag as it
 * becomes visible and opening a tag page on click or swipe. onBind sets the rotation interval and
 * subscribes to swipe events. onSelect installs the adapter and starts the marquee. Each visible
 * child then goes through bindItem, which records it in currentSolarTag. The click handler, the
 * swipe handler and the logging all read currentSolarTag. The selected flag gates swipes, and
 * onUnSelect and reset clear the stack.
 */
package com.kuaishou.solar.video.detail.controlview

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.TextViewCompat
import android.support.v7.widget.StackLayout
import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kuaishou.solar.video.detail.R
import com.kuaishou.solar.video.detail.SlideVideoStreamFragment
import com.kuaishou.solar.video.detail.SlideVideoWithListActivity
import com.kuaishou.solar.video.detail.TagSlideVideoActivity
import com.kuaishou.solar.video.detail.VideoDetailKeys
import com.kuaishou.solar.video.detail.firstLikedTagOrNull
import com.kuaishou.solar.video.detail.view.RoundCornerOutlineProvider
import com.kuaishou.solar.video.detail.viewmodel.SolarTagGroupControlViewModel
import com.kuaishou.solar.video.detail.viewmodel.VideoBoxControlViewModel
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.dip2px
import com.kwai.app.rx.utils.subscribeSafely
import com.kwai.async.Async
import com.kwai.kt.extensions.bindCdnNodes
import com.kwai.kt.extensions.bindView
import com.kwai.log.biz.KwaiMsg
import com.kwai.log.biz.kanas.KanasLogger
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.mvvm.BaseControlView
import com.velbeno.solar.SolarConfig
import com.velbeno.solar.entity.SolarTag
import com.velbeno.solar.entity.SolarTagWrapper
import com.velbeno.solar.url.getComposedIconUrls
import com.velbeno.solar.event.SwipeToOpenLabelPage
import com.velbeno.solar.event.TagSlideVideoPageBackEvent
import io.reactivex.functions.Consumer

class SolarTagGroupControlView(private val groupContainer: ConstraintLayout)
    : BaseControlView<SolarTagGroupControlViewModel, ConstraintLayout>() {
  val TAG = "SolarTagGroup"

  private val solarTagStack: StackLayout by bindView(R.id.solarTagStack)

  override fun createDependencyView(): ConstraintLayout {
    return groupContainer
  }

  /**
   * True only between onSelect and onUnSelect; swipe events are ignored while it is false.
   */
  private var selected = false
  /**
   * Written by bindItem whenever a child becomes visible, so it holds the last tag bound; while it
   * is still null, opening and logging do nothing.
   */
  private var currentSolarTag: SolarTag? = null
  override fun onBind(vm: SolarTagGroupControlViewModel) {
    super.onBind(vm)
    with(solarTagStack) {
      interval = SolarConfig.tagSwitchTime
    }
    // The subscription ends with the lifecycle, and a swipe is acted on only in a
    // SlideVideoStreamFragment while selected.
    addDisposable(
            RxBus.toObservable(SwipeToOpenLabelPage::class.java)
                    .compose(rxLifecycleProvider.bindToLifecycle<SwipeToOpenLabelPage>())
                    .subscribeSafely(Consumer {
                      // 只有大框下面示例激活时，才可以左划跳转
                      if (fragment is SlideVideoStreamFragment && selected) {
                        swipeToOpenLabelPage()
                      }
                    }))
  }

  /** The tag shown last (what a swipe, a click or a double-tap like acts on). */
  fun currentSolarTag(): SolarTag? = currentSolarTag

  fun swipeToOpenLabelPage() {
    // Type 2 marks a swipe entry; a click logs type 1.
    logOpenLabelPage(2)
    openTagLabelPage()
  }

  private fun openTagLabelPage() {
    // Inside the tag-slide page, opening posts a back event instead of starting another tag page
    // on top.
    if (fragmentActivity is TagSlideVideoActivity) {
      RxBus.post(TagSlideVideoPageBackEvent())
    } else {
      currentSolarTag?.let {
        // Requires an attached activity; the !! throws otherwise.
        ModuleProvider.getAppModule().openTagDetailActivity(it, fragmentActivity!!)
      }
    }
  }

  private fun logOpenLabelPage(type: Int) {
    currentSolarTag?.let {
      KanasLogger.logEvent("ENTER_SOLAR_TAG_PAGE", Bundle().apply {
        putInt("type", type)
      }, Bundle().apply {
        putString("solar_cnt", it.videoCount.toString())
        putString("solar_name", it.name)
        putString("solar_id", it.solarTagId)
      })
    }
  }

  /**
   * Without a view model nothing happens; otherwise a fresh adapter replaces any earlier one on
   * each select.
   */
  fun onSelect() {
    viewModel?.let {
      selected = true
      performSolarTagSelect()
      solarTagStack.startMarquee()
    }
  }

  private fun performSolarTagSelect() {
    with(solarTagStack) {
      adapter = (object : StackLayout.Adapter {
        var currentSolarTagWrapper: SolarTagWrapper? = null

        override fun onChildViewVisible(childView: View, position: Int, withAnim: Boolean) {
          // A position past the end of the tag list leaves the child unbound.
          viewModel?.item?.solarTags?.takeIf { position < it.size }?.let {
            currentSolarTagWrapper = it[position]
            currentSolarTagWrapper?.let { wrapper ->
              bindItem(childView, wrapper)
            }
          }
        }

        override fun getItemCount(): Int {
          return viewModel?.item?.solarTags?.size
                  ?: 0
        }

        override fun canMarquee(): Boolean {
          // 只有一个标签和视框喜欢标签，则不滚动
          return viewModel?.run {
            // Elvis binds tighter than >, so this reads (count ?: 0) > 1. With two tags, no
            // fromTagId and a liked tag present, the result is false and nothing scrolls. With
            // fromTagId set, only strategy 1 stops scrolling. With no view model, the result is
            // true.
            this.item?.solarTags?.count() ?: 0 > 1 &&
                    when {
                      !fromTagId.isNullOrEmpty() -> {
                        when (fromTagIdStrategy) {
                          // 滚动
                          0 -> true
                          // 不滚动
                          1 -> false
                          2 -> true
                          else -> true
                        }
                      }
                      else -> {
                        item?.firstLikedTagOrNull() == null
                      }
                    }
          } ?: true
        }
      })
    }
  }

  fun onUnSelect() {
    viewModel?.let {
      selected = false
      // Only the stack is reset; currentSolarTag keeps the last bound tag.
      solarTagStack.reset()
    }
  }

  fun onBeenSeen() {
    solarTagStack.resumeMarquee()
  }

  fun onNotBeenSeen() {
    solarTagStack.pauseMarquee()
  }

  override fun reset() {
    solarTagStack.reset()
    super.reset()
  }

  @SuppressLint("SetTextI18n")
  private fun bindItem(childView: View, solarTagWrapper: SolarTagWrapper) {
    // Throws if the wrapper carries no tag.
    val solarTag = solarTagWrapper.solarTag!!
    currentSolarTag = solarTag
    solarTag.emoticon?.let {
      childView.findViewById<KwaiImageView>(R.id.tagIconView)!!
              .bindCdnNodes(it.getComposedIconUrls(), true)
    }

    updateSolarTagBgAndArrow(childView, solarTagWrapper)

    childView.findViewById<TextView>(R.id.tagTitleView)!!.apply {
      this.text = solarTag.name ?: "开心就好"
      // 每次更新自动调整字体大小
      val maxSolarTagTitleSize = TextViewCompat.getAutoSizeMaxTextSize(this)
      // Runs only when an autosize maximum is configured and the current size differs. Autosize is
      // turned off, the size is set to that maximum, and uniform autosizing over 12–15 dp in 1 dp
      // steps is restored after the next layout pass.
      if (maxSolarTagTitleSize > 0 && this.textSize != maxSolarTagTitleSize.toFloat()) {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        this.textSize = maxSolarTagTitleSize.toFloat()
        this.post {
          TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 12, 15, 1, 1)
        }
      }
    }
    childView.setOnClickListener {
      logOpenLabelPage(1)
      // Sends real-time action 5 with the tag id, or an empty string when the id is null.
      uploadRealTimeLog(5, solarTag.solarTagId ?: "")
      openTagLabelPage()
    }

    // The show event is logged off the main thread on every bind, so each marquee switch logs
    // again.
    Async.submit(Runnable {
      KanasLogger.logShowEvent(
              "SHOW_SOLAR", Bundle(),
              Bundle().apply {
                putString("solar_cnt", solarTag.videoCount.toString())
                putString("solar_name", solarTag.name)
                putString("solar_id", solarTag.solarTagId)
              }
      )
    })
  }

  private fun updateSolarTagBgAndArrow(childView: View, solarTagWrapper: SolarTagWrapper) {
    val tagBgView = childView.findViewById<View>(R.id.tagBgView)!!
    // Liked tags and the tag-slide page use a drawable. Otherwise, a 25 dp rounded outline is
    // installed once per view, and the tag's own color is used, falling back to a fixed one.
    if (solarTagWrapper.isLiked || fragmentActivity is TagSlideVideoActivity) {
      tagBgView.setBackgroundResource(R.drawable.solartag_like_item_bg)
    } else {
      if (!tagBgView.clipToOutline) {
        tagBgView.clipToOutline = true
        tagBgView.outlineProvider = RoundCornerOutlineProvider(tagBgView.dip2px(25F))
      }
      // parseColor throws on a malformed color string; the error is printed and the previous
      // background stays.
      try {
        tagBgView.setBackgroundColor(Color.parseColor(solarTagWrapper.solarTag?.color
                ?: "#2000FF"))
      } catch (t: Throwable) {
        t.printStackTrace()
      }
    }

    childView.findViewById<View>(R.id.solarTagArrowView)!!
            .visibility = if (fragmentActivity is TagSlideVideoActivity) View.GONE else View.VISIBLE
  }

  private fun uploadRealTimeLog(actionType: Int, tagId: String) {
    val jsonObject = JsonObject()
    // A missing view model or video id is written as an empty string.
    jsonObject.addProperty(VideoDetailKeys.getVideoIdKey(), viewModel?.item?.videoId ?: "")
    jsonObject.add(VideoDetailKeys.getTagListKey(), JsonArray().apply {
      this.add(tagId)
    })
    KwaiMsg.send(
            SlideVideoWithListActivity.prePage,
            actionType,
            (viewModel?.parentVM as VideoBoxControlViewModel).getLlsid(), jsonObject
    )
  }

  // 子视图尚未渲染时返回null
  fun getCurrentSolarTag(): SolarTag? {
    // Reads by the stack's dataIndex, not currentSolarTag, so it reflects the stack's position
    // rather than the last bound child.
    if (solarTagStack.childCount > 0) {
      return viewModel?.item?.solarTags?.let { it[solarTagStack.dataIndex] }?.solarTag
    }
    return null
  }
}
