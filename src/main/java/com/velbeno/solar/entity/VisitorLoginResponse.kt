package com.velbeno.solar.entity

import com.google.gson.annotations.SerializedName

/** The pass server's answer to a visitor login; VisitorManager also stores it as it is. */
class VisitorLoginResponse {
    @SerializedName("userId")
    var userId: String = ""
    @SerializedName("ssecurity")
    var ssecurity: String = ""
    @SerializedName("solar.api.visitor_st")
    var vsidSt: String = ""
}
