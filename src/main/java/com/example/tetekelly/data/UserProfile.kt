/*
 * Immutable record of one user's profile, serializable with kotlinx.serialization.
 */
package com.example.tetekelly.data

import kotlinx.serialization.Serializable

/**
 * Gender, interests and images may be missing from serialized input; they then decode as empty.
 */
@Serializable
data class UserProfile(
    val name: String,
    val age: Int,
    val bio: String,
    val location: String,
    val gender: String = "",
    val interests: List<String> = emptyList(),
    val images: List<String> = emptyList()
)
