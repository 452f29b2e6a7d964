/*
 * Decides whether an accessibility window title names a settings screen the app blocks. A title
 * matches only if it equals an entry exactly, including case, accents and punctuation, so
 * "Idiomas" is blocked but "Idiomas y entrada" is not. Fixed Spanish, English, French and Italian
 * title lists are checked, plus date-and-time screens, which are blocked only while free clock
 * mode is off. Only isSettingsBlocked is public, and the object keeps no changing state.
 */
package com.tordevel.imtgo.core.services

import com.tordevel.imtgo.data.remote.ApiProvider

/**
 * As a Kotlin object it is a single shared instance, so callers use it without creating or holding
 * one.
 */
object AccessibilityServiceUtils {


    /**
     * This function checks if a setting is blocked for Spanish, English, French, and Italian,
     * or if it is a timer window blocked while free clock mode is off.
     *
     * @param windowTitle The title of the setting section
     *
     * @return true if the setting is blocked, false otherwise
     */
    fun isSettingsBlocked(windowTitle: String): Boolean {
        // The || chain stops at the first match, so the configuration read inside isTimerBlocked
        // happens only when no language list has matched.
        return isSettingBlockedSpanish(windowTitle) || isSettingBlockedEnglish(windowTitle) || isSettingBlockedFrench(windowTitle) || isSettingBlockedItalian(windowTitle) || isTimerBlocked(windowTitle)
    }

    /**
     * Holds only a Spanish title, so a date-and-time screen titled in another language is not
     * caught by the timer check.
     */
    private val timersWindows = listOf("Fecha y hora")

    /**
     * Blocks a listed title only when the configuration reports free clock mode as false; with
     * free clock mode on, the same window passes.
     */
    private fun isTimerBlocked(windowTitle: String): Boolean {
        // The title check comes first, so the configuration is not read for titles outside
        // timersWindows.
        return timersWindows.contains(windowTitle) && ApiProvider.configuration.isFreeClockMode == false
    }

    /**
     * Any title not listed falls through to else and returns false, so an empty or unknown title
     * is never blocked.
     */
    private fun isSettingBlockedSpanish(windowTitle: String): Boolean {
        return when (windowTitle) {
            "Accesibilidad" -> true
            "Permitir seguimiento de uso" -> true
            "Acceso a los datos de uso" -> true
            "Opciones de recuperación" -> true
            "Atención ¿Seguro que quieres quitar todos los contenidos?" -> true
            "Volver al estado de fábrica (borrar todo)" -> true
            "Atención ¿Eliminar todo el contenido?" -> true
            "Mostrar sobre otras aplicaciones" -> true
            "Mostrar encima" -> true
            "Apps administración dispositivo" -> true
            "Aplicaciones de admin. de disp." -> true
            "Aplicaciones del administrador de dispositivos" -> true
            "Aplicaciones de admin. de dispositivos" -> true
            "Administradores de dispositivos" -> true
            "Aplicaciones y notificaciones" -> true
            "Idiomas" -> true
            "Información de aplicación" -> true
            "Credenciales de usuario" -> true
            "Certificados de usuario" -> true
            "Gestor de batería" -> true
            "Lazarus - Permiso de accesibilidad" -> true
            "Acceso al uso" -> true
            "Gestor de permisos" -> true
            "Servicios instalados" -> true
            "Varios usuarios" -> true
            else -> false
        }
    }

    /**
     * The English list has fewer entries than the Spanish one, so a screen blocked in Spanish may
     * pass when the device shows it in English.
     */
    private fun isSettingBlockedEnglish(windowTitle: String): Boolean {
        return when (windowTitle) {
            "Usage data access" -> true
            "Reset options" -> true
            "Attention Remove all content?" -> true
            "Erase all data (factory reset)" -> true
            "Attention Remove all the contents?" -> true
            "Display over other apps" -> true
            "Appear on top" -> true
            "Device admin apps" -> true
            "Languages" -> true
            "App info" -> true
            "User credentials" -> true
            "User certificates" -> true
            "Battery Manager" -> true
            "Lazarus - Accessibility permission" -> true
            "Usage access" -> true
            "Permission Manager" -> true
            "Installed services" -> true
            else -> false
        }
    }

    /**
     * The French accessibility entry uses a typographic apostrophe, and an exact match fails if
     * the window title uses a straight one.
     */
    private fun isSettingBlockedFrench(windowTitle: String): Boolean {
        return when (windowTitle) {
            "Superposition sur d'autres applis" -> true
            "Effacer toutes les données (rétablir la configuration d'usine)" -> true
            "Applis d'administration de l'appareil" -> true
            "Options de réinitialisation" -> true
            "Langues" -> true
            "Gestionnaire de batterie" -> true
            "Infos sur les applis" -> true
            "Lazarus - Permis d’accessibilité" -> true
            else -> false
        }
    }

    private fun isSettingBlockedItalian(windowTitle: String): Boolean {
        return when (windowTitle) {
            "Opzioni di ripristino" -> true
            "Cancella tutti i dati (ripristino dei dati di fabbrica)" -> true
            "Mostra sopra altre app" -> true
            "Lingue" -> true
            "Informazioni app" -> true
            "Gestione batteria" -> true
            "Lazarus - Autorizzazione di accessibilità" -> true
            "App di amministrazione del dispositivo" -> true
            else -> false
        }
    }

}
