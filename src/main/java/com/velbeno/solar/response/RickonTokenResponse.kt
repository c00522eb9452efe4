package com.velbeno.solar.response

import com.google.gson.annotations.SerializedName

/** An upload token and the upload gateways it is good for. */
class RickonTokenResponse {
    @SerializedName("uploadToken")
    var uploadToken: String = ""
    @SerializedName("endpoints")
    var endpoints: List<Endpoint> = ArrayList()

    class Endpoint {
        @SerializedName("protocol")
        var protocol: String? = null
        @SerializedName("host")
        var host: String = ""
        @SerializedName("port")
        var port: Int = 0
    }
}
