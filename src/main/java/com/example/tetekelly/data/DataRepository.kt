/*
 * Declares the app's data source contract: state flows expose discover profiles, the user's
 * profile and paid status, alongside calls to like, super-like or skip profiles, register, set
 * paid status and send chat messages.
 */
package com.example.tetekelly.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface DataRepository {
    val data: Flow<List<String>>
    
    // Discover
    val profiles: StateFlow<List<Profile>>
    
    // User
    val userProfile: StateFlow<UserProfile?>
    val isPaid: StateFlow<Boolean>
    
    /**
     * Like and super-like return a Boolean result, which skip does not.
     */
    fun likeProfile(profileId: String): Boolean
    fun superLikeProfile(profileId: String): Boolean
    fun skipProfile(profileId: String)
    
    fun registerUser(profile: UserProfile)
    fun setPaidStatus(paid: Boolean)
    
    // Chat
    fun sendMessage(profileId: String, text: String)
}
