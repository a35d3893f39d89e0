/*
 * Drives the whole app through MainActivity under Robolectric, finding nodes by their visible text
 * or content description, as a user would see them. Each test starts from a fresh activity on the
 * onboarding form, so most begin with register(). Tests that expect replies use waitForText,
 * because those messages arrive after delays rather than at the click.
 */
package com.example.tetekelly

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each job from the app's start, through MainActivity as a user runs it. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Launches MainActivity before each test and gives access to its Compose tree and the activity
     * scenario.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Finds the field by its label text and types into it. It fails if the label matches no node
     * or more than one.
     */
    private fun type(label: String, text: String) = rule.onNodeWithText(label).performTextInput(text)

    /**
     * Fills the four required fields and the interests, leaves gender empty, and submits, which
     * lands on the tabs.
     */
    private fun register() {
        type("Name", "Kelly")
        type("Age", "27")
        type("Bio", "Loves hiking")
        type("Location", "Lisbon")
        type("Interests, comma-separated (optional)", "Tea, Films")
        rule.onNodeWithText("Create profile").performClick()
    }

    /**
     * Polls for up to ten seconds until some node contains the text, because replies arrive later
     * than the click that caused them.
     */
    private fun waitForText(text: String) = rule.waitUntil(timeoutMillis = 10_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Drags the card that shows [name] sideways by [dx] pixels and lets it go. */
    private fun drag(name: String, dx: Float) =
        rule.onNodeWithText(name).performTouchInput { swipe(center, center + Offset(dx, 0f)) }

    /**
     * A fresh start shows the form and no tabs.
     */
    @Test
    fun startShowsOnboarding() {
        rule.onNodeWithText("Create your profile").assertExists()
        rule.onNodeWithText("Discover").assertDoesNotExist()
    }

    /**
     * An empty submit and then a non-numeric age must each show their error. Both fields are
     * cleared, found by their current text, before the valid registration.
     */
    @Test
    fun registerShowsTabsAndProfile() {
        rule.onNodeWithText("Create profile").performClick()
        rule.onNodeWithText("Please enter your name").assertExists()
        type("Name", "Kelly")
        type("Age", "twenty")
        rule.onNodeWithText("Create profile").performClick()
        rule.onNodeWithText("Age must be a whole number").assertExists()
        rule.onNodeWithText("Kelly").performTextClearance()
        rule.onNodeWithText("twenty").performTextClearance()

        register()
        rule.onNodeWithText("Matches").assertExists()
        rule.onNodeWithText("Profile").performClick()
        rule.onNodeWithText("Kelly, 27").assertExists()
        rule.onNodeWithText("Lisbon").assertExists()
        rule.onNodeWithText("Loves hiking").assertExists()
        rule.onNodeWithText("Interests: Tea, Films").assertExists()
    }

    /**
     * A like on the first card must match at once, and its chat must open with the back button and
     * the partner's name.
     */
    @Test
    fun likeOffersTheMatchChat() {
        register()
        rule.onNodeWithText("Sarah, 26").assertExists()
        rule.onNodeWithContentDescription("Like").performClick()
        rule.onNodeWithText("It's a match!").assertExists()
        rule.onNodeWithText("Send a message").performClick()
        rule.onNodeWithContentDescription("Back").assertExists()
        rule.onNodeWithText("Sarah").assertExists()
    }

    /**
     * A super like must move the deck to the next card and leave a welcome on the Matches tab that
     * mentions the super like.
     */
    @Test
    fun superLikeMatchesAndWelcomes() {
        register()
        rule.onNodeWithContentDescription("Super like").performClick()
        rule.onNodeWithText("Keep swiping").performClick()
        rule.onNodeWithText("Alex, 29").assertExists()
        rule.onNodeWithText("Matches").performClick()
        waitForText("super like")
    }

    /**
     * A 40 px drag stays under the 120 dp threshold, so the card springs back. The ±600 px drags
     * pass it, skipping one card and liking the next.
     */
    @Test
    fun skipAndDragMoveThroughProfiles() {
        register()
        drag("Sarah, 26", 40f)
        rule.onNodeWithText("Sarah, 26").assertExists()
        rule.onNodeWithContentDescription("Skip").performClick()
        drag("Alex, 29", -600f)
        drag("Maya, 25", 600f)
        rule.onNodeWithText("It's a match!").assertExists()
        rule.onNodeWithText("You and Maya like each other.").assertExists()
        rule.onNodeWithText("Keep swiping").performClick()
        // Skips the rest of the deck; the assertion that follows expects twelve skips to empty it.
        repeat(12) { rule.onNodeWithContentDescription("Skip").performClick() }
        rule.onNodeWithText("No more profiles", substring = true).assertExists()
    }

    /**
     * The Matches tab starts empty. After a like it shows the new match with its greeting prompt
     * until the welcome message arrives.
     */
    @Test
    fun matchesListTheMatchWithItsWelcome() {
        register()
        rule.onNodeWithText("Matches").performClick()
        rule.onNodeWithText("No matches yet", substring = true).assertExists()
        rule.onNodeWithText("Discover").performClick()
        rule.onNodeWithContentDescription("Like").performClick()
        rule.onNodeWithText("Keep swiping").performClick()
        rule.onNodeWithText("Matches").performClick()
        rule.onNodeWithText("Say hello to Sarah!").assertExists()
        waitForText("favorite coffee order")
        rule.onNodeWithText("1", useUnmergedTree = true).assertExists()
        // Tapping the row must open that match's chat.
        rule.onNodeWithText("Sarah").performClick()
        rule.onNodeWithContentDescription("Back").assertExists()
    }

    /**
     * A whitespace-only send must add nothing, and a real message must show and draw its keyword
     * reply. Both the back button and system back must then return to the tabs.
     */
    @Test
    fun chatSendsRepliesAndGoesBack() {
        register()
        rule.onNodeWithContentDescription("Like").performClick()
        rule.onNodeWithText("Send a message").performClick()
        type("Message", "   ")
        rule.onNodeWithText("Send").performClick()
        // Blank drafts are not cleared, so the spaces are still in the field; the test finds them
        // by that text and removes them.
        rule.onNodeWithText("   ").performTextClearance()
        type("Message", "I love coffee")
        rule.onNodeWithText("Send").performClick()
        rule.onNodeWithText("I love coffee").assertExists()
        waitForText("iced lavender oat latte")
        // A blank send would have had its own reply by now.
        rule.onNodeWithText("short and sweet", substring = true).assertDoesNotExist()

        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithContentDescription("Back").assertDoesNotExist()
        rule.onNodeWithText("Matches").performClick()
        rule.onNodeWithText("Sarah").performClick()
        rule.onNodeWithText("iced lavender oat latte", substring = true).assertExists()
        // System back through the dispatcher must pop the chat just as the top bar's button does.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithContentDescription("Back").assertDoesNotExist()
        rule.onNodeWithText("Profile").assertExists()
    }
}
