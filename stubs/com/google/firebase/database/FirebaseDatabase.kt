// Plain stand-in for Firebase Realtime Database, a cloud service that can't be had here: it gives
// the one root reference the app asks for and stores nothing.
package com.google.firebase.database

class DatabaseReference

class FirebaseDatabase private constructor() {
    val reference = DatabaseReference()

    companion object {
        private val database = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = database
    }
}
