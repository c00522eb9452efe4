package com.velbeno.solar.response

import com.google.gson.annotations.SerializedName

/** The accounts bound to the logged-in user: platform names ("PHONE", "QQ", ...) and the phone. */
class IdBindListResponse {
    @SerializedName("bindSnsName")
    var bindSnsName: ArrayList<String> = ArrayList()
    @SerializedName("bindPhone")
    var bindPhone: String? = null
}
