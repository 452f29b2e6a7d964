package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.os.Build
import com.tordevel.imtgo.data.remote.ApiProvider
import java.io.File

/**
 * Is Rooted Info Use Case
 * A build signed with test keys or an su binary in one of the usual places counts as rooted
 */
class IsRootedInfoUseCase : IsDeviceRootedUseCaseInterface {

    private val suPaths = listOf(
        "/system/app/Superuser.apk",
        "/sbin/su",
        "/system/bin/su",
        "/system/xbin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su",
        "/data/local/bin/su",
        "/data/local/xbin/su",
        "/su/bin/su"
    )

    override fun isDeviceRooted(): Boolean {
        val isRooted = Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }
        ApiProvider.isRooted = isRooted
        return isRooted
    }
}
