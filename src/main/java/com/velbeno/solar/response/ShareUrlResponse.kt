package com.velbeno.solar.response

import java.io.Serializable

/** Reply of the share-url request: what a share card shows and where it links. */
class ShareUrlResponse : Serializable {
    var shareInfo: ShareInfo? = null

    class ShareInfo : Serializable {
        var title: String? = null
        var content: String? = null
        var shareUrl: String? = null
    }
}
