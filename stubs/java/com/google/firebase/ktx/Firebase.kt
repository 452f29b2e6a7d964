// Stand-in for com.google.firebase.ktx.Firebase (firebase-common-ktx, not on Maven Central): the
// object that the firestore extension hangs on.
package com.google.firebase.ktx

object Firebase
