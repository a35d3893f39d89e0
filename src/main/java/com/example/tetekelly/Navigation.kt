/*
 * Shows onboarding or the main navigation graph, depending on whether the repository holds a user
 * profile. One repository, kept across recompositions, is handed to every screen so they share its
 * state. Registering a profile makes the observed profile non-null, and the next recomposition
 * swaps onboarding for NavDisplay.
 */
package com.example.tetekelly

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.ui.NavDisplay

import com.example.tetekelly.data.DefaultDataRepository
import com.example.tetekelly.ui.chat.ChatScreen
import com.example.tetekelly.ui.main.MainScreen
import com.example.tetekelly.ui.main.OnboardingScreen

@Composable
fun MainNavigation() {
    // Without remember, every recomposition would create a new repository.
    val dataRepository = remember { DefaultDataRepository() }
    val userProfile by dataRepository.userProfile.collectAsState()

    // Starts at Main and is created even during onboarding, so it is ready once a profile appears.
    val backStack = rememberNavBackStack(Main)

    if (userProfile == null) {
        // Show simple onboarding when no user profile exists (no back navigation)
        OnboardingScreen(
            onRegisterAttempt = { profile ->
                dataRepository.registerUser(profile)
            },
            modifier = Modifier.fillMaxSize()
        )
    } else {
        // User is registered, show the main navigation
        NavDisplay(
            backStack = backStack,
            onBack = { backStack.removeLastOrNull() },
            entryProvider = entryProvider {
                // The main screen pushes whatever key it is given, such as a Chat key, onto the
                // back stack.
                entry<Main> {
                    MainScreen(
                        onNavigateToChat = { navKey ->
                            backStack.add(navKey)
                        },
                        modifier = Modifier.fillMaxSize(),
                        repository = dataRepository
                    )
                }
                // Popping the top entry returns to the screen underneath, normally Main.
                entry<Chat> { chat ->
                    ChatScreen(
                        profileId = chat.profileId,
                        onNavigateBack = { backStack.removeLastOrNull() },
                        repository = dataRepository,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        )
    }
}
