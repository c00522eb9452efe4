/*
 * Opens the share sheet for a video, a tag or a profile. Each call builds a fresh executor for its
 * subject and starts share with a menu-item creator; tags use the profile creator. The returned
 * Disposable is not kept.
 */
package com.kuaishou.solar.shareui.executor

import android.support.v4.app.FragmentActivity
import com.kuaishou.solar.shareui.itemcreator.ProfileMenuItemCreator
import com.kuaishou.solar.shareui.itemcreator.VideoMenuItemCreator
import com.velbeno.solar.entity.SolarTag
import com.velbeno.solar.entity.UserProfile
import com.velbeno.solar.entity.VideoInfo

/** The share module's entry: opens the share sheet for a video, a tag or a profile. */
object ShareExecutor {
    fun shareVideo(activity: FragmentActivity, videoInfo: VideoInfo?) {
        // A null subject opens nothing, and the other two methods follow the same rule.
        videoInfo ?: return
        VideoShareExecutor(activity, videoInfo).share(VideoMenuItemCreator)
    }

    fun shareTag(activity: FragmentActivity, solarTag: SolarTag?) {
        solarTag ?: return
        TagShareExecutor(activity, solarTag).share(ProfileMenuItemCreator)
    }

    fun shareProfile(activity: FragmentActivity, userProfile: UserProfile?) {
        userProfile ?: return
        ProfileShareExecutor(activity, userProfile).share(ProfileMenuItemCreator)
    }
}
