package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.content.Context
import com.tordevel.imtgo.data.remote.models.Css
import com.tordevel.imtgo.data.remote.models.Js
import com.tordevel.imtgo.domain.browser.tools.CodeReceptor

/**
 * Get Scripts Use Case
 * Files are stored as "script_js-<number>" and "script_css-<number>", the names CustomWebViewClient
 * looks for; CodeReceptor downloads again only when the number grows
 */
class GetScriptsUseCase(private val context: Context) : GetScriptsUseCaseInterface {

    override fun getScrips(js: Js?, css: Css?) {
        // Only what is injected is downloaded. text holds the file's address.
        if (js != null && js.inyect == true && js.number != null && !js.text.isNullOrEmpty()) {
            CodeReceptor.checkFileExists(context, "script_js-${js.number}", js.text!!)
        }
        if (css != null && css.inyect == true && css.number != null && !css.text.isNullOrEmpty()) {
            CodeReceptor.checkFileExists(context, "script_css-${css.number}", css.text!!)
        }
    }
}
