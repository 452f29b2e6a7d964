package com.tordevel.imtgo.presentation.browser.fragments

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.core.tost
import com.tordevel.imtgo.core.toActiveTabsModelSavable
import com.tordevel.imtgo.data.local.bookmarks.BookmarksModel
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.ForceTabs
import com.tordevel.imtgo.databinding.FragmentHeaderBinding
import com.tordevel.imtgo.domain.AppUtils
import com.tordevel.imtgo.domain.browser.tools.BrowserUtils
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.domain.browser.tools.TabsController
import com.tordevel.imtgo.domain.dataModels.ActiveTabsModel
import com.tordevel.imtgo.domain.dataModels.ActiveTabsModelToSave
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.BrowserViewModel
import com.tordevel.imtgo.presentation.browser.SharedViewModel
import com.tordevel.imtgo.presentation.browser.adapters.MainTabsAdapter
import com.tordevel.imtgo.repositories.BrowserRepository

class HeaderFragment : Fragment() {
    private lateinit var binding: FragmentHeaderBinding // Vinculación
    private lateinit var menuAdapter: MainTabsAdapter
    private var screenWidth: Int = 0
    private var isUpdatingWebViewFragment = false // Bloqueo para evitar re-entradas en updateWebViewFragment

    private lateinit var browserViewModel: BrowserViewModel
    private lateinit var application: IMTGoApplication
    private lateinit var repository: BrowserRepository
    private lateinit var viewModelFactory: BrowserViewModel.BrowserViewModelFactory
    private lateinit var sharedViewModel: SharedViewModel
    private lateinit var autoCompleteTextView: AutoCompleteTextView
    private var firstTimeMsgShown = true

    private var forceTabsMode: ForceTabs = ForceTabs.FALSE
    
    // Fragmento de la pestaña activa
    private lateinit var actualSinglePageFragment: SinglePageFragment

    private val registerForResultAccessibilityPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Log.d(
            "accessibilityPermission",
            "Accessibility permission result: ${result.resultCode}"
        )

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cachear el valor de anchura de pantalla al crear el fragmento
        screenWidth = requireContext().resources.displayMetrics.widthPixels
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHeaderBinding.inflate(inflater, container, false)
        Log.d("lifeCycle", "headerFragment onCreateView")

        initViewModel()
        initWebListeners()
        setRvMenuTabs()
        setTabsAdapter()
        initTabsListeners()
        updateWebViewFragment()

        initObservers()

