// Stand-in for the extension com.google.firebase.firestore.ktx.firestore (firebase-firestore-ktx, not
// on Maven Central).
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
