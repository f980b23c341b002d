/* Stand-in for Cloud Firestore (not served here, no server): a working in-memory document store for this process. */
@file:JvmName("FirestoreKt")

package com.google.firebase.firestore

import com.google.firebase.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
