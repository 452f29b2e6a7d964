/*
 * Reads a minimum app version and an APK download URL from one fixed Firestore settings document,
 * and reports each through success and failure callbacks supplied by the caller. Each method
 * starts its own asynchronous read of the same document, so results arrive later in the listeners
 * rather than as return values.
 */
package com.tordevel.imtgo.data.remote

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

class FirebaseService {
    private val db: FirebaseFirestore = Firebase.firestore

    fun getMinAppVersion(
        onSuccess: (Int) -> Unit,
        onFailure: (Exception) -> Unit,
    ) {
        db.collection("app_settings")
            .document("oQpGflZeSqbvGe1SGxF6")
            .get()
            .addOnSuccessListener { document ->
                if (document != null) {
                    // A missing min_version field gives 0 instead of a failure, so onSuccess is
                    // called with 0.
                    val minVersion = document.getLong("min_version")?.toInt() ?: 0
                    onSuccess(minVersion)
                } else {
                    onFailure(Exception("Document not found"))
                }
            }
            .addOnFailureListener { exception ->
                onFailure(exception)
            }
    }

    fun getApkUrl(
        onSuccess: (String) -> Unit,
        onFailure: (Exception) -> Unit,
    ) {
        db.collection("app_settings")
            .document("oQpGflZeSqbvGe1SGxF6")
            .get()
            .addOnSuccessListener { document ->
                if (document != null) {
                    val apkUrl = document.getString("apk_url") ?: ""
                    // A missing field and an empty string both end in onFailure, so onSuccess only
                    // ever receives a non-empty URL.
                    if (apkUrl.isNotEmpty()) {
                        onSuccess(apkUrl)
                    } else {
                        onFailure(Exception("Apk URL is empty"))
                    }
                } else {
                    onFailure(Exception("Document not found"))
                }
            }
            .addOnFailureListener { exception ->
                onFailure(exception)
            }
    }
}
