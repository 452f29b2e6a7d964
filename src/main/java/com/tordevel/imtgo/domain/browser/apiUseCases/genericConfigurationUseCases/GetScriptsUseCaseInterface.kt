package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import com.tordevel.imtgo.data.remote.models.Css
import com.tordevel.imtgo.data.remote.models.Js

/**
 * Downloads the script and stylesheet the configuration names, once per number.
 */
interface GetScriptsUseCaseInterface {
    fun getScrips(js: Js?, css: Css?)
}
