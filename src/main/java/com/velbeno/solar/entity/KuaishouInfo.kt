package com.velbeno.solar.entity

import java.io.Serializable

/** The user's account on the maker's main app, shown above the works. */
class KuaishouInfo : Serializable {
    var userName: String? = null
    var actionUrl: String? = null
}
