package com.tordevel.imtgo.domain.browser.tools

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.domain.dataModels.CssCode
import com.tordevel.imtgo.domain.dataModels.JsCode

import java.io.BufferedReader
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object CodeReceptor {

    /**
     * fileName must look like "<name>-<number>", e.g. "menu-5". Without a '-' the index [1]
     * throws, and a non-numeric second part makes toLong() throw.
     */
    fun checkFileExists(context: Context, fileName: String, stringUrl: String) {
        val scriptName : List<String> = fileName.split("-");
        //Confirma que ya exista el archivo
        val fileFound = checkFileContainsScriptName(context, scriptName[0])
        // The lookup takes a file named "<name>-..." for that name part, so "menu" does not find
        // "mainmenu-2". The first match listed wins.
        if (fileFound != null) {
            //Confirma que el archivo encontrado sea el mimso, posterior o anterior al buscado
            val fileFoundName = fileFound.split("-");
            // Only the second '-' segment is compared. A stored "menu-3" against a requested
            // "menu-5" (3 < 5) downloads and removes the old file. An equal or higher stored
            // number keeps it.
            if (fileFoundName[1].toLong() < scriptName[1].toLong()) {
                // downloadUrlCode handles its own errors; the old file is deleted only once the
                // new one is written.
                if (downloadUrlCode(context, stringUrl, fileName)) {
                    deleteFile(context, fileFound)
                    Log.d("CodeReceptor", "Se ha eliminado el archivo $fileFound");
                }
            }
        } else{
            downloadUrlCode(context, stringUrl, fileName);
        }
    }

    //Descarga el contendido del URL y crea un archivo con el nombre indicado
    private fun downloadUrlCode(context: Context, urlString: String, fileName: String): Boolean {
        // These two lines are outside the try, so a malformed URL or an I/O error while opening
        // the connection reaches the caller.
        val url = URL(urlString);
        val connection = url.openConnection() as HttpURLConnection

        connection.requestMethod = "GET"

        try {
            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val inputStream = connection.inputStream
                val reader = BufferedReader(InputStreamReader(inputStream))

                // Only the first line is read, so the body must be single-line JSON.
                val response = reader.readLine()
                var code = ""

                // A body with a "js" key is parsed as JsCode. Anything else, including a null
                // line, goes to the CSS branch. The wrapper tags are stripped so the file holds
                // bare code.
                if (response != null && response.contains("{\"js\":")) {
                    code = Gson().fromJson(response, JsCode::class.java).js
                        .replace("<script type=\"javascript\">", "")
                        .replace("</script>", "");
                }
                else {
                    code = Gson().fromJson(response, CssCode::class.java).css
                        .replace("<style type=\"text/css\">", "")
                        .replace("</style>", "");
                }

                reader.close()
                inputStream.close()
                connection.disconnect()

                createNewFile(context, code, fileName);
                Log.d("CodeReceptor", "Se ha descargado el archivo $fileName");
                return true

            } else {
                Log.d("CodeReceptor", "Error en la conexión: $responseCode")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            connection.disconnect()
        }
        return false
    }

    //Creación de nuevo fichero con el contendido del parámetro content
    private fun createNewFile(
        context: Context,
        content: String,
        fileName: String
    ) {
        var fileOutputStream: FileOutputStream? = null
        try {
            //Creación del archivo
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)

            //Obtención de bytes desde el contenido del archivo
            val bytes = content.toByteArray()

            //Escritura del contenido del archivo en bytes
            fileOutputStream.write(bytes)
            Log.d("CodeReceptor", "Se ha creado el archivo $fileName");
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            fileOutputStream?.close()
        }
    }

    //Elimina el archivo encontrado
    private fun deleteFile(context: Context, fileFound: String){
        // Only the app's internal files directory is searched, and only exact name matches are
        // deleted. A null listing deletes nothing.
        val folderPath = context.filesDir
        val files = folderPath.listFiles()

        files?.forEach { file ->
            if (file.name == fileFound) {
                file.delete();
                Log.d("CodeReceptor", "Se ha eliminado el archivo $fileFound");
            }
        }
    }

    //Busca el archivo "<partialName>-<número>", retorna el nombre del archivo
    private fun checkFileContainsScriptName(context: Context, partialName : String): String? {
        // listFiles() order is unspecified, so with several matching files which one is returned
        // is not fixed.
        val folderPath = context.filesDir // Accede al directorio de archivos internos del contexto
        val files = folderPath.listFiles() // Obtiene una lista de archivos en el directorio

        files?.forEach { file ->
            if (file.name.startsWith("$partialName-")) {
                Log.d("CodeReceptor", "Se encontró un archivo con el nombre ${file.name} que contiene $partialName.")
                return file.name
            }
        }

        // Si no se encuentra ningún archivo que contenga partialName, devolver null
        return null
    }

    fun replaceJsVarsInScript(script : String) : String {
        // Each token is closed by "%%", so "%%device%%" never matches inside "%%device_type%%". A
        // missing jsVars or field is written as the text "null".
        return script.replace("%%device%%", ApiProvider.configuration.jsVars?.device.toString())
            .replace("%%email%%", ApiProvider.configuration.jsVars?.email.toString())
            .replace("%%device_type%%", ApiProvider.configuration.jsVars?.deviceType.toString())
            .replace("%%doodles%%", ApiProvider.configuration.jsVars?.doodles.toString())
            .replace("%%calc%%", ApiProvider.configuration.jsVars?.calc.toString())
            .replace("%%translate%%", ApiProvider.configuration.jsVars?.translate.toString())
            .replace("%%google_signin_mode%%", ApiProvider.configuration.jsVars?.googleSigninMode.toString())
            .replace("%%google_signin_domain%%", ApiProvider.configuration.jsVars?.googleSigninDomain.toString())
            .replace("%%app_version%%", ApiProvider.configuration.jsVars?.appVersion.toString())
            .replace("%%multiuser%%", ApiProvider.configuration.jsVars?.multiuser.toString())
            .replace("%%ws_imtgo_user_account%%", ApiProvider.configuration.jsVars?.wsImtgoUserAccount.toString())
            .replace("%%ws_imtgo_user_account_date%%", ApiProvider.configuration.jsVars?.wsImtgoUserAccountDate.toString())
            .replace("%%campo_debug%%", ApiProvider.configuration.jsVars?.campoDebug.toString())
            .replace("%%EN_text_google_signin_mode_0%%", ApiProvider.configuration.jsVars?.enTextGoogleSigninMode0.toString())
            .replace("%%EN_text_google_signin_mode_1%%", ApiProvider.configuration.jsVars?.enTextGoogleSigninMode1.toString())
            .replace("%%EN_text_google_signin_mode_2%%", ApiProvider.configuration.jsVars?.enTextGoogleSigninMode2.toString())
            .replace("%%EN_text_google_signin_mode_3%%", ApiProvider.configuration.jsVars?.enTextGoogleSigninMode3.toString())
            .replace("%%ES_text_google_signin_mode_0%%", ApiProvider.configuration.jsVars?.esTextGoogleSigninMode0.toString())
            .replace("%%ES_text_google_signin_mode_1%%", ApiProvider.configuration.jsVars?.esTextGoogleSigninMode1.toString())
            .replace("%%ES_text_google_signin_mode_2%%", ApiProvider.configuration.jsVars?.esTextGoogleSigninMode2.toString())
            .replace("%%ES_text_google_signin_mode_3%%", ApiProvider.configuration.jsVars?.esTextGoogleSigninMode3.toString());
    }

}
