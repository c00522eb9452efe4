package com.kuaishou.android.solar.router

import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kuaishou.solar.schema.router.RoutableSegment
import com.kwai.app.toast.Toasts

class ProfileRouter(context: FragmentActivity) : RoutableSegment<FragmentActivity>("profile", context) {

    override fun handleAction(uri: Uri): Boolean {
        // The first path segment is passed to openProfile; a link without one gets the toast.
        if (TextUtils.isEmpty(uri.pathSegments.firstOrNull())) {
            Toasts.errorText("该作者不存在")
            return false
        }
        ModuleProvider.getProfileModule().openProfile(context, uri.pathSegments[0])
        return true
    }

}
