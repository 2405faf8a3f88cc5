// Stand-in for Firebase Messaging's RemoteMessage (Firebase is not served here): the message's data
// map, handed in by a messaging service.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
