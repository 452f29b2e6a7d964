package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.DownloadFileInfo
import java.io.File

/**
 * Check Download Folder Use Case
 * Downloads come from DownloadManager, so each id is the one DownloadManager.remove takes
 */
class CheckDownloadFolderUseCase(private val context: Context) : CheckDownloadFolderUseCaseInterface {

    override fun checkDownloadedFiles() {
        ApiProvider.downloadedFiles = listDownloadedFiles()
    }

    /**
     * Only finished downloads whose file is still in getExternalFilesDir(DIRECTORY_DOWNLOADS), where
     * SinglePageFragment saves them, are listed. Size and date are read from the file itself.
     */
    override fun listDownloadedFiles(): List<DownloadFileInfo> {
        val downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return emptyList()
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadedFiles = mutableListOf<DownloadFileInfo>()

        val query = DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
        downloadManager.query(query)?.use { cursor ->
            val idColumn = cursor.getColumnIndex(DownloadManager.COLUMN_ID)
            val localUriColumn = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
            val typeColumn = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)
            while (cursor.moveToNext()) {
                val localUri = cursor.getString(localUriColumn) ?: continue
                val uri = Uri.parse(localUri)
                val file = File(uri.path ?: continue)
                if (file.parentFile?.canonicalFile != downloadDir.canonicalFile || !file.exists()) continue
                downloadedFiles.add(
                    DownloadFileInfo(
                        id = if (idColumn != -1) cursor.getLong(idColumn) else -1L,
                        uri = Uri.fromFile(file),
                        type = if (typeColumn != -1) cursor.getString(typeColumn) else null,
                        filename = file.name,
                        size = file.length(),
                        epoch = file.lastModified()
                    )
                )
            }
        }
        return downloadedFiles
    }
}
