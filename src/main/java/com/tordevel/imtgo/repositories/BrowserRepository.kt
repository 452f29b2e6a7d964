package com.tordevel.imtgo.repositories

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordevel.imtgo.data.local.bookmarks.BookmarksDao
import com.tordevel.imtgo.data.local.bookmarks.BookmarksModel
import com.tordevel.imtgo.data.local.messages.MessagesDao
import com.tordevel.imtgo.data.local.messages.MessagesModel
import com.tordevel.imtgo.data.local.records.RecordsDao
import com.tordevel.imtgo.data.local.records.RecordsModel
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.BrowserService
import com.tordevel.imtgo.data.remote.models.APIResponseConfigIMTGo
import com.tordevel.imtgo.data.remote.models.CurrentTab
import com.tordevel.imtgo.data.remote.models.DownloadFileInfo
import com.tordevel.imtgo.data.remote.models.UploadResponseModel
import com.tordevel.imtgo.data.remote.models.WebFilterModel
import com.tordevel.imtgo.data.remote.models.Wifi
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.CheckDownloadFolderUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.CheckDownloadFolderUseCaseInterface
import com.tordevel.imtgo.domain.dataModels.ActiveTabsModelToSave
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId

class BrowserRepository(
    private val bookmarksDao: BookmarksDao,
    private val recordsDao: RecordsDao,
    private val messagesDao: MessagesDao
) {
    /**
     * The server is read once, when this repository is built. A later change to
     * ApiProvider.register.server is not seen by this instance.
     */
    private val api = BrowserService(ApiProvider.register.server)

    companion object {
        // Contexto de la aplicación compartido por el repositorio
        @SuppressLint("StaticFieldLeak")
        private lateinit var context: Context
        // The context is stored statically and shared by every instance. It must be set before the
        // lazy members or any method that reads it are used, or lateinit access throws.
        fun setContext(context: Context) {
            this.context = context
        }
    }

    //Creamos una conexión con el caso de uso para gestionar las descargas.
    private val checkDownloadFolderUseCase: CheckDownloadFolderUseCaseInterface by lazy {
        // Lazy, so the context is read only on first use, after setContext.
        CheckDownloadFolderUseCase(context)
    }

    //Obtenemos última url si hubiera home seleccionado o cogemos la
    // por defecto desde las sharedPreferences de toda la app
    private val sharedPreferences: SharedPreferences by lazy {
        // The homepage URL lives in the same file as the enroll data. resetEnroll rewrites only
        // its own keys, so homepage_url survives a reset.
        context.getSharedPreferences("startup_preferences", Context.MODE_PRIVATE)
    }

    /**
     * Funcion suspendida que sirve para obtener filtro del servidor, se ejecuta en un
     * hilo secundario.
     * @param[url] - Url
     * @return - Respuesta con el filtro
     */
    suspend fun getFilter(url: String): Response<WebFilterModel> {
        return withContext(Dispatchers.IO) {
            val result = api.getFilter(url)
            // body() is null on a non-success status, so the log then shows "null".
            Log.d("filtro", result.body().toString())
            result
        }
    }

    /**
     * Funcion que sirve para obtener las configuración desde el backend. Se envía la lista de pestañas activas.
     */
    suspend fun getConfiguration(currentTabs: List<CurrentTab>): Response<APIResponseConfigIMTGo> {
        return withContext(Dispatchers.IO) {
            val apiConfigResult = api.getConfiguration(currentTabs)
            Log.d("apiConfigResult", apiConfigResult.body().toString())
            apiConfigResult
        }

    }

    /**
     * Funcion para subir los tres tipos de capturas que se obtienen de las webs
     * original, miniatura y marcada con la fecha.
     * @param[originalName] - nombre String del archivo original
     * @param[datedName] - nombre String del archivo fechado
     * @param[thumbnailName] - nombre String del archivo miniatura
     * @param[message] - mensaje String que acompaña a las capturas
     * @return - Response de tipo UploadResponseModel, o null si falla la subida.
     */
    suspend fun uploadScreenshots(
        originalName: String,
        datedName: String,
        thumbnailName: String,
        message: String
    ): Response<UploadResponseModel>? {
        try {
            // Names are appended directly to ApiProvider.filePath, so that path must end with a
            // separator.
            val FilePathOriginal = File(ApiProvider.filePath + originalName)
            val filePathDate = File(ApiProvider.filePath + datedName)
            val filePathThumbnail = File(ApiProvider.filePath + thumbnailName)

            //Creamos la part para imagen original
            val requestFileOriginal = FilePathOriginal.asRequestBody("image/*".toMediaTypeOrNull())
            // The form field names "original", "dated" and "thumbnail" are what the server
            // receives. Renaming them changes the request.
            val bodyOriginal = MultipartBody.Part.createFormData(
                "original",
                FilePathOriginal.name,
                requestFileOriginal
            )

            //Creamos la part para la imagen con la fecha
            val requestFileDate = filePathDate.asRequestBody("image/*".toMediaTypeOrNull())
            val bodyDate =
                MultipartBody.Part.createFormData("dated", filePathDate.name, requestFileDate)

            //Creamos la part para la imagen con miniatura
            val requestFileThumbnail =
                filePathThumbnail.asRequestBody("image/*".toMediaTypeOrNull())
            val bodyThumbnail =
                MultipartBody.Part.createFormData(
                    "thumbnail",
                    filePathThumbnail.name,
                    requestFileThumbnail
                )

            // The network call is inside the try, so IO failures also return null. HTTP error
            // statuses still come back as a Response.
            return api.uploadScreenshots(bodyOriginal, bodyDate, bodyThumbnail, message)
        } catch (e: Exception) {
            // Log the error and return null
            Log.d("screenshot", "Error uploading screenshots: $e")
            // Null means no response was obtained at all.
            return null
        }
    }

    /**
     * CRUD para gestionar los bookmarks
     */
    suspend fun getAllBookmarks(): List<BookmarksModel> {
        return bookmarksDao.getAllBookmarks()
    }

    suspend fun getBookmarkByUrl(url: String): BookmarksModel? {
        return bookmarksDao.getBookmarkByUrl(url)
    }

    suspend fun deleteByBookmark(isBookmark: Boolean) {
        return bookmarksDao.deleteByBookmark(isBookmark)
    }

    suspend fun deleteBookmark(bookmarksModel: BookmarksModel) {
        return bookmarksDao.deleteBookmark(bookmarksModel)
    }

    suspend fun insertBookmark(bookmarksModel: BookmarksModel) {
        return bookmarksDao.insertNewBookmark(bookmarksModel)
    }

    suspend fun updateBookmark(bookmarksModel: BookmarksModel) {
        return bookmarksDao.updateBookmark(bookmarksModel)
    }

    /**
     * CRUD del historial de registros.
     */
    suspend fun insertRecord(recordsModel: RecordsModel) {
        recordsDao.insertNewRecord(recordsModel)
    }

    suspend fun getAllRecords(): List<RecordsModel> {
        return recordsDao.getAllRecords()
    }

    suspend fun getRecordByText(text: String): List<RecordsModel> {
        return recordsDao.getRecordsByText(text)
    }

    suspend fun deleteRecord(recordsModel: RecordsModel) {
        recordsDao.deleteRecord(recordsModel)
    }

    suspend fun deleteAllRecords() {
        recordsDao.deleteAllRecords()
    }


    //Gestionamos las fechas de las búsquedas usando Java Time

    suspend fun getTodayRecords(): List<RecordsModel> {
        // Each cutoff is the current local time with hour, minute, second and nanosecond set to
        // zero, turned into epoch millis in the device zone. A call at 15:42:10 gives 00:00:00 of
        // that day.
        val ZDT_TODAY_START_OF_DAY = LocalDateTime.now()
            .atZone(ZoneId.systemDefault())
            .withHour(0)
            .withMinute(0)
            .withSecond(0)
            .withNano(0)
            .toInstant()
            .toEpochMilli()
        return recordsDao.getRecordsAfterMoment(ZDT_TODAY_START_OF_DAY)
    }

    suspend fun getYesterdayRecords(): List<RecordsModel> {
        val ZDT_TODAY_START_OF_DAY = LocalDateTime.now()
            .atZone(ZoneId.systemDefault())
            .withHour(0)
            .withMinute(0)
            .withSecond(0)
            .withNano(0)
            .toInstant()
            .toEpochMilli()

        // Going back one day on LocalDateTime before adding the zone moves one calendar day. On
        // the 20th at 15:00 this gives the 19th at 00:00.
        val ZDT_YESTERDAY = LocalDateTime.now()
            .minusDays(1)
            .atZone(ZoneId.systemDefault())
            .withHour(0)
            .withMinute(0)
            .withSecond(0)
            .withNano(0)
            .toInstant()
            .toEpochMilli()

        // The first argument is the later bound (today's start) and the second the earlier one
        // (yesterday's start). Both are epoch millis.
        return recordsDao.getRecordsBetweenMoments(ZDT_TODAY_START_OF_DAY, ZDT_YESTERDAY)
    }

    suspend fun getLastWeekRecords(): List<RecordsModel> {

        // Seven days back at local midnight. On the 20th this gives the 13th at 00:00.
        val ZDT_LAST_WEEK = LocalDateTime.now()
            .minusDays(7)
            .atZone(ZoneId.systemDefault())
            .withHour(0)
            .withMinute(0)
            .withSecond(0)
            .withNano(0)
            .toInstant()
            .toEpochMilli()

        // The window runs from there to now, today included.
        return recordsDao.getRecordsAfterMoment(ZDT_LAST_WEEK)
    }

    suspend fun getThisMonthRecords(): List<RecordsModel> {
        // Setting the day to 1 before zeroing the time gives the month's first midnight. On 20
        // March at 15:00 this gives 1 March at 00:00.
        val YDT_BEGINNING_OF_THIS_MONTH = LocalDateTime.now()
            .withDayOfMonth(1)
            .atZone(ZoneId.systemDefault())
            .withHour(0)
            .withMinute(0)
            .withSecond(0)
            .withNano(0)
            .toInstant()
            .toEpochMilli()
        return recordsDao.getRecordsAfterMoment(YDT_BEGINNING_OF_THIS_MONTH)
    }

    suspend fun deleteAllAllowedRecords() {
        recordsDao.deleteAllAllowedRecords()
    }

    //#################################### HOMEPAGE ########################################

    /**
     * Funciones para gestionar la página de inicio
     */

    fun setHomepageSharedPreference(homepage: String) {
        // apply() updates the in-memory values at once and writes to disk later. A read right
        // after sees the new homepage.
        val editor = sharedPreferences.edit()
        editor.putString("homepage_url", homepage)
        editor.apply()
    }

    /**
     * Obtenemos el Homepage desde clave valor, si no existe cargamos la página por defecto
     * @return - String - Homepage URL
     */

    fun getHomepageSharedPreference(): String? {
        return sharedPreferences.getString("homepage_url", "https://www.homepage.example/")
    }

    //#################################### Gestión de WiFi ########################################

    /**
     * Métodos útiles para gestionar la configuración de la Wifi que nos manda el servidor
     * @return - SharedPreferences - Preferencias de la aplicación
     */
    private fun getWifiProfilesSharedPreferences(): SharedPreferences {
        return context.getSharedPreferences(
            "wifi_profiles",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Obtenemos las preferencias de la lista de aplicaciones bloqueadas
     * @return - SharedPreferences - Preferencias de la aplicación
     */

    private fun getBlockedAppsSharedPreferences(): SharedPreferences {
        return context.getSharedPreferences(
            "block_list_preferences",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Obtenemos las preferencias de la lista de aplicaciones en lista blanca
     * @return - SharedPreferences - Preferencias de la aplicación
     */

    private fun getWhiteListAppsSharedPreferences(): SharedPreferences {
        return context.getSharedPreferences(
            "whitelist_list_preferences",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Recibe la configuración Wi-Fi y la registra en el log
     * @param[wifiConfiguration] - Objeto Wifi recibido desde el backend.
     */
    fun setWifiProfilesSharedPreference(wifiConfiguration: Wifi?) {
        //Obtenemos las preferencias Wi-Fi
        val sharedWifiPreferences = getWifiProfilesSharedPreferences()
        //Creamos el editor de las preferencias
        val editor = sharedWifiPreferences.edit()
        val jsonResult = Gson().toJson(wifiConfiguration)
        Log.d("wifiProfiles", "Set ${wifiConfiguration}")
        editor.putString("wifi_profiles", jsonResult)
        editor.apply()

    }

    /**
     * Obtenemos la configuración Wi-Fi guardada en las preferencias.
     */
    fun getWifiProfilesSharedPreference(): Wifi? {
        val sharedPreferences = getWifiProfilesSharedPreferences()
        val gson = Gson()
        return gson.fromJson<Wifi>(
            sharedPreferences.getString(
                "wifi_profiles",
                null
            ), object : TypeToken<Wifi>() {}.type
        )
    }

    //####################### Gestión Aplicaciones BLOQUEADAS ###################################
    fun getBLockedAppStoredList(): ArrayList<String>? {
        val sharedPreferences = getBlockedAppsSharedPreferences()
        val gson = Gson()
        return gson.fromJson<ArrayList<String>>(
            sharedPreferences.getString(
                "blocked_json_list_preferences",
                null
            ), object : TypeToken<ArrayList<String>>() {}.type
        )
    }

    /**
     * Guardamos la lista de aplicaciones bloqueadas
     * @param - List<String> - Lista de aplicaciones bloqueadas
     * @return - Unit - No retorna nada
     */
    fun saveBLockedAppListInStorage(list: List<String>) {
        val sharedPreferences = getBlockedAppsSharedPreferences()
        val editor = sharedPreferences.edit()
        val jsonResult = Gson().toJson(list)
        editor.putString("blocked_json_list_preferences", jsonResult)
        editor.apply()
    }

    //######################### GESTION WHITELIST APLICATIONS ###################################

    /**
     * Gestionamos las aplicaciones que están en whitelist del servidor
     */

    fun saveWhiteListBlockedAppListInStorage(list: List<String>) {
        val editor = getWhiteListAppsSharedPreferences().edit()
        val jsonResult = Gson().toJson(list)
        editor.putString("whitelist_json_list_preferences", jsonResult)
        editor.apply()
    }
    fun getWhiteListAppStoredList(): List<String> {
        val sharedPreferences = getWhiteListAppsSharedPreferences()
        val gson = Gson()
        val jsonResult = gson.fromJson<ArrayList<String>>(
            sharedPreferences.getString(
                "whitelist_json_list_preferences",
                ""
            ), object : TypeToken<ArrayList<String>>() {}.type
        )
        // A null result from Gson becomes an empty list, so callers always get a list.
        return jsonResult?.toList() ?: emptyList()
    }

    /**
     * Guarda como bloqueadas las aplicaciones que indica el servidor
     * @param[apiDisableApps] - Lista de aplicaciones deshabilitadas, se ignora si es null
     */
    fun setAppState(apiDisableApps: List<String>?) {
        if (apiDisableApps != null) {
            val storedBlockedApps = getBLockedAppStoredList()
            // Aplicaciones bloqueadas por el servidor que aún no estaban guardadas
            val newBlockedApps = apiDisableApps.filter {
                // A null stored list is treated as empty, so every app the server sends counts as
                // new.
                storedBlockedApps == null || !storedBlockedApps.contains(it)
            }
            if (storedBlockedApps != null) {
                // Aplicaciones guardadas que el servidor ya no bloquea
                val unblockedApps = storedBlockedApps.filter { !apiDisableApps.contains(it) }
            }
            // The server list replaces the stored list as a whole. An empty list clears it, while
            // a null list (checked above) keeps the old one.
            saveBLockedAppListInStorage(apiDisableApps)
        }
    }

    //####################### ENROLAR DISPOSITIVO ###################################

    /**
     * Resetear las sharedpreferences y el enrolado
     */
    fun resetEnroll() {
        val sharedPreferences =
            context.getSharedPreferences("startup_preferences", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Keys are overwritten with "nodata" rather than removed. Readers then get "nodata", not
        // their getString default.
        editor.putString("startup_preferences_code", "nodata")
        editor.putString("startup_preferences_server", "nodata")
        editor.putString("startup_preferences_email", "nodata")
        editor.putString("startup_preferences_password", "nodata")
        editor.putBoolean("startup_preferences_enroll_check", false) //By default, it is false
        editor.apply() //Here the actual saving happens asynchronously
    }

    //####################### GUARDAR ESTADOS DE LAS PESTAÑAS ###################################

    /**
     * Gestiona el estado de la pestañas
     */
    fun resetTabsState() {
        val sharedPreferences =
            context.getSharedPreferences("active_tabs_preferences", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // The reset writes the same single-tab JSON that getTabsState falls back to when nothing
        // is stored.
        val resetTabsState = getInitialTabsState()
        editor.putString("active_tabs_preferences_json", resetTabsState)
        editor.apply()
    }

    /**
     * This uses the context passed in, not the one stored in the companion.
     */
    fun saveTabsState(context: Context, activeTabsToSave: List<ActiveTabsModelToSave>) {
        val sharedPreferences =
            context.getSharedPreferences("active_tabs_preferences", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        val jsonResult = Gson().toJson(activeTabsToSave)
        editor.putString("active_tabs_preferences_json", jsonResult)
        editor.apply()
    }

    fun getTabsState(context: Context): List<ActiveTabsModelToSave> {
        val sharedPreferences =
            context.getSharedPreferences("active_tabs_preferences", Context.MODE_PRIVATE)
        val gson = Gson()
        // The default applies only when the key is absent. It yields one tab at position 0 marked
        // as current.
        return gson.fromJson<List<ActiveTabsModelToSave>>(
            sharedPreferences.getString(
                "active_tabs_preferences_json",
                getInitialTabsState()
            ), object : TypeToken<List<ActiveTabsModelToSave>>() {}.type
        )
    }

    /**
     * The initial tab uses the same URL as the homepage default.
     */
    private fun getInitialTabsState(): String {
        val listTabsToSave: List<ActiveTabsModelToSave> =
            listOf(
                ActiveTabsModelToSave(
                    id = 0,
                    tabUrl = "https://www.homepage.example/",
                    tabName = "https://www.homepage.example/",
                    isSelect = true
                )
            )
        return Gson().toJson(listTabsToSave)
    }

    // ################################### GESTIONAR MENSAJES  #####################

    suspend fun insertNewMessage(externalMessage: String?) {
        // A null message is stored as the text "null", because toString() on a null value gives
        // that string.
        val messagesModel = MessagesModel(
            id = null,
            messageDate = System.currentTimeMillis(),
            message = externalMessage.toString()
        )
        messagesDao.insertNewMessage(messagesModel)
    }

    suspend fun getAllMessages(): List<MessagesModel> = messagesDao.getAllMessages()

    suspend fun deleteMessage(message: MessagesModel) = messagesDao.deleteMessage(message)

    suspend fun deleteAllMessages() = messagesDao.deleteAllMessages()

    suspend fun deleteAllBookmarks() {
        bookmarksDao.deleteAllBookmarks()
    }

    // ################################### GESTIONAR LAS DESCARGAS ########################
    /**
     * Gestionar las descargas que tenemos en la carpeta de descargas.
     *
     * Obtener todas las descargas realizadas y borrar todas las descargas.
     */
    fun getAllDownloads(onDownloadedFiles: (List<DownloadFileInfo>) -> Unit) {
        // The callback runs once, on the caller's thread, before this method returns.
        onDownloadedFiles(checkDownloadFolderUseCase.listDownloadedFiles())
    }

    fun deleteDownload(id: Long) {
        val systemService =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // DownloadManager.remove stops the download if it is running and deletes its file, partial
        // or complete.
        systemService.remove(id)
    }

    //Método para eliminar todas las descargas
    fun deleteAllDownloads() {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // Obtener el cursor que contiene todas las descargas manejadas por DownloadManager
        val cursor = downloadManager.query(DownloadManager.Query())

        // Verificar si el cursor no es nulo antes de proceder
        cursor?.use {
            val idColumn = cursor.getColumnIndex(DownloadManager.COLUMN_ID)
            // If the ID column is missing, the index is -1 and nothing is removed.
            if (idColumn != -1) {
                while (cursor.moveToNext()) {
                    // Obtener el ID de la columna en esta fila
                    val downloadId = cursor.getLong(idColumn)
                    // Eliminar la descarga utilizando el ID
                    downloadManager.remove(downloadId)
                }
            }
        }
    }

    // ########################## DEVOLVER SUGGESTIONS ########################
    suspend fun getSuggestions(query: String) : List<String> {
        return recordsDao.getSuggestions(query)
    }

}
