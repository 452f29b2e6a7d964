package com.tordevel.imtgo.data.remote.tools

/**
 * Turns a server name into the API's base URL. A name holding '.' or ':' is a host of its own
 * (https://name/); any other name ("manager", "manager-usa1", "nodata") is the registry, whose base
 * the system property "imtgo.api.base" gives, read on each call (default http://127.0.0.1:8089/).
 */
class BaseUrlBuilder {

    fun setServer(server: String) {
        Companion.server = server
    }

    companion object {
        /**
         * Server that the last enrolment answered.
         */
        var server: String = "manager"

        fun baseUrl(server: String): String {
            if (server.contains('.') || server.contains(':')) return "https://$server/"
            val base = System.getProperty("imtgo.api.base", "http://127.0.0.1:8089/")
            return if (base.endsWith("/")) base else "$base/"
        }
    }
}