        setAutoCompleteTextView()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Asegurar que siempre hay una pestaña seleccionada cuando el fragmento vuelve a estar activo
        checkSetFirstTab()
    }

    /**
     * Método crítico que asegura que siempre hay una pestaña seleccionada.
     * Si no hay ninguna seleccionada, selecciona la primera pestaña.
     * Si no hay pestañas, lo registra como error y reinicia los valores.
     */
    private fun checkSetFirstTab() {

        // Si hay una selección válida, no hacer nada
        if (TabsComponent.activeTabsList.any { it.isSelect }) {
            return
        }

        // Si no hay ninguna selección, es un error - rescatar con la primera pestaña
        Log.d("TabsSystem", "checkSetFirstTab: ERROR - No tab selected")


        // Si hay pestañas, seleccionar la primera
        if (TabsComponent.activeTabsList.isNotEmpty()) {
            // Seleccionar la primera pestaña
            TabsController.rescueFirstTab()

            // Guardar el nuevo estado
            saveTabState(TabsComponent.activeTabsList.map { it.toActiveTabsModelSavable() })

            // Actualizar la vista
            updateWebViewFragment()
        } else {
            // No hay pestañas, registrar error
            Log.d("TabsSystem", "checkSetFirstTab: ERROR - No tabs in list")
            TabsComponent.resetValues()
        }
    }

    private fun initViewModel() {

        // Obtener la aplicación
        application = requireActivity().application as IMTGoApplication

        // Obtener el repositorio unificado
        repository = application.browserDataRepository

        BrowserRepository.setContext(requireContext())

        // Crear la factory con el repositorio unificado
        viewModelFactory = BrowserViewModel.BrowserViewModelFactory(repository)


        browserViewModel = ViewModelProvider(this, viewModelFactory)[BrowserViewModel::class.java]

        sharedViewModel = ViewModelProvider(requireActivity())[SharedViewModel::class.java]

        // Cargar recursos internamente y establecer el nombre de la nueva página
        val newPageName = requireContext().getString(R.string.new_tab)
        browserViewModel.newPageName = newPageName
    }

    private fun setRvMenuTabs() {
        // Configurar el RecyclerView para mostrar las pestañas
        with(binding.rvMenuTabs) {


            setHasFixedSize(true)

            binding.rlMenuTabsHeaderFragment.layoutParams.width = screenWidth
            val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            this@HeaderFragment.binding.rvMenuTabs.layoutManager = layoutManager

            //improving performance of the recycle views
            itemAnimator?.changeDuration = 0
        }
    }

    private fun initObservers() {
        // Observar modo de bloqueo de pestañas
        browserViewModel.forceTabsMode.observe(viewLifecycleOwner) { newForceTabsMode ->

            if (newForceTabsMode == null) return@observe

            Log.d(
                "forceTabs",
                "Header fragment, observer: newForceTabsMode: $newForceTabsMode - forceTabsMode: $forceTabsMode"
            )

            if (newForceTabsMode != forceTabsMode) {
                this.forceTabsMode = newForceTabsMode

                // Notificar el cambio de modo al ViewModel
                browserViewModel.handleForceTabsModeChange(newForceTabsMode)

                this.forceTabsMode = newForceTabsMode
                TabsComponent.forcedTabsMode = newForceTabsMode
                // Actualiza el estado del botón de añadir pestaña
                // Deshabilitar si el modo es STRICT o FORCE o si se ha alcanzado el número máximo de pestañas.
                setAddTabButton(
                    newForceTabsMode == ForceTabs.FALSE && BrowserViewModel.isMaxTabsNumberReached.value != true
                )
                // Establecer el icono de limpiar
                setClearIcon(newForceTabsMode == ForceTabs.FALSE)
                // Establecer el icono de inicio
                setHomeIcon(newForceTabsMode == ForceTabs.FALSE)

                // En modo STRICT se bloquea el toque en las páginas
                if (newForceTabsMode != ForceTabs.FALSE && newForceTabsMode != ForceTabs.FORCE) {
                    setTabsTouchListeners()
                } else {
                    restartTabsTouchListeners()
                }
                if (newForceTabsMode == ForceTabs.FALSE) {
                    binding.urlInput.isEnabled = true
                }
                // Actualiza el adaptador de pestañas
                setTabsAdapter()
            }
        }
        // Observar URLs forzadas
        browserViewModel.forceTabsUrls.observe(viewLifecycleOwner) { urls ->
            if (urls == null) return@observe

            browserViewModel.handleForceTabsUrlsChange(urls)

            // Cerrar el fragmento de favoritos si está abierto
            closeBookmarksFragment()
        }
        // Observar evento de reinicio de UI
        browserViewModel.resetUIEvent.observe(viewLifecycleOwner) { }

        // Observar si se alcanza el número máximo de pestañas
        BrowserViewModel.isMaxTabsNumberReached.observe(viewLifecycleOwner) { isMaxTabsReached ->
            if (isMaxTabsReached == null) return@observe

            // Actualiza el estado del botón de añadir pestaña
            // Deshabilitar si el modo es STRICT o FORCE o si se ha alcanzado el número máximo de pestañas.
            setAddTabButton(!isMaxTabsReached && forceTabsMode == ForceTabs.FALSE)

            // Mostrar un mensaje de error si se ha alcanzado el número máximo de pestañas
            if (isMaxTabsReached && firstTimeMsgShown) {
                showMaxTabsError()
                firstTimeMsgShown = false
            }

            // Actualiza el estado de la primera vez que se alcanza el número máximo de pestañas
            if (!isMaxTabsReached) {
                firstTimeMsgShown = true
            }
        }

        // Observar pestañas activas
        BrowserViewModel.activeTabs.observe(viewLifecycleOwner) { tabs ->

            if (tabs.isNotEmpty()) {
                setBookmarksFragmentActive(false)
                //we update the tabs
                updateTabUI(tabs)
                checkSetFirstTab()
                Log.d(
                    "TabsState",
                    "Header fragment, observer: $tabs - Update tabsUI"
                )

            } else {
                setBookmarksFragmentActive(true)
                // Si no hay pestañas, guardamos una pestaña nueva con la página de inicio
                val tab = ActiveTabsModel(
                    id = TabsComponent.idCounter++,
                    fragment = SinglePageFragment.newInstance(
                        TabsComponent.homepage,
                        TabsComponent.idCounter++
                    ),
                    tabName = TabsComponent.homepage,
                    tabUrl = TabsComponent.homepage,
                    bundle = null,
                    isSelect = true
                )
                saveTabState(listOf(tab.toActiveTabsModelSavable()))

                Log.d("TabsState", "Header fragment, observer: - Don' update tabs - Save new tab")
            }

        }
        // Observar si es un marcador
        browserViewModel.isBookmark.observe(viewLifecycleOwner) { isBookmark ->
            // Actualiza el estado del botón de marcador si es necesario
            if (isBookmark != null) setBookmarkIcon(isBookmark)
        }
        // Observar URL actual
        browserViewModel.actualUrl.observe(viewLifecycleOwner) { actualUrl ->
            // Actualiza la URL en el campo de entrada si es necesario
            if (actualUrl != null) setUrlInputText(actualUrl)
        }
        // Observar el progreso de carga de las pestañas
        sharedViewModel.progressLiveData.observe(viewLifecycleOwner) { tab ->

            // Verificar si el progreso corresponde a la página actualmente activa
            // Comparamos el uniqueId del progreso con el id de la página activa
            if (TabsComponent.activeTabsList.size > TabsComponent.activeTab && TabsComponent.activeTab >= 0) {
                if (tab.uniqueId == TabsComponent.activeTabsList[TabsComponent.activeTab].id) {
                    binding.pbHeaderFragment.progress = tab.progress
                    if (tab.progress >= 100) { // Ajusta el umbral según lo que consideres necesario
                        binding.pbHeaderFragment.visibility = View.GONE
                    } else {
                        binding.pbHeaderFragment.visibility = View.VISIBLE
                    }
                } else {
                    // Si el progreso no corresponde a la página activa, asegurarse de ocultar la barra
                    binding.pbHeaderFragment.visibility = View.GONE
                }
            }
        }

        // Observar modo de navegador
        browserViewModel.browserMode.observe(viewLifecycleOwner) { mode ->
            if (mode != ApiProvider.browserMode) {
                ApiProvider.browserMode = mode == true
                if (mode == true) {
                    binding.inputFields.visibility = View.VISIBLE
                } else {
                    binding.inputFields.visibility = View.GONE
                }
            }
        }

        AppUtils.isAccessibilityServiceEnabled().observe(viewLifecycleOwner) { enabled ->
            if (enabled) {
                binding.ivAccessibilityInfo.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.green
                    )
                )
            } else {
                binding.ivAccessibilityInfo.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.red
                    )
                )
            }
        }
    }

    private fun restartTabsTouchListeners() {
        // Restablecer el toque en todos los fragmentos de las pestañas
        for (tab in TabsComponent.activeTabsList) {
            val fragment = tab.fragment
            if (fragment is SinglePageFragment) {
                Log.d("forceTabs", "restartTabsTouchListeners - idTag: ${fragment.uniqueId}")
                fragment.setPageTouchable(ForceTabs.FALSE) // Desactivar el touch listener general
            }
        }
    }

    private fun setTabsTouchListeners() {
        // Establecer el modo STRICT en todos los fragmentos de las pestañas
        for (tab in TabsComponent.activeTabsList) {
            val fragment = tab.fragment
            if (fragment is SinglePageFragment) {
                Log.d("forceTabs", "setTabsTouchListeners - idTag: ${fragment.uniqueId}")
                fragment.setPageTouchable(ForceTabs.STRICT) // Establecer touch listeners para las páginas
            }
        }
    }

    /**
     *  Función para mostrar un mensaje de error cuando se excede el número máximo de pestañas
     */
    private fun showMaxTabsError() {
        tost(
            requireContext(),
            requireContext().getString(R.string.exceed_max_tabs)
        )
    }


    fun updateTabUI(tabs: List<ActiveTabsModel>?) {
        // Actualiza el RecyclerView con las nuevas pestañas
        if (tabs == null) return


        setTabsAdapter()
        initWebListeners() // Inicializa los listeners de la WebView
        initTabsListeners() // Inicializa los listeners de las pestañas
        onClickUpdateSelectedTab(TabsComponent.activeTab) // Actualiza la pestaña seleccionada
        updateWebViewFragment() // Actualiza la vista de la WebView si es necesario

        val savePrefsList = TabsComponent.activeTabsList.map { it.toActiveTabsModelSavable() }
        saveTabState(savePrefsList) // Guarda las pestañas
    }

    private fun saveTabState(tabsState: List<ActiveTabsModelToSave>) {
        // Guarda el estado de las pestañas
        val appContext = requireContext() // Obtiene el contexto de la actividad
        browserViewModel.saveTabsState(appContext, tabsState) // Guarda las pestañas

        Log.d("TabsState", "saveTabState - New state: $tabsState")
    }

    private fun setAddTabButton(enable: Boolean?) {
        if (enable == null) return

        // Habilita o deshabilita el botón de añadir pestaña según el estado de enable
        binding.addTab.isClickable = enable
        binding.addTab.isEnabled = enable
        binding.addTab.isFocusable = enable

        when (requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                if (enable) {
                    binding.addTab.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.light_grey
                        )
                    )
                } else {
                    binding.addTab.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.dark_grey
                        )
                    )
                }
            }

            Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                if (enable) {
                    binding.addTab.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.dark_grey
                        )
                    )
                } else {
                    binding.addTab.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.light_grey
                        )
                    )
                }
            }
        }

    }

    private fun setBookmarkButton(enable: Boolean?) {
        if (enable == null) return

        // Habilita o deshabilita el botón de marcador según el estado de enable
        binding.webBookmark?.isClickable = enable
        binding.webBookmark?.isEnabled = enable
        binding.webBookmark?.isFocusable = enable

        when (requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                if (enable) {
                    binding.webBookmark?.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.light_grey
                        )
                    )
                } else {
                    binding.webBookmark?.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.dark_grey
                        )
                    )
                }
            }

            Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                if (enable) {
                    binding.webBookmark?.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.dark_grey
                        )
                    )
                } else {
                    binding.webBookmark?.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.light_grey
                        )
                    )
                }
            }
        }

    }

    private fun setShareButton(enable: Boolean?) {
        if (enable == null) return

        // Habilita o deshabilita el botón de más acciones según el estado de enable
        binding.icMoreActionsHeader?.isClickable = enable
        binding.icMoreActionsHeader?.isEnabled = enable
        binding.icMoreActionsHeader?.isFocusable = enable

        when (requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                if (enable) {
                    binding.icMoreActionsHeader?.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.light_grey
                        )
                    )
                } else {
                    binding.icMoreActionsHeader?.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.dark_grey
                        )
                    )
                }
            }

            Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                if (enable) {
                    binding.icMoreActionsHeader?.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.dark_grey
                        )
                    )
                } else {
                    binding.icMoreActionsHeader?.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.light_grey
                        )
                    )
                }
            }
        }

    }

    private fun setClearIcon(enable: Boolean) {
        when (requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                if (enable) {
                    binding.clearIcon.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.light_grey
                        )
                    )
                } else {
                    binding.clearIcon.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.dark_grey
                        )
                    )
                }
            }

            Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                if (enable) {
                    binding.clearIcon.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.dark_grey
                        )
                    )
                } else {
                    binding.clearIcon.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.light_grey
                        )
                    )
                }
            }
        }
    }

    private fun setHomeIcon(enable: Boolean) {
        when (requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                if (enable) {
                    binding.webHome.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.light_grey
                        )
                    )
                } else {
                    binding.webHome.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.dark_grey
                        )
                    )
                }
            }

            Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                if (enable) {
                    binding.webHome.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.dark_grey
                        )
                    )
                } else {
                    binding.webHome.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.light_grey
                        )
                    )
                }
            }
        }
    }

    fun setTabsAdapter() {
        Log.d("forceTabs", "setTabsAdapter: ${TabsComponent.activeTabsList.size}")

        // Crear y configurar el adaptador para las pestañas
        menuAdapter = MainTabsAdapter(TabsComponent.activeTabsList, requireContext())
        binding.rvMenuTabs.adapter = menuAdapter


        if (TabsComponent.activeTabsList.size > 1) {
            binding.rvMenuTabs.visibility = View.VISIBLE
        } else {
            binding.rvMenuTabs.visibility = View.GONE
        }


        binding.rvMenuTabs.adapter?.notifyDataSetChanged()

        // Inicializa los listeners de las pestañas
        initTabsListeners()
    }

    // Manejar cambios de configuración (como rotación de pantalla)
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Actualizar las dimensiones en caso de cambios de configuración
        screenWidth = requireContext().resources.displayMetrics.widthPixels
        binding.rlMenuTabsHeaderFragment.layoutParams.width = screenWidth
        setTabsAdapter()
    }

    private fun initTabsListeners() {
        Log.d("forceTabs", "initTabsListeners: ${TabsComponent.activeTabsList.size}")
        // Establecer el listener de clic en el adaptador de pestañas
        menuAdapter.setOnItemClickListener(object : MainTabsAdapter.OnTabClickListeners {
            override fun onTabItemClick(position: Int) {
                if (this@HeaderFragment::actualSinglePageFragment.isInitialized) {
                    browserViewModel.onTabItemClick(position, actualSinglePageFragment)
                } else {
                    actualSinglePageFragment =
                        TabsComponent.activeTabsList[position].fragment as SinglePageFragment
                    browserViewModel.onTabItemClick(position, actualSinglePageFragment)
                }

                //take screenshot
                (requireActivity() as BrowserActivity).onTabChangedTakeScreenshot()
            }

            override fun onCloseTabClick(position: Int) {

                if (position >= 0) {
                    // Obtener el fragmento asociado a la pestaña
                    val fragment =
                        TabsComponent.activeTabsList[position].fragment as SinglePageFragment

                    // Eliminar el fragmento de ese WebViewFragment
                    fragment.removeThisFragment()

                    browserViewModel.onCloseTabClick(position)


                    Log.d("TabsSystem", "onCloseTabClick: $position")
                }

                (requireActivity() as BrowserActivity).onTabChangedTakeScreenshot()
            }
        })
    }

    private fun onClickUpdateSelectedTab(position: Int) {
        // Quitar la selección de las demás pestañas
        TabsComponent.activeTabsList.forEach { it.isSelect = false }

        // Asegurarse de que la posición sea válida antes de acceder
        if (position >= 0 && TabsComponent.activeTabsList.isNotEmpty()) {
            // Seleccionar la pestaña en la posición indicada
            TabsComponent.activeTabsList[position].isSelect = true
            TabsComponent.activeTab = position

            binding.rvMenuTabs.adapter?.notifyDataSetChanged()

            // Actualizar el texto de la URL y el favicon
            autoCompleteTextView.setText(TabsComponent.activeTabsList[position].tabUrl)
            setFaviconInUrlInput(TabsComponent.activeTabsList[position].tabUrl.toString())
        }
    }


    private fun updateWebViewFragment() {
        Log.d("forceTabs", "updateWebViewFragment")
        try {
            // Si ya hay una actualización en curso, salimos para no permitir una reentrada
            if (isUpdatingWebViewFragment) return

            // Marcamos que estamos actualizando el fragmento
            isUpdatingWebViewFragment = true

            // 1. Ocultamos SOLO los fragmentos que están visibles (optimización)
            for (tab in TabsComponent.activeTabsList) {
                val fragment = tab.fragment
                // Solo intentamos ocultar si el fragmento existe, está añadido, y actualmente visible
                if (fragment != null && fragment.isAdded && fragment.isVisible) {
                    // Creamos una nueva transacción para cada fragmento (evitamos conflictos)
                    val hideTransaction = fragment.parentFragmentManager.beginTransaction()
                    hideTransaction.hide(fragment)
                    hideTransaction.commitAllowingStateLoss() // Evitamos errores de estado perdido

                    Log.d("tabsSystem", "updateWebViewFragment HIDE: $tab - idTag: ${TabsComponent.idCounter}")
                }
            }

            // 2. Obtenemos el fragmento que debe mostrarse ahora
            actualSinglePageFragment =
                TabsComponent.activeTabsList[TabsComponent.activeTab].fragment as SinglePageFragment

            // 3. Si el fragmento ya está en el fragmentManager, simplemente lo mostramos
            if (actualSinglePageFragment.isAdded) {
                val showTransaction = actualSinglePageFragment.parentFragmentManager.beginTransaction()
                showTransaction.show(actualSinglePageFragment)
                showTransaction.commitAllowingStateLoss() // Evitamos errores de estado perdido

                val url = actualSinglePageFragment.getUrl()

                if (url != null) {
                    checkNavigationBookmark(url)
                }
                Log.d("tabsSystem", "updateWebViewFragment SHOW: $actualSinglePageFragment - idTag: ${TabsComponent.idCounter}")
            } else {
                // Si el fragmento NO está en el fragmentManager, lo añadimos con transacción atómica
                val addTransaction = parentFragmentManager.beginTransaction()
                addTransaction.disallowAddToBackStack() // Evitar que se añada al backStack
                addTransaction.add(
                    R.id.webview_fragment_container,
                    actualSinglePageFragment,
                    TabsComponent.idCounter.toString()
                )
                addTransaction.commit() // Usamos commit normal para inicialización
                Log.d("tabsSystem", "updateWebViewFragment ADD: $actualSinglePageFragment - idTag: ${TabsComponent.idCounter}")
            }

            // Liberamos el bloqueo
            isUpdatingWebViewFragment = false
        } catch (e: Exception) {
            isUpdatingWebViewFragment = false
            Log.d("tabsSystem", "updateWebViewFragment: $e")
        }
    }

    private fun initWebListeners() {
        binding.appMenu.setOnClickListener {
            (activity as BrowserActivity).openNavigationDrawer()
        }

        if (TabsComponent.forcedTabsMode == ForceTabs.FALSE) {
            initWebListenersNormalMode()
        } else {
            initWebListenersForcedMode()
        }
    }

    private fun initWebListenersForcedMode() {
        // Disable URL input and buttons for forced mode
        binding.urlInput.isEnabled = false

        binding.webHome.isClickable = false

        binding.clearIcon.isClickable = false
    }


    private fun initWebListenersNormalMode() {
        binding.urlInput.isEnabled = true

        binding.clearIcon.isClickable = true


        // Setup web menu if it exists in this layout
          binding.browserMenu?.let { browserMenu ->
            browserMenu.setOnClickListener {
                PopupMenu(requireContext(), binding.browserMenu!!).apply {
                    menuInflater.inflate(R.menu.web_menu, menu)
                    show()
                    setOnMenuItemClickListener { item: MenuItem ->
                        when (item.itemId) {
                            R.id.menu_home -> onClickHomeOption()

                            R.id.menu_back -> onClickBackOption()

                            R.id.menu_forward -> onClickForwardOption()

                            R.id.menu_refresh -> onClickRefreshOption()

                            R.id.menu_bookmark -> onClickBookmarkOption()

                            R.id.menu_share -> onClickShareOption()

                            R.id.menu_search -> activateSearchField()

                            else -> return@setOnMenuItemClickListener false
                        }

                        return@setOnMenuItemClickListener true
                    }
                }
            }
        }

        binding.addTab.setOnClickListener {
            closeBookmarksFragment()

            browserViewModel.addTab(isSelect = true)

            //take screenshot
            (requireActivity() as BrowserActivity).onTabChangedTakeScreenshot()
        }



        binding.clearIcon.setOnClickListener {
            autoCompleteTextView.setText("")
            binding.webFavicon.setImageDrawable(null)
            BrowserUtils.showKeyboard(requireActivity())
            binding.urlInput.requestFocus()
        }

        // Home option
        binding.webHome.setOnClickListener { onClickHomeOption() }

        // Back option
        binding.webBack.setOnClickListener { onClickBackOption() }

        // Forward option
        binding.webForward.setOnClickListener { onClickForwardOption() }

        // Refresh option
        binding.webRefresh.setOnClickListener { onClickRefreshOption() }

        // Bookmark option
        binding.webBookmark?.setOnClickListener { onClickBookmarkOption() }

        binding.icMoreActionsHeader?.setOnClickListener { openMoreActionsMenu() }


        // Accessibility service info
        binding.ivAccessibilityInfo.setOnClickListener {
            val isEnabled = AppUtils.isAccessibilityServiceEnabled().value!!

            if (!isEnabled) {

                createAccessibilityDialog()
            }
        }
    }


    /**
     *
     * Método para configurar el AutoCompleteTextView
     *
     */
    private fun setAutoCompleteTextView() {
        // Aquí obtenemos el AutoCompleteTextView desde el layout
        autoCompleteTextView = binding.urlInput

        // Configuración inicial para el AutoCompleteTextView
        autoCompleteTextView.threshold = 1 // Sugerencias a partir de 1 carácter

        // Adaptador inicial vacío
        val adapter = ArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            mutableListOf<String>()
        )
        autoCompleteTextView.setAdapter(adapter)

        // Observe sugerencias desde el ViewModel
        browserViewModel.suggestList.observe(viewLifecycleOwner) { suggestList ->
            Log.d("urlInputField", "Sugerencias: $suggestList")
            if (suggestList.isNotEmpty()) {
                val updatedAdapter = ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_dropdown_item_1line, // Layout por defecto para las sugerencias
                    suggestList
                )

                // Mostrar las sugerencias en el AutoCompleteTextView
                autoCompleteTextView.setAdapter(updatedAdapter)
                updatedAdapter.notifyDataSetChanged()
            }
        }

        // TextWatcher para pedir sugerencias al ViewModel
        autoCompleteTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty()) {
                    binding.clearIcon.visibility = View.VISIBLE
                    // Realiza la búsqueda mientras se escribe
                    val query = s.toString()
                    Log.d("urlInputField", "Buscando por: $query")
                    browserViewModel.fetchSuggestions(query)
                } else {
                    binding.clearIcon.visibility = View.INVISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Acciones al presionar "ir" o "hecho" en el teclado virtual
        autoCompleteTextView.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                val imm =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.urlInput.windowToken, 0)

                if (TabsComponent.activeTabsList.size == 0) {
                    closeBookmarksFragment()
                    val newPageName = requireContext().getString(R.string.new_tab)
                    TabsController.addTab(newPageName, v.text.toString(), true)

                    browserViewModel.updateActiveTabsState()
                } else
                    usingUrlTextField(v)
            }

            false
        }
    }


    private fun openMoreActionsMenu() {
        PopupMenu(requireContext(), binding.icMoreActionsHeader!!).apply {
            menuInflater.inflate(R.menu.more_actions_menu, menu)
            show()
            setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    R.id.action_menu_search_web -> activateSearchField()

                    R.id.action_menu_share_web -> onClickShareOption()

                    else -> return@setOnMenuItemClickListener false
                }

                return@setOnMenuItemClickListener true
            }
        }
    }

    private fun activateSearchField() = sharedViewModel.onSearchClick()


    fun addTabWithUrl(url: String) {
        closeBookmarksFragment()

        browserViewModel.addTab(url, true)
    }

    private fun closeBookmarksFragment() {
        val fragment = parentFragmentManager.findFragmentByTag("bookmarks_fragment")
        if (fragment != null) {
            parentFragmentManager.beginTransaction()
                .remove(fragment)
                .commit()
        }
    }

    private fun usingUrlTextField(textView: TextView) {
        TabsComponent.activeTabsList[TabsComponent.activeTab].tabUrl = textView.text.toString()


        if (textView.text.toString().contains("youtube.com") &&
            ApiProvider.configuration.redirectYoutube != false
        ) {
            val extraHeaders = HashMap<String, String>()
            extraHeaders["USER"] = ApiProvider.register.email
            extraHeaders["SERVER"] = ApiProvider.register.server
            extraHeaders["PASSWORD"] = ApiProvider.register.password
            extraHeaders["CODE"] = ApiProvider.code
            loadMyUrl("https://${ApiProvider.register.server}/gyoutube/index.php", extraHeaders)
        } else {
            loadMyUrl(textView.text.toString())
        }


    }

    private fun onClickBookmarkOption() {
        val fragment =
            TabsComponent.activeTabsList[TabsComponent.activeTab].fragment as SinglePageFragment
        val currentUrl = fragment.getUrl().toString()
        browserViewModel.checkBookmarkToInsertDelete(
            BookmarksModel(
                url = currentUrl,
                isFav = true,
                name = TabsComponent.activeTabsList[TabsComponent.activeTab].tabName
            )
        )
    }

    fun setBookmarkIcon(stateOn: Boolean) {
        if (!stateOn) {
            binding.webBookmark?.setImageResource(R.drawable.ic_star_border)

            val typedValue = TypedValue()
            val theme = context?.theme
            if (theme != null) {
                theme.resolveAttribute(androidx.appcompat.R.attr.colorControlNormal, typedValue, true)
                val colorControlNormalResourceId = typedValue.resourceId
                val color = ContextCompat.getColor(requireContext(), colorControlNormalResourceId)

                binding.webBookmark?.backgroundTintList = ColorStateList.valueOf(color)
                Log.d("Bookmark", "Set icon to false")
            }
        } else {
            binding.webBookmark?.setImageResource(R.drawable.ic_star)
            binding.webBookmark?.backgroundTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.dark_yellow)

            Log.d("Bookmark", "Set icon to true")
        }
    }

    private fun onClickHomeOption() {
        setFirstAttempt()
        actualSinglePageFragment.loadUrl(TabsComponent.homepage)
    }

    fun onClickBackOption() {
        if (actualSinglePageFragment.binding.webView.canGoBack()) {
            actualSinglePageFragment.binding.webView.goBack()
        }
    }

    private fun onClickForwardOption() {
        //check if can go forward
        if (actualSinglePageFragment.binding.webView.canGoForward()) {
            actualSinglePageFragment.binding.webView.goForward()
        }
    }

    private fun onClickRefreshOption() {
        actualSinglePageFragment.binding.webView.reload()
    }

    private fun onClickShareOption() {
        try {
            val i = Intent(Intent.ACTION_SEND)
            i.putExtra(Intent.EXTRA_TEXT, actualSinglePageFragment.binding.webView.url.toString())
            i.type = "text/plain"
            startActivity(Intent.createChooser(i, requireContext().getString(R.string.share_url_with)))
        } catch (e: Exception) {
            Log.d("headerShare", e.message.toString())
        }
    }


    // Load an URL in the actual WebView
    fun loadMyUrl(
        url: String,
        extraHeaders: Map<String, String>? = null,
        bookmark: Boolean = false
    ) {
        if (url.contains("youtube.com")) {
            actualSinglePageFragment.setDesktopUserAgent()
        } else {
            actualSinglePageFragment.setMobileUserAgent()
        }
        // Check if the URL is a valid URL
        if (Patterns.WEB_URL.matcher(url).matches()) {
            if (!bookmark) {
                if (url.contains("google.") && url.contains("search?")) {
                    // Para búsquedas de Google web
                    actualSinglePageFragment.loadUrl("$url&safe=active", extraHeaders)
                    checkNavigationBookmark(url + "&safe=active")
                } else if (url.contains("youtube.com") && ApiProvider.configuration.redirectYoutube != false) {
                    // Redirección a YouTube con headers si es necesario
                    actualSinglePageFragment.loadUrl("https://${ApiProvider.register.server}/gyoutube/index.php", extraHeaders)
                    checkNavigationBookmark("https://${ApiProvider.register.server}/gyoutube/index.php")
                } else {
                    // Otras URL
                    actualSinglePageFragment.setFirstAttempt()
                    if (url.startsWith("https://")) {
                        actualSinglePageFragment.loadUrl(url, extraHeaders)
                        checkNavigationBookmark(url)
                    } else {
                        actualSinglePageFragment.loadUrl(
                            "https://" + url.replace(
                                "http://",
                                ""
                            ), extraHeaders
                        )
                        checkNavigationBookmark("https://" + url.replace("http://", ""))
                    }
                }
            } else {
                // Marcadores o URLs directas
                actualSinglePageFragment.loadUrl(url, extraHeaders)
                checkNavigationBookmark(url)
            }
        } else {
            // Cuando el input no es una URL válida, búsqueda en Google
            actualSinglePageFragment.loadUrl("https://www.google.es/search?q=${Uri.encode(url)}&safe=active", extraHeaders)
        }
    }


    fun setUrlInputText(url: String) {
        autoCompleteTextView.setText(url)
    }

    fun updateTabs() {
        if (TabsComponent.activeTab >= 0 && TabsComponent.activeTabsList.size > TabsComponent.activeTab) {
            autoCompleteTextView.setText(TabsComponent.activeTabsList[TabsComponent.activeTab].tabUrl)
        }

        binding.rvMenuTabs.adapter?.notifyDataSetChanged()
    }

    fun checkNavigationBookmark(url: String = actualSinglePageFragment.binding.webView.url.toString()) {
        browserViewModel.checkBookmark(url)
    }

    fun setFaviconInUrlInput(nextUrl: String) {

        if (nextUrl.isNotBlank()) {
            Glide.with(requireContext())
                .load(BrowserUtils.getFaviconUrl(nextUrl))
                .error(R.drawable.error_outline)
                .circleCrop()
                .into(binding.webFavicon)
        } else {
            Glide.with(requireContext())
                .load(ContextCompat.getDrawable(requireContext(), R.drawable.logo))
                .circleCrop()
                .into(binding.webFavicon)
        }

    }

    fun setFirstAttempt() = actualSinglePageFragment.setFirstAttempt()

    private fun createAccessibilityDialog() {
        Log.d("accessibilityPermission", "accessibility permission not granted, creating dialog")
        val dialog = AlertDialog.Builder(requireContext()).create()
        dialog.setTitle(getString(R.string.accept_permissions))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage(getString(R.string.accessibility_permission_message))
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.go_permissions)) { _, _ ->

            browserViewModel.setAccessibilityPermission(registerForResultAccessibilityPermission)

            dialog.dismiss()
        }
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no_authorize)) { _, _ ->
            dialog.dismiss()
        }
        dialog.show()


    }

    fun saveTabsComponentState() {
        val savePrefsList = TabsComponent.activeTabsList.map { it.toActiveTabsModelSavable() }
        saveTabState(savePrefsList) // Guarda las pestañas
    }

    fun setBookmarksFragmentActive(open: Boolean) {
        // Establecer el icono de marcador
        setBookmarkButton(!open)
        setShareButton(!open)
        setHomeIcon(!open)
        setClearIcon(!open)

        if (open) {
            setUrlInputText("")
            setFaviconInUrlInput("") // Limpiar el favicon
        }
    }
}
