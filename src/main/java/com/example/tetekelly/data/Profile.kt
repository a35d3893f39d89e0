/*
 * Holds one serializable profile record, pairing fixed personal details with per-profile
 * interaction flags and its message list.
 */
package com.example.tetekelly.data

import kotlinx.serialization.Serializable

/**
 * Decoding may omit gender, the four flags and messages; defaults then give "Any", false and an
 * empty list.
 */
@Serializable
data class Profile(
    val id: String,
    val name: String,
    val age: Int,
    val bio: String,
    val location: String,
    val interests: List<String>,
    val avatarColors: List<Long>,
    val gender: String = "Any",
    val isLiked: Boolean = false,
    val isPassed: Boolean = false,
    val isMatched: Boolean = false,
    val isSuperLiked: Boolean = false,
    val messages: List<Message> = emptyList()
)
