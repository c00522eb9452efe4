/*
 * A serializable emoticon record holding an id, animated and static CDN node lists, and an llsid.
 */
package com.velbeno.solar.entity

import java.io.Serializable

class Emoticon : Serializable {
    var emoticonId: String? = null
    var animateUrls: List<CdnNode> = ArrayList()
    var staticUrls: List<CdnNode> = ArrayList()
    var llsid: String? = null

    companion object{
        /**
         * A fixed serialVersionUID keeps previously serialized instances readable after compatible
         * class changes.
         */
        private const val serialVersionUID = -1921468197134515693L
    }
}
