/*
 * Serializable chat message record; isRead defaults to false, so a message built without it starts
 * unread.
 */
package com.example.tetekelly.data

import kotlinx.serialization.Serializable

@Serializable
data class Message(
    val id: String,
    val senderId: String,
    val text: String,
    val timestamp: Long,
    val isRead: Boolean = false
)
