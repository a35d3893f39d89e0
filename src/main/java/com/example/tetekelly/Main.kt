package com.example.tetekelly

import androidx.navigation3.runtime.NavKey

import kotlinx.serialization.Serializable

/**
 * The root key of the back stack: the tabs. Serializable like Chat, so the stack can be saved.
 */
@Serializable
data object Main : NavKey
