package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Log
import androidx.core.content.FileProvider
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.FirebaseService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Auto Update Use Case
 * The package is saved in the app's external downloads folder, which the FileProvider shares, and
 * opened with the installer. A missing or empty apk_url, or a failed download, starts nothing
 */
class AutoUpdateUseCase : AutoUpdateUseCaseInterface {

    override fun initUpdate(context: Context) {
        val appContext = context.applicationContext
        FirebaseService().getApkUrl(
            onSuccess = { apkUrl ->
                ApiProvider.appSettingsModel = ApiProvider.appSettingsModel.copy(apkUrl = apkUrl)
                CoroutineScope(Dispatchers.IO).launch {
                    val apkFile = downloadApk(appContext, apkUrl) ?: return@launch
                    withContext(Dispatchers.Main) {
                        installApk(appContext, apkFile)
                    }
                }
            },
            onFailure = { exception ->
                Log.d("autoUpdate", "apk_url not read: ${exception.message}")
            }
        )
    }

    private fun downloadApk(context: Context, apkUrl: String): File? {
        return try {
            val downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return null
            val apkFile = File(downloadDir, "imtgo_update.apk")
            OkHttpClient().newCall(Request.Builder().url(apkUrl).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    Log.d("autoUpdate", "download failed: ${response.code}")
                    return null
                }
                apkFile.outputStream().use { body.byteStream().copyTo(it) }
            }
            apkFile
        } catch (e: Exception) {
            Log.d("autoUpdate", "download failed: ${e.message}")
            null
        }
    }

    private fun installApk(context: Context, apkFile: File) {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", apkFile)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}
