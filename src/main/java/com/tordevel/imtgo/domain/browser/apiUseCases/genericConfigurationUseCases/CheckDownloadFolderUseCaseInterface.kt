package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import com.tordevel.imtgo.data.remote.models.DownloadFileInfo

/**
 * Lists the files DownloadManager finished in the app's downloads folder.
 */
interface CheckDownloadFolderUseCaseInterface {
    fun checkDownloadedFiles()
    fun listDownloadedFiles(): List<DownloadFileInfo>
}
