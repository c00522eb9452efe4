package com.velbeno.solar.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The pass server's answer to a login (phone code, SSO code or token, token refresh): the user and
 * the tokens later requests carry.
 */
open class MiddleWareLoginResponse : Serializable {
    @SerializedName("userId")
    var userId: String = ""
    @SerializedName("passToken")
    var passToken: String = ""
    @SerializedName("isNewUser")
    var isNewUser: Boolean = false
    @SerializedName("ssecurity")
    var ssecurity: String = ""
    @SerializedName("solar.api_st")
    var sidSt: String = ""
}
