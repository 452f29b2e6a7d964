/*
 * Decides whether each page a browser tab tries to open may load, and keeps that tab's entry, the
 * header bar and the page's injected styles and scripts in step with the WebView. A navigation is
 * caught in shouldOverrideUrlLoading or in the first shouldInterceptRequest, stored in nextUrl and
 * handed to filterRequest. filterRequest asks onAirFilter for a verdict, from the local
 * WebFilterRepository first and the remote filter use case second, then loads the page, a server
 * YouTube page or a block page. The shouldLoad and yetFilter flags are shared by these callbacks
 * and keep one navigation from being filtered again while its own resources load;
 * onPageCommitVisible clears shouldLoad so the next navigation is checked.
 */
package com.tordevel.imtgo.presentation.browser.browserTools

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tordevel.imtgo.R
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.ForceTabs
import com.tordevel.imtgo.databinding.FragmentSinglePageBinding
import com.tordevel.imtgo.domain.browser.apiUseCases.GetBrowserFilterUseCaseInterface
import com.tordevel.imtgo.domain.browser.tools.BrowserUtils
import com.tordevel.imtgo.domain.browser.tools.CodeReceptor
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.fragments.HeaderFragment
import com.tordevel.imtgo.presentation.browser.fragments.SinglePageFragment
import com.tordevel.imtgo.repositories.WebFilterRepository
import java.io.InputStream
import java.net.URISyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomWebViewClient(
    private val binding: FragmentSinglePageBinding,
    private val activity: BrowserActivity,
    private val fragment: SinglePageFragment,
    private val coroutineScope: CoroutineScope,
    private val filterUseCase: GetBrowserFilterUseCaseInterface,
    private val context: Context
) :
    WebViewClient() {

    /**
     * Set to true once onAirFilter has produced a verdict and cleared in onPageCommitVisible;
     * while true, shouldInterceptRequest lets requests through and resets yetFilter.
     */
    private var shouldLoad = false
    /**
     * Holds the first value of the last verdict, which every call to filterCallback passes as
     * true, so after a verdict it blocks a second filterRequest until shouldInterceptRequest
     * clears it.
     */
    var yetFilter = false
    /**
     * The URL waiting for a verdict, starting at the configured homepage;
     * shouldOverrideUrlLoading, the intent fallback and the first intercepted request overwrite
     * it.
     */
    private var nextUrl: String? = ApiProvider.configuration.homepage
    /**
     * Lets shouldInterceptRequest start a filter only for the first request this client sees.
     */
    var firstLoad = true
    var firstRun = true
    /**
     * Taken from the first navigation; in forced tabs mode only links whose host equals this URL's
     * host are followed.
     */
    var originalUrl: String = ""

    private val webFilterRepository = WebFilterRepository(context)

    /**
     * Both the check and the load run in a runnable posted to the view, because WebView methods
     * must be called on the UI thread. Nothing happens if yetFilter is already true, which keeps
     * one navigation from being filtered twice.
     */
    private fun filterRequest(view: WebView) {
        view.post(object : Runnable {
            override fun run() {
                if (!yetFilter) {
                    // The current load is halted before the verdict arrives, so nothing of the
                    // page shows until the callback below loads it again.
                    view.stopLoading()

                    nextUrl?.let { it ->
                        onAirFilter(it) { filtered, mustFilter ->
                            Log.d("filtroAlto", "onAirFilter - filtered: $filtered, mustFilter: $mustFilter")
                            // The callback may come from a worker coroutine, so tab updates and
                            // loads are moved back to the main dispatcher.
                            coroutineScope.launch(Dispatchers.Main) {
                                if (!mustFilter) {
                                    val newUrlToLoad = checkSafeBrowsing(it)
                                    Log.d("filter", "start filterRequest, continue loading")

                                    // A redirectYoutube value of null counts as enabled; only an
                                    // explicit false lets the YouTube address load as it is.
                                    if (newUrlToLoad.contains("youtube.com") && ApiProvider.configuration.redirectYoutube != false) {
                                        val headers: HashMap<String, String> = HashMap<String, String>()
                                        headers["USER"] = ApiProvider.register.email
                                        headers["SERVER"] = ApiProvider.register.server
                                        headers["PASSWORD"] = ApiProvider.register.password
                                        headers["CODE"] = ApiProvider.code

                                        // The YouTube address is swapped for a page on the
                                        // registered server, and the account details travel as
                                        // request headers rather than in the URL.
                                        val loadYoutubeUrl = "https://" + ApiProvider.register.server + "/gyoutube/index.php"
                                        view.loadUrl(loadYoutubeUrl, headers)

                                        TabsComponent.activeTabsList.onEach { tab ->
                                            if (tab.id == fragment.uniqueId) {
                                                tab.tabUrl = loadYoutubeUrl
                                                tab.tabName = view.title.toString()
                                            }
                                        }
                                    } else {
                                        // The page is loaded inside the loop, so it loads only
                                        // when a tab in TabsComponent.activeTabsList has this
                                        // fragment's uniqueId.
                                        TabsComponent.activeTabsList.onEach { tab ->
                                            if (tab.id == fragment.uniqueId) {
                                                tab.tabUrl = newUrlToLoad
                                                tab.tabName = view.title.toString()
                                                view.loadUrl(newUrlToLoad)
                                            }
                                        }
                                    }
                                } else {
                                    Log.d("filterAlto", "start filterRequest, stop loading")

                                    // Category "1" is the only category this class passes to the
                                    // block page.
                                    loadLazarusErrorPage(it, "1", view)

                                    // The tab keeps the blocked address in nextUrl, not the error
                                    // page address.
                                    TabsComponent.activeTabsList.onEach { tab ->
                                        if (tab.id == fragment.uniqueId) {
                                            tab.tabUrl = nextUrl
                                            tab.tabName = view.title.toString()
                                        }
                                    }
                                }
                                // Every call to filterCallback passes true here, so once a verdict
                                // has arrived yetFilter is true.
                                setYetFilterState(filtered)
                            }
                        }
                    }

                    Log.d("configuration", "start filterRequest, stop loading")
                }
            }
        })
    }

    /**
     * Gives the callback the pair (filtered, mustFilter) and sets shouldLoad once it has answered.
     * In ForceTabs.FALSE mode a URL found in the local repository is answered from it, and any
     * other URL goes to the remote filter, whose answer is saved locally for the next time. In any
     * other forced tabs mode the URL is recorded and always allowed.
     */
    private fun onAirFilter(url: String, filterCallback: (Boolean, Boolean) -> Unit) {
        if (TabsComponent.forcedTabsMode == ForceTabs.FALSE) {
            coroutineScope.launch {
                // The URL is normalised the same way for both lookups: safe search is added first,
                // then a Google redirect is unwrapped to the target it points to.
                var urlToTest = checkSafeBrowsing(url)
                urlToTest = checkGoogleRedirect(urlToTest)
                Log.d("filtroAlto", "urlToTest onFilter: $urlToTest")


                webFilterRepository.checkUrl(urlToTest) { checkedHostResultPair ->
                    val filtered = checkedHostResultPair.first
                    // The second value of the repository pair is stored as "allowed", so
                    // mustFilter is its negation.
                    val mustFilter = !checkedHostResultPair.second
                    Log.d("filtroAlto", "result onFilterRepository: found: $filtered, mustFilter: $mustFilter")

                    if (filtered) {
                        filterCallback(true, !checkedHostResultPair.second)
                        shouldLoad = true
                    } else {
                        // The network call runs on the IO dispatcher, and its result is handled
                        // back on Main, where the fragment and repository are touched.
                        coroutineScope.launch(Dispatchers.IO) {

                            val response = filterUseCase.invoke(urlToTest)

                            withContext(Dispatchers.Main) {

                                if (response.isSuccessful && response.body() != null) {
                                    val model = response.body()

                                    // Only a result of exactly "000" sets resultToFilter to true,
                                    // which is passed on as mustFilter false so the page loads;
                                    // any other result blocks it.
                                    val resultToFilter = model!!.result == "000"

                                    fragment.insertRecord(urlToTest, resultToFilter)

                                    Log.d("filtroAlto", "result onFilterAPI: ${model.result}")

                                    webFilterRepository.updateHostFilterStatus(
                                        urlToTest,
                                        resultToFilter
                                    )

                                    filterCallback(true, !resultToFilter)
                                } else {
                                    // An unsuccessful response or an empty body is passed on as
                                    // mustFilter false, so the page still loads.
                                    filterCallback(true, false)
                                }
                                shouldLoad = true
                            }
                        }
                    }
                }
            }
        } else {
            // Forced tabs mode skips both lookups; the URL is recorded as allowed and loading goes
            // on at once.
            fragment.insertRecord(url, true)
            filterCallback(true, false)
            shouldLoad = true
        }
    }

    private fun checkGoogleRedirect(urlToTest: String): String {
        var returnPhrase: String = urlToTest
        if (urlToTest.contains("google.")) {
            if (urlToTest.contains("url?q=")) {
                returnPhrase = urlToTest.split("url?q=")[1].split("&source=")[0]
            }
        }

        return returnPhrase
    }


    /**
     * Lets the header fragment update its bookmark state for the URL; does nothing when the header
     * slot holds no HeaderFragment.
     */
    private fun sendBookmarkCheck(url: String) {
        val headerFragment =
            activity.supportFragmentManager.findFragmentById(R.id.header_fragment)
        if (headerFragment != null && headerFragment is HeaderFragment) {
            headerFragment.checkNavigationBookmark(url)
        }
    }

    /**
     * Passes the URL to the header fragment's address field for its favicon; does nothing when no
     * HeaderFragment is attached.
     */
    private fun sendNewFaviconInnerBrowsing(url: String) {
        val headerFragment =
            activity.supportFragmentManager.findFragmentById(R.id.header_fragment)
        if (headerFragment != null && headerFragment is HeaderFragment) {
            headerFragment.setFaviconInUrlInput(url)
        }
    }

    private fun setYetFilterState(state: Boolean) {
        Log.d("filtro", "setFilter - yetFilter = $state")
        yetFilter = state
    }

    private fun checkSafeBrowsing(url: String): String {
        var result = url

        if (url.contains("google.") && url.contains("search?") && (!url.contains("safe=active"))) {
            Log.d("filtro", "make safe search")
            result += "&safe=active"
        }

        return result
    }

    /**
     * Builds the block page address on the registered server from the account email, the category
     * and the encoded blocked URL, then loads it through the fragment.
     */
    private fun loadLazarusErrorPage(loadFilterUrl: String, category: String, view: WebView) {
        val urlCustomError =
            "https://" + ApiProvider.register.server + "/index.php?g_uname=${ApiProvider.register.email}&category=${category}&URL=${Uri.encode(loadFilterUrl)}"

        // Installing a plain WebViewClient detaches this client from the view, so later
        // navigations in this WebView are no longer filtered or mirrored into the tab list by this
        // class.
        view.webViewClient = WebViewClient()
        fragment.loadUrl(urlCustomError)

        Log.d("filtro", "loadLazarusErrorPage: $urlCustomError")
    }

    /**
     * Returning true stops the WebView from loading the URL itself, and returning false lets it go
     * ahead. In ordinary mode an unchecked navigation returns false, but a posted runnable stops
     * it and sends it through filterRequest. In forced tabs mode every navigation is handled here
     * and only same-host links are loaded.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {

        Log.d("filtro", "shouldOverrideUrlLoading")

        val url = request.url.toString()

        // Unwraps Google links that carry the target in a "&url=https:" parameter before the URL
        // is filtered or compared.
        val cleanUrl = cleanGoogleNextUrl(url)
        nextUrl = cleanUrl

        // Only the first navigation seen by this client sets originalUrl; the host check in forced
        // tabs mode compares against it.
        if (firstRun) {
            originalUrl = cleanUrl
            firstRun = false
        }

        // For an intent URL only the browser_fallback_url extra is ever loaded, and then only
        // after filtering. If parsing fails the intent address falls through to the checks below
        // with nextUrl unchanged.
        if (nextUrl!!.startsWith("intent://")) {
            try {
                val intent = Intent.parseUri(nextUrl, Intent.URI_INTENT_SCHEME)
                if (intent != null) {
                    view.stopLoading()

                    val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                    if (fallbackUrl != null) {
                        nextUrl = fallbackUrl
                        filterRequest(view)
                    }
                    return true // La dirección intent no se carga; el fallbackUrl pasa por el filtro
                }
            } catch (e: URISyntaxException) {
                Log.e("TAG", "Can't resolve intent://", e)
            }
        }


        // Login callbacks on this scheme never load in the WebView; they are handed to an external
        // app.
        if (url.contains("evsmartbook:/auth")) {
            handleSmartBookAuth(url)
            return true
        }

        // YouTube and sites.google.com get a desktop user agent and all other pages get a mobile
        // one; it is set on the binding's WebView before the load goes ahead.
        if (!url.contains("youtube.com")) {
            if (url.contains("sites.google.com")) {
                binding.webView.settings.userAgentString =
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.127 Safari/537.36"
            } else {
                binding.webView.settings.userAgentString =
                    "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.5993.65 Mobile Safari/537.36"
            }
        } else {
            binding.webView.settings.userAgentString =
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.127 Safari/537.36"
        }

        // Document links open in the Google Docs embedded viewer, with the original URL encoded as
        // its url parameter, and skip the filter.
        if (BrowserUtils.isDocFileUrl(url)) {
            val docUrl = request.url
            view.loadUrl("https://docs.google.com/gview?embedded=true&url=${Uri.encode(docUrl.toString())}")
            return true
        }

        // The filter runs only in ForceTabs.FALSE mode, when no verdict is held (yetFilter false)
        // and no approved load is under way (shouldLoad false).
        if ((!yetFilter) && (!shouldLoad) && (TabsComponent.forcedTabsMode == ForceTabs.FALSE)) {
            view.post(object : Runnable {
                override fun run() {
                    view.stopLoading()

                    filterRequest(view)

                    Log.d("filtroOK", "shouldOverrideUrlLoading REQUEST FILTER")
                }
            })
        } else if (TabsComponent.forcedTabsMode != ForceTabs.FALSE) {
            val uri: Uri = Uri.parse(url)
            val host: String? = uri.host

            val originalUri: Uri = Uri.parse(originalUrl)
            val originalHost = originalUri.host

            if (host == originalHost) {
                view.loadUrl(url)
            }

            // True is returned whether or not the link was loaded, so in forced tabs mode the
            // WebView never follows a link by itself.
            return true
        } else {
            // An approved load, or one made while yetFilter is still true, goes ahead without a
            // new check.
            return false
        }

        // Reached after the filter runnable is posted, so the WebView starts the load that the
        // runnable then stops.
        return false
    }

    /**
     * Rebuilds the auth URL with only its code, state and session_state parameters and sends it as
     * an ACTION_VIEW intent to one fixed package. Without a code nothing is sent, and any failure
     * is only logged.
     */
    private fun handleSmartBookAuth(urlToHandle: String) {
        val uri = Uri.parse(urlToHandle)
        val code = uri.getQueryParameter("code")
        val state = uri.getQueryParameter("state")
        val sessionState = uri.getQueryParameter("session_state")

        Log.d("SmartBookAuth", "handleSmartBookAuth called with URL: $urlToHandle")

        // Asegúrate de que el 'code' no sea nulo antes de proceder
        if (code != null) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)

                // The other query parameters of the incoming URL are dropped; only the three read
                // above are copied.
                val intentData = Uri.parse("evsmartbook:/auth")
                    .buildUpon()
                    .appendQueryParameter("code", code)
                    .appendQueryParameter("state", state)
                    .appendQueryParameter("session_state", sessionState)
                    .build()

                intent.data = intentData
                // Setting the package restricts the intent to that app, and the new-task flag is
                // needed to start an activity from a context that may not be an Activity.
                intent.setPackage("pt.escolavirtual.smartbook")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

                Log.d("SmartBookAuth", "Intent configurado: ${intent.dataString}")

                // resolveActivity returns null when the target app is not installed, and in that
                // case startActivity is not called.
                val resolveInfo = context.packageManager.resolveActivity(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                if (resolveInfo != null) {
                    context.startActivity(intent)
                    Log.d("SmartBookAuth", "Intent enviado a EVSmartBook, ResolveInfo: $resolveInfo")
                } else {
                    Log.e("SmartBookAuth", "No se encontró una actividad para manejar el Intent")
                }
            } catch (e: Exception) {
                Log.e("SmartBookAuth", "Error al abrir la aplicación EVSmartBook: ${e.message}")
            }
        } else {
            Log.e("SmartBookAuth", "Error al obtener el código de autenticación")
        }
    }

    /**
     * Logs resource loads whose URL contains "youtube" and does nothing else.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)

        if (url.toString().contains("youtube")) {
            Log.d("conceptTube", "onLoadResource - YOUTUBE - $url")
        }
    }

    /**
     * WebView calls this off the UI thread. Returning null, or the super result, lets the WebView
     * load the resource normally. The first request of the first page triggers a filter, which
     * covers a load begun by loadUrl, since loadUrl does not pass through
     * shouldOverrideUrlLoading.
     */
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {

        Log.d("filtro", "shouldInterceptRequest - yetFilter = $yetFilter")

        // While an approved page is loading, each request resets yetFilter to false so the next
        // navigation can be filtered.
        if (shouldLoad) {
            setYetFilterState(false)
            Log.d("filtro", "shouldInterceptRequest - FILTER STATE FALSE")
            return super.shouldInterceptRequest(view, request)
        }

        if (firstLoad && !yetFilter) {
            // view.url is read in a posted runnable because WebView getters belong to the UI
            // thread. It is queued before filterRequest's own runnable, so nextUrl is already
            // updated when the filter reads it.
            view?.post(object : Runnable {
                override fun run() {
                    nextUrl = view.url.toString()
                }
            })
            // The filter starts only once, because firstLoad is cleared straight after.
            filterRequest(view!!)
            firstLoad = false
            return null
        } else {
            return super.shouldInterceptRequest(view, request)
        }
    }

    private fun unescapeJsonString(value: String?): String {
        var value = value
        if (value != null && value.length >= 2) {
            value = value.substring(1, value.length - 1) // Remover las comillas externas
            value = value.replace("\\u003C", "<") // Reemplazar \u003C con <
            value = value.replace("\\u003E", ">") // Reemplazar \u003E con >
            value = value.replace("\\\"", "\"") // Reemplazar \" con "
            value = value.replace("\\\\", "\\") // Reemplazar \\ con \
            return value
        }
        return ""
    }

    private fun cleanGoogleNextUrl(nextUrl: String): String {
        var returnPhrase: String = nextUrl
        if (nextUrl.contains("google") && nextUrl.contains("&url=https:")) {
            returnPhrase = "https:" + nextUrl.substringAfter("&url=https:").substringBefore("https:")
        }

        return returnPhrase
    }

    /**
     * Copies the URL and title the WebView reports into this fragment's tab entry, sends the
     * favicon URL only when that tab is selected, refreshes and saves the header's tab state,
     * checks the bookmark state and shows the progress bar.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

        super.onPageStarted(view, url, favicon)

        // The header is looked up once, before the loop, and saved after it, even when no tab
        // matches this fragment.
        val headerFragment =
            activity.supportFragmentManager.findFragmentById(R.id.header_fragment) as HeaderFragment?

        TabsComponent.activeTabsList.onEach { tab ->
            if (tab.id == fragment.uniqueId) {
                if (tab.isSelect) {
                    sendNewFaviconInnerBrowsing(view.url.toString())
                }
                tab.tabUrl = view.url.toString()
                tab.tabName = view.title.toString()

                headerFragment?.updateTabs()
            }
        }

        headerFragment?.saveTabsComponentState()


        sendBookmarkCheck(url)
        binding.progressBar.visibility = View.VISIBLE

        Log.d("filtro", "onPageStarted executed")
    }

    /**
     * Records the final URL and title in the matching tab, as onPageStarted does, then hides the
     * progress bar. In strict forced tabs mode it also disables the page's form fields.
     */
    override fun onPageFinished(view: WebView, url: String) {

        super.onPageFinished(view, url)

        TabsComponent.activeTabsList.onEach { tab ->
            if (tab.id == fragment.uniqueId) {
                if (tab.isSelect) {
                    sendNewFaviconInnerBrowsing(view.url.toString())
                }
                tab.tabUrl = view.url.toString()
                tab.tabName = view.title.toString()

                val headerFragment =
                    activity.supportFragmentManager.findFragmentById(R.id.header_fragment) as HeaderFragment?

                headerFragment?.updateTabs()
            }
        }

        binding.progressBar.visibility = View.GONE

        val forceTabs = ApiProvider.configuration.forceTabs
        // Only the STRICT value of forceTabs triggers the script; null or any other value leaves
        // the page's fields editable.
        if (forceTabs != null && forceTabs == ForceTabs.STRICT.value) {
            // Make every input and textarea read-only
            view.evaluateJavascript(
                """
                document.querySelectorAll('input, textarea').forEach(function(el) {
                    el.setAttribute('readonly', 'readonly');
                    el.setAttribute('disabled', 'true');
                });
            """,
                null
            )
            Log.d("filtro", "onPageFinished executed, forceTabs = $forceTabs")
        }

        Log.d("filtro", "onPageFinished executed, yetFilter = $yetFilter")
    }


    /**
     * This is the point where shouldLoad is cleared, so the approved load is over and the next
     * navigation goes through the filter again. The configured CSS and JS files are injected here,
     * each only when its inyect flag is true and a matching file exists.
     */
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        shouldLoad = false

        val css = ApiProvider.configuration.css
        if (css != null) {
            if (css.inyect == true) {
                // The files are located by name prefix in the app's internal files directory, and
                // css and js are checked on their own, so either can be injected without the
                // other.
                val css_file = checkFileContainsScriptName("script_css")
                if (css_file != null) {
                    injectCss(css_file, view!!)
                }
            }
        }
        val js = ApiProvider.configuration.js
        if (js != null) {
            if (js.inyect == true) {
                val js_file = checkFileContainsScriptName("script_js")
                if (js_file != null) {
                    injectJs(js_file, view!!)
                }
            }
        }

        Log.d("filtro", "onPageCommitVisible executed")
    }

    /**
     * Reads the whole file into memory, converts it to UTF-8 text, passes it through
     * CodeReceptor.replaceJsVarsInScript and runs the result in the page. Any error, including a
     * missing file, is only printed.
     */
    private fun injectJs(jsScript: String, view: WebView) {
        try {
            val inputStream: InputStream = fragment.requireContext().openFileInput(jsScript)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()

            // Encoding to base64 and decoding straight back yields the same bytes that were read.
            val base64 = Base64.encodeToString(buffer, Base64.NO_WRAP)
            // Decoding string again...
            val decodedString: ByteArray = Base64.decode(base64, Base64.DEFAULT)
            val js = String(decodedString, Charsets.UTF_8)

            val script = CodeReceptor.replaceJsVarsInScript(js)
            Log.d("CodeReceptor", "onPageCommitVisible - try to inject js")
            view.evaluateJavascript(
                script
            ) { result ->
                Log.d("CodeReceptor", "onPageCommitVisible - JS INYECTED - $result")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the whole CSS file and injects it into the page head as a style element, printing any
     * error instead of throwing it.
     */
    private fun injectCss(cssFile: String, view: WebView) {
        try {
            val inputStream: InputStream = fragment.requireContext().openFileInput(cssFile)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()

            // Base64 lets the CSS sit inside the single-quoted JavaScript string without escaping
            // quotes or line breaks; window.atob decodes it in the page.
            val base64 = Base64.encodeToString(buffer, Base64.NO_WRAP)
            Log.d("CodeReceptor", "onPageCommitVisible - try to inject css: $base64")

            val script =
                "(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var style = document.createElement('style');" +
                        "style.type = 'text/css';" +
                        "style.innerHTML = window.atob('" + base64 + "');" +
                        "parent.appendChild(style)" +
                        "})()"
            view.evaluateJavascript(
                script
            ) { result ->
                Log.d("CodeReceptor", "onPageCommitVisible - CSS INYECTED - $result")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the name of a file in the app's internal files directory whose name starts with the
     * prefix followed by "-", for example "script_css-main.css" for "script_css". The result is
     * null when nothing matches or the directory cannot be listed.
     */
    private fun checkFileContainsScriptName(partialName: String): String? {
        val carpetaInterna =
            activity.applicationContext.filesDir

        val archivos = carpetaInterna.listFiles()

        if (archivos != null) {
            for (archivo in archivos) {
                // listFiles has no fixed order, so when several files match, which one is returned
                // is not fixed.
                if (archivo.name.startsWith("$partialName-")) {
                    // Found!
                    Log.d("CodeReceptor", "Se encontró un archivo con el nombre ${archivo.name} que contiene $partialName.")
                    return archivo.name
                }
            }
            return null
        }
        return null
    }
}
