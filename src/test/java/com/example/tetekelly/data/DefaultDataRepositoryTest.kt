/*
 * Checks DefaultDataRepository directly, without UI. It covers the starting values, how unknown
 * ids are ignored, the super like flag and its welcome, how replies are chosen, and that messages
 * arriving together are all kept. Welcomes and replies land after delays, so the tests wait on the
 * profiles flow through messagesOf instead of reading the current value.
 */
package com.example.tetekelly.data

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class DefaultDataRepositoryTest {
    /** Waits, through the repository's real delays, until profile [id] holds [count] messages. */
    private fun DefaultDataRepository.messagesOf(id: String, count: Int): List<Message> = runBlocking {
        // first suspends until an emitted list has exactly the wanted count for that profile, and
        // withTimeout fails the test after ten seconds. A count that is skipped over by a single
        // emission would therefore time out.
        withTimeout(10_000) { profiles.first { list -> list.first { it.id == id }.messages.size == count } }
            .first { it.id == id }.messages
    }

    @Test
    fun repositoryCallsAndUnknownIds() = runBlocking {
        val repository = DefaultDataRepository()
        // data must emit the profile names in the same order as profiles, beginning with the first
        // seed profile.
        assertEquals(repository.profiles.value.map { it.name }, repository.data.first())
        assertEquals("Sarah", repository.data.first().first())
        assertFalse(repository.isPaid.value)
        assertEquals(null, repository.userProfile.value)

        val before = repository.profiles.value
        assertFalse(repository.likeProfile("nobody"))
        assertFalse(repository.superLikeProfile("nobody"))
        repository.skipProfile("nobody")
        repository.sendMessage("nobody", "hello")
        // assertSame shows that the four calls with an unknown id left the very same list instance
        // in profiles, not an equal copy.
        assertSame(before, repository.profiles.value)
    }

    /**
     * Two separate repositories compare a plain like with a super like on the same profile.
     */
    @Test
    fun superLikeSetsItsFlagAndItsOwnWelcome() {
        val liked = DefaultDataRepository()
        val superLiked = DefaultDataRepository()
        assertTrue(liked.likeProfile("1"))
        assertTrue(superLiked.superLikeProfile("1"))

        val sarah = superLiked.profiles.value.first { it.id == "1" }
        assertTrue(sarah.isLiked && sarah.isMatched && sarah.isSuperLiked)
        assertFalse(liked.profiles.value.first { it.id == "1" }.isSuperLiked)
        val welcome = liked.messagesOf("1", 1).single()
        val superWelcome = superLiked.messagesOf("1", 1).single()
        assertEquals("1", superWelcome.senderId)
        assertNotEquals(welcome.text, superWelcome.text)
    }

    @Test
    fun repliesArePickedByKeywordThenByLength() {
        // Each text goes to its own fresh repository, so every result holds exactly the sent
        // message and one reply.
        val (coffee, short, long) = listOf("Do you like coffee?", "Ok :)", "Wonderful weather we are enjoying")
            .map { text -> DefaultDataRepository().also { it.sendMessage("1", text) } }
            .map { it.messagesOf("1", 2) }

        assertEquals(listOf("me", "1"), coffee.map { it.senderId })
        assertTrue(coffee[1].text.contains("latte"))
        assertTrue(short[1].text.startsWith("Haha, short and sweet!"))
        assertTrue(long[1].text.startsWith("That's so interesting!"))
    }

    @Test
    fun welcomesAndRepliesLandingTogetherAreAllKept() {
        val repository = DefaultDataRepository()
        repeat(30) {
            repository.likeProfile("1")
            repository.sendMessage("1", "Ok :)")
        }
        // Each of the 30 rounds adds three messages: a welcome for the like, the sent message and
        // its reply. So 30 × 3 = 90 messages must all be present.
        assertEquals(90, repository.messagesOf("1", 90).size)
    }
}
