/*
 * Decides whether a URL may be opened, using filter parameters and per-host decisions stored as
 * Gson JSON in one private preferences file. checkUrl looks first at the exact-URL allow and block
 * lists saved by saveFilterParameters, then at the host decisions recorded by
 * updateHostFilterStatus. Every read parses the stored JSON again, so the next check sees any save
 * or update.
 */
package com.tordevel.imtgo.repositories

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.WebFilterParameters

class WebFilterRepository(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("IMTGo-filter", Context.MODE_PRIVATE)

    private val HOSTS_FILTER_KEY = "host_filter_status"
    private val FILTER_PARAMETERS_KEY = "filter_parameters"

    /**
     * Forgets all host decisions; stored filter parameters are kept.
     */
    fun clearHostFilterStatus() {
        Log.d("filtroAlto", "clearHostFilterStatus")
        sharedPreferences.edit()
            .remove(HOSTS_FILTER_KEY)
            .apply()
    }

    /**
     * Returns an empty map when nothing is stored; changes reach storage only through
     * saveHostFilterStatusMap.
     */
    private fun getHostFilterStatusMap(): MutableMap<String, HostFilterStatus> {
        return sharedPreferences.getString(HOSTS_FILTER_KEY, null)
            ?.let { json ->
                val type = object : TypeToken<MutableMap<String, HostFilterStatus>>() {}.type
                Gson().fromJson(json, type)
            } ?: mutableMapOf()
    }

    private fun saveHostFilterStatusMap(map: MutableMap<String, HostFilterStatus>) {
        val json = Gson().toJson(map)
        sharedPreferences.edit()
            .putString(HOSTS_FILTER_KEY, json)
            .apply()
    }

    // Reports (rule matched, allowed) for the given url
    fun checkUrl(url: String, onCheckResultCallback: (Pair<Boolean, Boolean>) -> Unit) {
        // The callback runs once on every path. A URL without a host, such as a bare word, reports
        // (false, false).
        val host = Uri.parse(url).host ?: return onCheckResultCallback(Pair(false, false))

        // Exact string matches only; the allow list wins when a URL is in both, and a null list
        // counts as no match.
        val webFilter = getWebFilterParameters()
        if (webFilter.urlsWhiteList?.any { it == url } ?: false) {
            Log.d("filtro", "URL en lista blanca: $url")
            onCheckResultCallback(Pair(true, true))
            return
        }

        if (webFilter.urlsBlackList?.any { it == url } ?: false) {
            Log.d("filtro", "URL en lista negra: $url")
            onCheckResultCallback(Pair(true, false))
            return
        }
        val hostFilterMap = getHostFilterStatusMap()

        // For hosts containing "youtube", only URLs recorded in specificUrls count as matched, so
        // a stored entry for one page leaves another page on the same host unmatched.
        if (host.contains("youtube")) {
            val isStored: Boolean = hostFilterMap[host]?.specificUrls?.contains(url) ?: false
            if (isStored) {
                Log.d("filtro", "YouTube isStored: $isStored")
                val isAllowed = hostFilterMap[host]?.isAllowed ?: false
                onCheckResultCallback(Pair(true, isAllowed))
            } else {
                Log.d("filtro", "YouTube isStored: $isStored")
                onCheckResultCallback(Pair(false, false))
            }
        } else {
            if (hostFilterMap.containsKey(host)) {
                val isAllowed = hostFilterMap[host]!!.isAllowed
                Log.d("filtro", "isAllowed: $isAllowed")
                onCheckResultCallback(Pair(true, isAllowed))
            } else if (isOwnDomain(host)) {
                onCheckResultCallback(Pair(true, true))
            } else {
                onCheckResultCallback(Pair(false, false))
            }
        }
    }

    /**
     * Compares the label before the last one, after trimming a trailing dot: "a.b.x.com." gives
     * four labels and checks "x". A single-label host never matches.
     */
    private fun isOwnDomain(host: String): Boolean {
        val labels = host.trimEnd('.').split('.')
        return labels.size >= 2 && labels[labels.size - 2].equals("tordevel", ignoreCase = true)
    }

    fun updateHostFilterStatus(url: String, isAllowed: Boolean) {
            val host = Uri.parse(url).host ?: return

            val hostFilterMap = getHostFilterStatusMap()
            // An existing entry is kept while the decision is the same; a different decision starts
            // the host's entry again.
            val hostFilterStatus = hostFilterMap[host]?.takeIf { it.isAllowed == isAllowed } ?: HostFilterStatus(isAllowed)

            // Two allowed calls for u1 and then u2 leave specificUrls holding u1 and u2; a later
            // blocked call for u3 replaces the entry with one holding only u3.
            if (host.contains("youtube")) {
                hostFilterStatus.specificUrls.add(url)
            }

            hostFilterMap[host] = hostFilterStatus
            saveHostFilterStatusMap(hostFilterMap)
            Log.d("filtro", "updateHostFilterStatus: $hostFilterMap")
    }

    fun saveFilterParameters(webFilter: WebFilterParameters) {
        val json = Gson().toJson(webFilter)
        sharedPreferences.edit()
            .putString(FILTER_PARAMETERS_KEY, json)
            .apply()
    }

    /**
     * Uses WebFilterParameters(-1, 0L) when nothing is saved, a different default from the (null,
     * null) used by getWebFilterParameters.
     */
    fun setFilterParametersFromSharedPreferences() {
        sharedPreferences.getString(FILTER_PARAMETERS_KEY, null)?.let { json ->
            ApiProvider.webFilterParameters = Gson().fromJson(json, WebFilterParameters::class.java)
        } ?: run {
            ApiProvider.webFilterParameters = WebFilterParameters(-1, 0L)
        }
    }

    private fun getWebFilterParameters(): WebFilterParameters {
        return sharedPreferences.getString(FILTER_PARAMETERS_KEY, null)
            ?.let { json ->
                Gson().fromJson(json, WebFilterParameters::class.java)
            } ?: WebFilterParameters(null, null)
    }
}
