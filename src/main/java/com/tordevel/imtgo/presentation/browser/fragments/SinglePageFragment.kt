/*
 * Runs one browser tab: a fragment whose WebView opens a normalized address, searches inside the
 * page, saves downloads and gives the activity and web clients methods to call. onCreate reads the
 * address and id from arguments that newInstance puts in the bundle. onCreateView inflates the
 * binding and sets up the view models, then starts the WebView setup and attaches the observers
 * and listeners. The WebView setup runs later in posted runnables: it installs the chrome client,
 * the web client and three JavaScript bridges, applies the tab mode and settings, and only then
 * loads the address. The web client object is state shared by initWebView, loadUrl and
 * setFirstAttempt, which reset its firstLoad and yetFilter flags before each load.
 */
package com.tordevel.imtgo.presentation.browser.fragments

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.core.tost
import com.tordevel.imtgo.core.tostLong
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.ForceTabs
import com.tordevel.imtgo.databinding.FragmentSinglePageBinding
import com.tordevel.imtgo.domain.browser.apiUseCases.GetBrowserFilterUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.GetBrowserFilterUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.ScreenshotsUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.ScreenshotsUseCaseInterface
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.BrowserViewModel
import com.tordevel.imtgo.presentation.browser.SharedViewModel
import com.tordevel.imtgo.presentation.browser.browserTools.CustomChromeClient
import com.tordevel.imtgo.presentation.browser.browserTools.CustomWebViewClient
import com.tordevel.imtgo.presentation.browser.browserTools.OnlyScrollTouchListener
import com.tordevel.imtgo.presentation.browser.browserTools.webAppInterfaces.JQueryWebAppInterface
import com.tordevel.imtgo.presentation.browser.browserTools.webAppInterfaces.OpenLinkWebAppInterface
import com.tordevel.imtgo.presentation.browser.browserTools.webAppInterfaces.TakeScreenshotWebAppInterface
import com.tordevel.imtgo.repositories.BrowserRepository
import java.io.File
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bundle keys written by newInstance and read in onCreate; both sides must use the same constants.
 */
private const val ARG_ID = "id"

private const val ARG_URL = "url"


class SinglePageFragment : Fragment() {

    private val TAG = javaClass.enclosingClass?.simpleName

    /**
     * Set in onCreateView; any public method that touches it before then throws, except
     * setPageTouchable, which checks first.
     */
    lateinit var binding: FragmentSinglePageBinding
    private lateinit var browserViewModel: BrowserViewModel
    private lateinit var sharedViewModel: SharedViewModel

    private lateinit var viewModelFactory: BrowserViewModel.BrowserViewModelFactory
    private lateinit var application: IMTGoApplication
    private lateinit var repository: BrowserRepository

    /**
     * Assigned inside a runnable that initWebView posts, so it can still be unset when loadUrl
     * runs; setFirstAttempt covers that case.
     */
    private lateinit var customWebClientObject: CustomWebViewClient


    private val browserRepository = IMTGoApplication().browserDataRepository
    private val filterUseCase: GetBrowserFilterUseCaseInterface = GetBrowserFilterUseCase(browserRepository)

