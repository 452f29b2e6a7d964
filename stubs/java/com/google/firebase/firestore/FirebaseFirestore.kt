// Stand-in for Firebase Firestore (com.google.firebase.firestore, not on Maven Central), holding only
// what FirebaseService calls. It is a small document store: documents are read, on each get(), from
// the JSON file that the system property "imtgo.firestore.file" names, written as
// {"collection/document": {"field": value}}. A missing setting, file or document fails the task.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference = CollectionReference(collectionPath)

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseFirestore = FirebaseFirestore()
    }
}

class CollectionReference internal constructor(private val path: String) {

    fun document(documentPath: String): DocumentReference = DocumentReference("$path/$documentPath")
}

class DocumentReference internal constructor(private val path: String) {

    fun get(): Task<DocumentSnapshot> {
        return try {
            val fileName = System.getProperty("imtgo.firestore.file")
                ?: return Tasks.forException<DocumentSnapshot>(Exception("imtgo.firestore.file is not set"))
            val document = File(fileName).reader().use { JsonParser.parseReader(it) }
                .asJsonObject.get(path)
            if (document != null && document.isJsonObject) {
                Tasks.forResult(DocumentSnapshot(document.asJsonObject))
            } else {
                Tasks.forException<DocumentSnapshot>(Exception("Document not found: $path"))
            }
        } catch (e: Exception) {
            Tasks.forException<DocumentSnapshot>(e)
        }
    }
}

class DocumentSnapshot internal constructor(private val data: JsonObject) {

    fun getLong(field: String): Long? =
        data.get(field)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asLong

    fun getString(field: String): String? =
        data.get(field)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }?.asString
}
