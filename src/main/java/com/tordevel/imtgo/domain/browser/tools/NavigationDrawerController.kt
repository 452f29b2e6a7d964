package com.tordevel.imtgo.domain.browser.tools

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.tordevel.imtgo.R
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.ScreenshotsUseCaseInterface
import com.tordevel.imtgo.presentation.browser.fragments.ExposeTabsFragment
import com.tordevel.imtgo.presentation.browser.fragments.HeaderFragment
import com.tordevel.imtgo.presentation.browser.fragments.SinglePageFragment

/**
 * Muestra el fragmento seleccionado en el drawer
 */
class NavigationDrawerController(private val fragmentManager: FragmentManager, private val containerId: Int) {

    // Mostrar un fragmento
    fun showFragment(fragment: Fragment, tag: String, screenshotsUseCase: ScreenshotsUseCaseInterface) {
        TabsComponent.activeTabName = tag;
        TabsComponent.activeTabUrl = "imtgo://$tag";

        val fragmentTransaction = fragmentManager.beginTransaction();

        // Ocultar el fragmento principal actual si existe
        fragmentManager.primaryNavigationFragment?.let { currentNavigationFragment ->
            fragmentTransaction.hide(currentNavigationFragment)
        }

        // Si el fragment ya ha sido instanciado
        val existingFragment = fragmentManager.findFragmentByTag(tag)
        // An instance already added under this tag is reused, and the fragment passed in is then
        // ignored.
        val shownFragment = if (existingFragment != null && existingFragment.isAdded) {
            // Show
            fragmentTransaction.show(existingFragment);
            existingFragment;
        } else {
            // Add
            fragmentTransaction.add(containerId, fragment, tag);
            fragment;
        }

        // Gestiona el header
        val header = fragmentManager.findFragmentById(R.id.header_fragment);

        // The header is shown only with bookmarks. It is added only if not yet added, to avoid
        // adding it twice.
        if (tag == "bookmarks_fragment") {
            header?.let {
                if (!it.isAdded) {
                    fragmentTransaction.add(R.id.header_fragment, it, "HeaderFragment");
                }
                fragmentTransaction.show(it);
            }
        } else {
            header?.let {
                if (it.isAdded) {
                    fragmentTransaction.hide(it);
                }
            }
        }

        // Oculta todos los fragments que sean de tipo SinglePageFragment
        fragmentManager.fragments
            .filterIsInstance<SinglePageFragment>()
            .filter { it.isAdded }
            .forEach { fragmentTransaction.hide(it) }

        // Set the new active fragment
        fragmentTransaction.setPrimaryNavigationFragment(shownFragment)
        // Reordering lets the hide, show and add operations be merged. The back-stack entry lets
        // Back undo this transaction.
        fragmentTransaction.setReorderingAllowed(true)
        fragmentTransaction.addToBackStack(tag)
        // commit() is asynchronous, so a fragment added just now usually has no view yet, and
        // setRootView is then skipped.
        fragmentTransaction.commit()


        // Set the root view
        shownFragment.view?.let { rootView ->
            screenshotsUseCase.setRootView(rootView);
        }
    }


    // Quitar un fragmento
    fun removeFragment(tag: String){
        // The transaction is committed only when a fragment with this tag exists. It is not added
        // to the back stack.
        val fragmentTransaction = fragmentManager.beginTransaction();

        // Obtener el fragmento con el TAG especificado
        val fragmentToRemove = fragmentManager.findFragmentByTag(tag)

        // Si el fragmento existe, removerlo de la transacción
        fragmentToRemove?.let {
            fragmentTransaction.remove(it)
            fragmentTransaction.commit()
        }
    }

    // Cerrar todo y mostrar el navegador
    fun closeAllAndShowBrowser(){
        // Each removal commits its own transaction before the browser is shown.
        removeFragment("bookmarks_fragment");
        removeFragment("records_fragment");
        removeFragment("message_center_fragment");
        removeFragment("downloads_fragment");
        showBrowser();
    }

    // Mostrar el navegador (header y página web)
    fun showBrowser() {
        // Only fragments already added are shown. Nothing else is hidden here.
        val fragmentTransaction = fragmentManager.beginTransaction()

        // Obtener el HeaderFragment del contenedor con id header_fragment
        val headerFragment = fragmentManager.findFragmentById(R.id.header_fragment) as? HeaderFragment

        // Obtener el SinglePageFragment del contenedor con id webview_fragment_container
        val singlePageFragment = fragmentManager.findFragmentById(R.id.webview_fragment_container) as? SinglePageFragment

        // Mostrar los fragmentos si no son nulos
        headerFragment?.let {
            if (it.isAdded) {
                fragmentTransaction.show(it)
            }
        }

        singlePageFragment?.let {
            if (it.isAdded) {
                fragmentTransaction.show(it)
            }
        }

        fragmentTransaction.commit()
    }


    // DIALOG - Mostrar fragmento como dialogo
    fun showDialogFragment(dialogFragment: ExposeTabsFragment, tag: String) {
        // The removal of the old dialog is committed together with show(), which commits this
        // transaction.
        val fragmentTransaction = fragmentManager.beginTransaction();

        // Obtener el fragment con el TAG especificado
        val prevFragment = fragmentManager.findFragmentByTag(tag);

        // Si ya existe, se elimina
        prevFragment?.let {
            fragmentTransaction.remove(it);
        }

        // Mostrar el fragment como un dialog
        dialogFragment.show(fragmentTransaction, tag);
    }
}