    /**
     * Stays null unless the arguments bundle exists, and the chrome client setup in initWebView
     * needs it non-null.
     */
    var uniqueId : Int? = null
    private var url : String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recupera los argumentos cuando se crea el fragmento
        arguments?.let { args ->
            if (url == null) { // Solo se ejecuta la primera vez
                // newInstance may store a null address, and in that case the homepage is used; the
                // !! below then needs the homepage itself to be set.
                val urlPage = args.getString(ARG_URL) ?: TabsComponent.homepage
                url = createUrl(urlPage!!)
                uniqueId = args.getInt(ARG_ID)
            }
        }
        Log.d("lifecycle", "onCreate ${uniqueId}")
    }

    private fun createUrl(url: String = TabsComponent.homepage): String {
        // If the input string is a valid URL, we'll normalize it.
        val urlPattern = android.util.Patterns.WEB_URL
        if (urlPattern.matcher(url).matches()) {
            if(url.contains("google.") && url.contains("search?")
                && !url.contains("safe=active")){
                return "$url&safe=active"
            }
            if(url.contains("youtube.com")){
                val redirectYoutube = ApiProvider.configuration.redirectYoutube
                // Any value other than false, null included, sends every youtube.com address to
                // the gyoutube page on the registered server, whatever path it had.
                if(redirectYoutube != false){
                    return "https://" + ApiProvider.register.server + "/gyoutube/index.php"
                }
            }
            if(url.startsWith("https://")){
                return url
            }
            return "https://" + url.removePrefix("http://")
        } else {
            // If it is not a valid URL, we will transform it into a search query.
            return "https://www.google.es/search?q=$url&safe=active"
        }
    }

    companion object {   // Patrón de fábrica para crear instancias con argumentos
        /**
         * The id goes into the bundle as an Int, so onCreate always gets a number once this
         * factory was used.
         */
        fun newInstance(url: String?, id: Int): SinglePageFragment {
            val fragment = SinglePageFragment()
            val args = Bundle()
            args.putString(ARG_URL, url)
            args.putInt(ARG_ID, id)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentSinglePageBinding.inflate(inflater, container, false)
        BrowserRepository.setContext(requireContext())

        // initViewModels must run first because initObservers reads sharedViewModel.
        // coroutineInitWebView only launches work, so the WebView setup actually runs after the
        // listeners are in place.
        initViewModels()
        coroutineInitWebView()
        initObservers()
        initListeners()
        initFindListeners()

        Log.d("lifecycle", "onCreateView ${uniqueId}")
        return binding.root
    }

    private fun initFindListeners() {
        // Configura el Listener para obtener el número de coincidencias
        binding.webView.setFindListener { activeMatchOrdinal, numberOfMatches, isDoneCounting ->
            if (isDoneCounting) {
                // activeMatchOrdinal counts from zero, so the second of five matches is shown as 2
                // and 5. Partial counts are ignored until isDoneCounting is true.
                if (numberOfMatches > 0) {
                    binding.searchCountSinglePage.text = getString(R.string.result_count, activeMatchOrdinal + 1, numberOfMatches)
                } else {
                    binding.searchCountSinglePage.text = getString(R.string.no_results)
                }
            }
        }
    }

    private fun initListeners() {
        binding.closeSearchToolbar.setOnClickListener {
            binding.searchToolbarSinglePage.visibility = android.view.View.GONE
            // Clearing the query fires onQueryTextChange with an empty string, which runs
            // findAllAsync on that empty text.
            binding.searchViewSinglePage.setQuery("", false) // Reiniciar el SearchView
        }

        binding.searchViewSinglePage.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning true stops the SearchView from doing more on submit; the search
                // already runs on every text change.
                return true
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let {
                    // Each change starts a new asynchronous search, and its results come back
                    // through the find listener set in initFindListeners.
                    binding.webView.findAllAsync(it)
                }
                return false
            }
        })
        binding.nextSearchToolbar.setOnClickListener {
            // true steps forward to the next match; the previous button passes false to step back.
            binding.webView.findNext(true)
        }
        binding.previousSearchToolbar.setOnClickListener {
            binding.webView.findNext(false)
        }
    }

    private fun initObservers() {
        // The shared model belongs to the activity, so every tab fragment gets the same event; the
        // isVisible check makes sure only the tab on screen opens its search bar.
        sharedViewModel.onSearchClickEvent.observe(viewLifecycleOwner){
            if(isVisible){
                showSearchField()
            }
        }
    }

    private fun showSearchField() {
        binding.searchToolbarSinglePage.visibility = android.view.View.VISIBLE
        // Setting isIconified to false expands the SearchView so the user can type right away.
        binding.searchViewSinglePage.isIconified = false
        binding.searchViewSinglePage.requestFocus()
    }


    fun removeThisFragment() {
        try{
            // parentFragmentManager throws when the fragment is not attached, and the catch turns
            // that into a log line.
            val transaction = parentFragmentManager.beginTransaction()
            transaction.remove(this).commit()
        }catch (e : Exception){
            Log.d(TAG, "removeThisFragment: $e")
        }
    }

    /**
     * When the fragment is added, the argument is ignored and its own manager is used. If it is
     * not added, the caller must pass a manager, because the default parentFragmentManager would
     * throw.
     */
    fun showThisFragment(fragmentManager : FragmentManager = parentFragmentManager){
        if(isAdded){
            parentFragmentManager.beginTransaction().show(this).commit()
        }else{
            fragmentManager.beginTransaction().show(this).commit()
        }
    }

    fun hideThisFragment(fragmentManager : FragmentManager = parentFragmentManager){
        if(isAdded){
            parentFragmentManager.beginTransaction().hide(this).commit()
        }else{
            fragmentManager.beginTransaction().hide(this).commit()
        }
    }

    private fun initViewModels() {
        application = requireActivity().application as IMTGoApplication
        repository = application.browserDataRepository
        BrowserRepository.setContext(requireContext())
        viewModelFactory = BrowserViewModel.BrowserViewModelFactory(repository)
        // browserViewModel belongs to this fragment, so each tab has its own; sharedViewModel
        // belongs to the activity and uses the default factory.
        browserViewModel = ViewModelProvider(this, viewModelFactory).get(BrowserViewModel::class.java)
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
    }

    private fun coroutineInitWebView(){
        // Tied to the view lifecycle, so initWebView is skipped if the view is destroyed before
        // the coroutine runs.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main){
            withContext(Dispatchers.Default){
            }
            withContext(Dispatchers.Main){
                initWebView()
            }
        }
    }

    /**
     * Needs the view lifecycle and a live binding, so it can only be called after onCreateView.
     */
    fun initWebView(){
        val screenshotsUseCase: ScreenshotsUseCaseInterface = ScreenshotsUseCase(
            requireContext(),
            browserRepository,
            viewLifecycleOwner.lifecycleScope
        )

        // Configurar listener de descarga
        binding.webView.post {
            // Each download callback hands only the address, content disposition and MIME type to
            // the saving method; user agent and length are not used.
            binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                downloadFileToAppDownloadsFolder(url, contentDisposition, mimetype)
            }
        }

        // Posted runnables run in order, so everything below runs after the download listener, and
        // loadUrl comes last so that the clients, bridges and settings are in place before the
        // first page loads.
        binding.webView.post {
            binding.webView.webChromeClient = CustomChromeClient(
                requireContext(),
                binding.webView,
                sharedViewModel,
                uniqueId!!
            )
            (requireActivity() as BrowserActivity).let { activity ->
                customWebClientObject = CustomWebViewClient(binding, activity, this, viewLifecycleOwner.lifecycleScope, filterUseCase, requireContext())
            }

            // Kept in a field so that loadUrl and setFirstAttempt can put it back on the WebView
            // and reset its flags.
            binding.webView.webViewClient = customWebClientObject

            // Each name becomes a global JavaScript object in the page. Objects added this way
            // only appear in pages loaded after the call, which is why they are added before
            // loadUrl.
            binding.webView.addJavascriptInterface(
                JQueryWebAppInterface(requireContext(), binding.webView), "androidimtgo_jquery")

            binding.webView.addJavascriptInterface(
                OpenLinkWebAppInterface(this), "androidimtgo_link")

            binding.webView.addJavascriptInterface(
                TakeScreenshotWebAppInterface(screenshotsUseCase), "androidimtgo_capture")

            // The mode comes from remote configuration; a value matching none of the three leaves
            // the touch listener unchanged.
            when(ApiProvider.configuration.forceTabs){
                ForceTabs.FALSE.value -> setPageTouchable(ForceTabs.FALSE)
                ForceTabs.FORCE.value -> setPageTouchable(ForceTabs.FORCE)
                ForceTabs.STRICT.value -> setPageTouchable(ForceTabs.STRICT)
            }

            // Configura los ajustes del WebView
            val webSettings = binding.webView.settings
            webSettings.javaScriptEnabled = true
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
            // The same mobile string that setMobileUserAgent sets, so switching back restores this
            // default.
            webSettings.userAgentString =
                "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.5993.65 Mobile Safari/537.36"
            // Habilita el uso del viewport meta tag
            webSettings.useWideViewPort = true
            // Habilita la carga de paginas completas en el viewport
            webSettings.loadWithOverviewMode = true
            // Habilita el zoom
            webSettings.builtInZoomControls = true
            // Oculta los controles de zoom en pantalla
            webSettings.displayZoomControls = false
            // Habilita el acceso a la provisión de contenido
            webSettings.allowContentAccess = true
            // Habilita el almacenamiento local en el motor webview
            webSettings.domStorageEnabled = true

            // With multiple windows supported, a page's new-window requests go to the chrome
            // client instead of loading in place.
            webSettings.javaScriptCanOpenWindowsAutomatically = true
            webSettings.setSupportMultipleWindows(true)

            //Para desbloquear las cookies
            CookieManager.getInstance().setAcceptCookie(true)
            // Third-party cookie acceptance is set per WebView, which is why the view is passed
            // in.
            CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)

            // url is null only when onCreate found no arguments, and in that case nothing is
            // loaded.
            url?.let { loadUrl(it) }
        }
    }

    /**
     * Does nothing before the binding exists. FORCE and FALSE both remove any touch listener; only
     * STRICT installs a listener that lets just scrolling through.
     */
    fun setPageTouchable(touchable:ForceTabs){
        if(::binding.isInitialized){
            Log.d("loads", "setPageTouchable $touchable")
            when(touchable){
                ForceTabs.FORCE -> {
                    binding.webView.setOnTouchListener(null)
                }
                ForceTabs.FALSE -> {
                    binding.webView.setOnTouchListener(null)
                }
                ForceTabs.STRICT -> {
                    // le paso el webView para sincronizar los chequeos de scroll
                    // con el estado real del WebView.
                    binding.webView.setOnTouchListener(
                        OnlyScrollTouchListener(binding.webView)
                    )
                }
            }
        }
    }


    /**
     * Takes everything after "filename=". For 'attachment; filename="my%20file.pdf"' it strips the
     * quotes, decodes the text to "my file.pdf" and keeps only the last path part, so
     * "..\\docs\\a.txt" becomes "a.txt". A missing, blank, "." or ".." name gives
     * "downloaded_file".
     */
    private fun extractFilename(contentDisposition: String): String {
        val filenameStartIndex = contentDisposition.indexOf("filename=")

        if (filenameStartIndex != -1) {
            var filename = contentDisposition.substring(filenameStartIndex + "filename=".length)
            // Si viene entre comillas
            if (filename.startsWith("\"") && filename.endsWith("\"")) {
                filename = filename.substring(1, filename.length - 1)
            }
            // Decodifica caracteres especiales
            val decoded = URLDecoder.decode(filename, "UTF-8")
            // Solo se conserva el nombre, sin componentes de ruta
            val name = File(decoded.replace('\\', '/')).name
            if (name.isNotBlank() && name != "." && name != "..") {
                return name
            }
        }
        return "downloaded_file"
    }

    private fun downloadFileToAppDownloadsFolder(
        url: String,
        contentDisposition: String,
        mimetype: String,
    ) {
        // Each return inside this apply block leaves the whole method, so on failure no receiver
        // is registered and nothing is enqueued.
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setMimeType(mimetype)
            val filename = extractFilename(contentDisposition)

            setTitle(filename)
            setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // Debug log
            Log.d("DownloadDebug", "Filename: $filename")
            Log.d("DownloadDebug", "MIME Type: $mimetype")
            Log.d("DownloadDebug", "URL: $url")
            // Verify if the external directory is accessible
            val downloadDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            if (downloadDir == null) {
                Log.e("DownloadError", "Failed to get downloads directory")
                tost(requireContext(), getString(R.string.download_error))
                return
            }

            // Set the destination URI
            val destinationFile = File(downloadDir, filename)
            // Compares canonical paths so the file must sit directly inside the downloads folder,
            // which backs up the name cleaning in extractFilename.
            if (destinationFile.canonicalFile.parentFile != downloadDir.canonicalFile) {
                Log.e("DownloadError", "Invalid destination for: $filename")
                tost(requireContext(), getString(R.string.download_error))
                return
            }
            val destinationUri = Uri.fromFile(destinationFile)
            setDestinationUri(destinationUri)
            Log.d("DownloadDebug", "Destination URI: $destinationUri")
        }

        // A BroadcastReceiver is used to confirm that the download has finished.
        val onComplete = object : BroadcastReceiver() {
            // The receiver unregisters itself after the first completion broadcast it gets, so
            // each call of this method leaves at most one receiver behind.
            override fun onReceive(context: Context?, intent: Intent?) {
                tostLong(requireContext(), getString(R.string.download_done))
                // Unregister the receiver once download is complete
                context?.unregisterReceiver(this)
            }
        }

        requireContext().apply {
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            // The flag overload exists from Android 13; RECEIVER_NOT_EXPORTED accepts broadcasts
            // only from the system or this app, and DownloadManager's completion broadcast comes
            // from the system.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(onComplete, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(onComplete, filter)
            }
        }

        val downloadManager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The receiver is registered before enqueue so that a fast completion is not missed.
        try {
            // Enqueue download
            val downloadId = downloadManager.enqueue(request)
            Log.d("DownloadDebug", "Download enqueued with ID: $downloadId")
            tost(requireContext(), getString(R.string.downloading_file))
        } catch (e: IllegalArgumentException) {
            Log.e("DownloadError", "Failed to enqueue download: ${e.message}")
            tost(requireContext(), getString(R.string.download_error))
        } catch (e: Exception) {
            Log.e("DownloadError", "Unexpected error: ${e.message}")
            tost(requireContext(), getString(R.string.download_error))
        }
    }

    /**
     * setFirstAttempt runs first so the web client exists and firstLoad is true. Then two
     * runnables run in order: the load itself, then the client is put back on the WebView and
     * yetFilter is cleared.
     */
    fun loadUrl(url:String, extraHeaders: Map<String, String>? = null){
        Log.d("loads", "loadUrl $url")
        setFirstAttempt()
        binding.webView.post {
            if(extraHeaders != null){
                binding.webView.loadUrl(url, extraHeaders)
            }
            else{
                binding.webView.loadUrl(url)
            }
        }
        // Vuelve a asignar el cliente y reinicia su estado de filtrado.
        binding.webView.post {
            binding.webView.webViewClient = customWebClientObject
            customWebClientObject.yetFilter = false
        }
    }

    /**
     * Reading the lateinit field before initWebView's runnable has set it throws, and the catch
     * then builds the client, puts it on the WebView and sets both flags itself.
     */
    fun setFirstAttempt(){
        try {
            customWebClientObject.firstLoad = true
        }catch (e: Exception){
            (requireActivity() as BrowserActivity).let { activity ->
                customWebClientObject = CustomWebViewClient(
                    binding, activity, this,
                    viewLifecycleOwner.lifecycleScope,
                    filterUseCase, requireContext()
                )
            }
            binding.webView.webViewClient = customWebClientObject
            customWebClientObject.firstLoad = true
            customWebClientObject.yetFilter = false
            Log.d(TAG, "setFirstAttempt: $e")
        }
    }

    /**
     * Passes straight to the fragment's own BrowserViewModel.
     */
    fun insertRecord(url:String, allowed: Boolean){
        browserViewModel.insertRecord(url, allowed)
    }

    /**
     * Null until the WebView has started loading a page.
     */
    fun getUrl() : String? {
        return binding.webView.url
    }
    fun getTittle() : String? {
        return binding.webView.title
    }
    /**
     * Only changes the setting; nothing here reloads the current page.
     */
    fun setDesktopUserAgent(){
        binding.webView.settings.userAgentString="Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.127 Safari/537.36"
    }
    fun setMobileUserAgent(){
        binding.webView.settings.userAgentString="Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.5993.65 Mobile Safari/537.36"
    }

}
