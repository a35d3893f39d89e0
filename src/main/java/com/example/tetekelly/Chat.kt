/*
 * Serializable navigation key that carries the profile id for a chat destination.
 */
package com.example.tetekelly

import androidx.navigation3.runtime.NavKey

import kotlinx.serialization.Serializable

@Serializable
data class Chat(val profileId: String) : NavKey
