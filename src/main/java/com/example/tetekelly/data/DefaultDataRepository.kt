/*
 * Keeps a simulated dating back end in memory: a fixed set of profiles, the registered user and a
 * paid flag, each exposed as a read-only StateFlow. Every profile action copies the current list,
 * swaps in a modified copy of one profile and publishes the new list, so collectors always see
 * whole immutable snapshots. Liking, super-liking and sending a message also launch a delayed
 * coroutine that re-reads the latest list and appends a canned message from that profile. The user
 * actions and those delayed replies all go through synchronized copy-and-replace methods, so they
 * can interleave in any order without losing each other's changes.
 */
package com.example.tetekelly.data

import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Holds no storage beyond its own fields, so each new instance starts again from the same fifteen
 * profiles, with no registered user and the paid flag false.
 */
class DefaultDataRepository : DataRepository {
    /**
     * Background scope for delayed replies. Their writes go through MutableStateFlow.value, which
     * may be set from any thread. Every method that copies and replaces the list is synchronized,
     * so a reply landing during another change does not overwrite it.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    // Initial dummy profiles
    private val initialProfiles = listOf(
        Profile(
            id = "1",
            name = "Sarah",
            age = 26,
            bio = "UX designer who is slightly obsessed with mid-century modern furniture, indie folk playlists, and finding the ultimate cinnamon roll. Let's explore local art galleries!",
            location = "Downtown",
            interests = listOf("Art", "Coffee", "Design", "Museums"),
            avatarColors = listOf(0xFFFF4081, 0xFFE040FB), // Pinkish purple gradient
            gender = "Woman"
        ),
        Profile(
            id = "2",
            name = "Alex",
            age = 29,
            bio = "Amateur chef, weekend hiker, and full-time dog dad. I make a legendary sourdough and love getting lost in the mountains. Looking for someone to share recipes and trails.",
            location = "Greenwood",
            interests = listOf("Cooking", "Hiking", "Dogs", "Wine"),
            avatarColors = listOf(0xFF00B0FF, 0xFF00E5FF), // Blue cyan gradient
            gender = "Man"
        ),
        Profile(
            id = "3",
            name = "Maya",
            age = 25,
            bio = "Vinyl collector and concert goer. If I'm not at a live show, I'm probably skating in the park or trying a new taco truck. Send me your favorite album recommendation!",
            location = "East Side",
            interests = listOf("Music", "Skating", "Tacos", "Vinyl"),
            avatarColors = listOf(0xFFFF9100, 0xFFFF3D00), // Orange gradient
            gender = "Woman"
        ),
        Profile(
            id = "4",
            name = "Marcus",
            age = 28,
            bio = "Architect and travel enthusiast. Just got back from backpacking through South America. Passionate about photography, street food, and good conversation.",
            location = "West End",
            interests = listOf("Travel", "Photography", "Architecture", "Food"),
            avatarColors = listOf(0xFF00E676, 0xFF1DE9B6), // Green teal gradient
            gender = "Man"
        ),
        Profile(
            id = "5",
            name = "Elena",
            age = 27,
            bio = "Book lover and yoga teacher. Seeking balance, deep talks, and hearty laughs. Let's grab coffee or tea and chat about everything from quantum physics to reality TV.",
            location = "Hilltop",
            interests = listOf("Books", "Yoga", "Coffee", "Podcasts"),
            avatarColors = listOf(0xFF7C4DFF, 0xFF651FFF), // Neon violet gradient
            gender = "Woman"
        ),
        Profile(
            id = "6",
            name = "Jordan",
            age = 30,
            bio = "Software engineer by day, jazz musician by night. I believe good code and good music have the same soul. Looking for someone who appreciates both improvisation and structure.",
            location = "Midtown",
            interests = listOf("Jazz", "Coding", "Chess", "Music"),
            avatarColors = listOf(0xFFFFD600, 0xFFFF6D00), // Golden orange gradient
            gender = "Man"
        ),
        Profile(
            id = "7",
            name = "Amara",
            age = 24,
            bio = "Fashion blogger and aspiring pastry chef. My feed is a mix of runway looks and soufflé disasters. Come laugh with me — and taste-test my experiments!",
            location = "Fashion District",
            interests = listOf("Fashion", "Baking", "Blogging", "Art"),
            avatarColors = listOf(0xFFEC407A, 0xFFF48FB1), // Pink gradient
            gender = "Woman"
        ),
        Profile(
            id = "8",
            name = "Kwame",
            age = 32,
            bio = "Marine biologist who surfs every weekend. The ocean is my church. I can identify 200+ fish species — a talent that's surprisingly useful at aquariums and restaurants.",
            location = "Coastal Bay",
            interests = listOf("Surfing", "Diving", "Nature", "Science"),
            avatarColors = listOf(0xFF0288D1, 0xFF00BCD4), // Ocean blue gradient
            gender = "Man"
        ),
        Profile(
            id = "9",
            name = "Priya",
            age = 26,
            bio = "Startup founder and Bollywood dance enthusiast. I pitch ideas at 9am and hit the dance floor by 9pm. Life is too short to sit still — let's create something together.",
            location = "Tech Hub",
            interests = listOf("Dance", "Startups", "Fitness", "Travel"),
            avatarColors = listOf(0xFFAB47BC, 0xFF7B1FA2), // Purple gradient
            gender = "Woman"
        ),
        Profile(
            id = "10",
            name = "Theo",
            age = 31,
            bio = "Documentary filmmaker obsessed with untold stories. Currently editing a film about urban beekeepers. Ask me about honey, narrative structure, or where to find the best baklava.",
            location = "Arts Quarter",
            interests = listOf("Film", "Photography", "Beekeeping", "Writing"),
            avatarColors = listOf(0xFF5D4037, 0xFF8D6E63), // Brown gradient
            gender = "Man"
        ),
        Profile(
            id = "11",
            name = "Zara",
            age = 23,
            bio = "Competitive chess player who also loves salsa dancing. Yes, I know — I contain multitudes. Looking for someone to match my energy whether we're at a tournament or on the dance floor.",
            location = "University District",
            interests = listOf("Chess", "Salsa", "Gaming", "Coffee"),
            avatarColors = listOf(0xFF26C6DA, 0xFF00ACC1), // Cyan gradient
            gender = "Woman"
        ),
        Profile(
            id = "12",
            name = "Darius",
            age = 34,
            bio = "ER doctor who unwinds by growing exotic peppers and training for triathlons. I have strong opinions about both spice tolerance and race day nutrition. Ready for a wild adventure?",
            location = "Northside",
            interests = listOf("Running", "Cooking", "Medicine", "Fitness"),
            avatarColors = listOf(0xFF43A047, 0xFF66BB6A), // Green gradient
            gender = "Man"
        ),
        Profile(
            id = "13",
            name = "Layla",
            age = 28,
            bio = "Astrophysicist with a passion for late-night stargazing and early-morning espresso. I'll happily explain black holes over brunch. Science is romantic when you look at the right scales.",
            location = "Observatory Hill",
            interests = listOf("Astronomy", "Science", "Coffee", "Hiking"),
            avatarColors = listOf(0xFF1A237E, 0xFF3949AB), // Midnight blue gradient
            gender = "Woman"
        ),
        Profile(
            id = "14",
            name = "Nate",
            age = 27,
            bio = "Professional rock climber and part-time philosophy student. I've spent more time on cliffs than in classrooms but somehow ended up with a Nietzsche tattoo. Heights? Love them. Heights of thought? Also love them.",
            location = "Boulder Fields",
            interests = listOf("Climbing", "Philosophy", "Hiking", "Fitness"),
            avatarColors = listOf(0xFFBF360C, 0xFFE64A19), // Deep orange gradient
            gender = "Man"
        ),
        Profile(
            id = "15",
            name = "Isadora",
            age = 29,
            bio = "Museum curator with a hidden talent for beatboxing. By day I protect Renaissance art, by night I perform at open mics. Looking for someone who can keep up with my dual personality.",
            location = "Museum Row",
            interests = listOf("Art", "Museums", "Music", "Culture"),
            avatarColors = listOf(0xFF6A1B9A, 0xFFAD1457), // Deep purple/pink mix
            gender = "Woman"
        )
    )

    /**
     * The single list that every profile method reads from and writes to; it is always replaced as
     * a whole and never changed in place.
     */
    private val _profiles = MutableStateFlow(initialProfiles)
    /**
     * asStateFlow hands out a read-only view, so outside code can observe the list but only this
     * class's methods can publish a new one.
     */
    override val profiles: StateFlow<List<Profile>> = _profiles.asStateFlow()

    /**
     * Stays null until registerUser is called, and nothing in this class sets it back to null.
     */
    private val _userProfile = MutableStateFlow<UserProfile?>(null)
    override val userProfile: StateFlow<UserProfile?> = _userProfile.asStateFlow()

    /**
     * Starts false and only setPaidStatus changes it; nothing in this class reads it.
     */
    private val _isPaid = MutableStateFlow(false)
    override val isPaid: StateFlow<Boolean> = _isPaid.asStateFlow()

    // Names of all profiles, updated whenever the profile list changes
    override val data: Flow<List<String>> = _profiles.map { list -> list.map { it.name } }

    /**
     * Not synchronized, because it assigns a whole new value instead of copying and editing a
     * list, so there is no read-modify-write that another thread could interleave with.
     */
    override fun registerUser(profile: UserProfile) {
        _userProfile.value = profile
    }

    override fun setPaidStatus(paid: Boolean) {
        _isPaid.value = paid
    }

    /**
     * Locks on this repository, the same lock taken by the other list-editing methods and the
     * delayed reply methods. An unknown id returns false and schedules nothing. Calling it again
     * for an id that is already liked sets the same flags and still launches another welcome, so
     * that conversation gets a second welcome message.
     */
    @Synchronized
    override fun likeProfile(profileId: String): Boolean {
        // Edits a mutable copy: the list held by the StateFlow is never mutated, and assigning a
        // new list to value is what makes the flow emit.
        val currentList = _profiles.value.toMutableList()
        val index = currentList.indexOfFirst { it.id == profileId }
        if (index != -1) {
            val profile = currentList[index]
            // Every liked profile is treated as a mutual match
            currentList[index] = profile.copy(isLiked = true, isMatched = true)
            // Published before the coroutine is launched, so observers see the match at once and
            // the welcome message only later.
            _profiles.value = currentList

            // Schedule automatic welcome message. Wait a few seconds to simulate delivery
            scope.launch {
                delay(2500)
                sendAutoWelcomeMessage(profileId)
            }
            // Always true when the id exists, because every like is a match.
            return true
        }
        return false
    }

    /**
     * Same steps as likeProfile, but it also sets isSuperLiked, and its welcome comes sooner,
     * after 2000 ms instead of 2500, taken from the super-like texts. Repeated calls for one id
     * each launch a further welcome.
     */
    @Synchronized
    override fun superLikeProfile(profileId: String): Boolean {
        val currentList = _profiles.value.toMutableList()
        val index = currentList.indexOfFirst { it.id == profileId }
        if (index != -1) {
            val profile = currentList[index]
            currentList[index] = profile.copy(isLiked = true, isMatched = true, isSuperLiked = true)
            _profiles.value = currentList

            scope.launch {
                delay(2000)
                sendAutoWelcomeMessage(profileId, isSuperLike = true)
            }
            return true
        }
        return false
    }

    /**
     * Returns nothing, so a caller cannot tell an unknown id from a hit. isLiked is left alone, so
     * a liked profile that is then skipped carries both flags. Skipping an already passed profile
     * builds a list equal to the current one, and a StateFlow does not emit a value equal to the
     * one it holds, so collectors see no new emission.
     */
    @Synchronized
    override fun skipProfile(profileId: String) {
        val currentList = _profiles.value.toMutableList()
        val index = currentList.indexOfFirst { it.id == profileId }
        if (index != -1) {
            val profile = currentList[index]
            // Only sets isPassed, so the profile stays in the list with its messages.
            currentList[index] = profile.copy(isPassed = true)
            _profiles.value = currentList
        }
    }

    /**
     * The user's message gets senderId "me", while welcomes and replies use the profile's id as
     * sender; that difference is how the two sides of a conversation are told apart in messages.
     * An unknown id adds nothing and schedules no reply. Empty text is accepted and appended like
     * any other.
     */
    @Synchronized
    override fun sendMessage(profileId: String, text: String) {
        val currentList = _profiles.value.toMutableList()
        val index = currentList.indexOfFirst { it.id == profileId }
        if (index != -1) {
            val profile = currentList[index]
            // A random UUID keeps message ids distinct even for two identical texts sent in the
            // same millisecond.
            val myMessage = Message(
                id = UUID.randomUUID().toString(),
                senderId = "me",
                text = text,
                timestamp = System.currentTimeMillis()
            )
            // The appended message goes last, so each conversation stays in the order the messages
            // were added.
            currentList[index] = profile.copy(messages = profile.messages + myMessage)
            _profiles.value = currentList

            // Simulate dynamic responses from the profile
            scope.launch {
                delay(2500) // Small delay to make it realistic
                sendAutoResponse(profileId, text)
            }
        }
    }

    /**
     * Private, reached only from the coroutines launched by likeProfile and superLikeProfile,
     * after their delay. If the id is not found, nothing is added; none of the methods here
     * removes a profile, so an id that was liked is still present.
     */
    @Synchronized
    private fun sendAutoWelcomeMessage(profileId: String, isSuperLike: Boolean = false) {
        val currentList = _profiles.value.toMutableList()
        val index = currentList.indexOfFirst { it.id == profileId }
        if (index != -1) {
            val profile = currentList[index]
            // The text is chosen by the profile's name, not its id. The super-like texts cover
            // five names and the normal texts cover fifteen; any other name falls to the generic
            // else text of its set.
            val welcomeText = if (isSuperLike) {
                when (profile.name) {
                    "Sarah" -> "Wow, a super like! You've got great taste 😍 I was already thinking about messaging you. What's your favorite coffee spot?"
                    "Alex" -> "A super like — you just made my day! 🌟 Are you a mountains or beach person?"
                    "Maya" -> "Super like! Okay you're officially my favorite person today 🎵 Drop your top 3 albums, go!"
                    "Marcus" -> "Super liked! You seem like someone worth knowing 📸 Where's the most beautiful place you've ever photographed?"
                    "Elena" -> "A super like! The universe is smiling on us today 🌸 What's on your reading list right now?"
                    else -> "Wow, a super like! That really made me smile ✨ Tell me something wonderful about your day!"
                }
            } else {
                when (profile.name) {
                    "Sarah" -> "Hey! I'm so glad we matched. What's your absolute favorite coffee order?"
                    "Alex" -> "Hey there! Love your vibe. Are you more of a gourmet dinner or mountain picnic person?"
                    "Maya" -> "Hey! Nice matching with you. What album have you had on repeat lately?"
                    "Marcus" -> "Hey! Thanks for the like. If you could travel anywhere tomorrow, where would it be?"
                    "Elena" -> "Namaste! Glad we connected. What is the last great book you read?"
                    "Jordan" -> "Hey! Glad we matched 🎵 Do you have a favorite jazz artist or genre?"
                    "Amara" -> "Hi there! So excited we matched 💃 What's your favorite cuisine to eat or cook?"
                    "Kwame" -> "Hey! Great to match with you 🌊 Have you ever been diving or snorkeling?"
                    "Priya" -> "Heyy! We matched! 🎉 Quick question: what's your most ambitious dream right now?"
                    "Theo" -> "Hey! So glad we matched 🎬 What's the last documentary that blew your mind?"
                    "Zara" -> "Hey!! Loved your profile ♟️ Do you play chess at all, or is dancing more your speed?"
                    "Darius" -> "Hey! Great to match! 🌶️ How spicy do you like your food on a scale of 1-10?"
                    "Layla" -> "Hi! So excited to connect 🌌 Do you ever go stargazing? I know the best spots."
                    "Nate" -> "Hey! You've got a great energy 🧗 Have you ever tried rock climbing?"
                    "Isadora" -> "Hi! Thrilled we matched 🎨 What kind of art moves you the most?"
                    else -> "Hi there! Great to match with you. How's your day going?"
                }
            }

            // The timestamp is taken here, after the delay, so it is about 2 to 2.5 seconds later
            // than the like that caused it.
            val welcomeMessage = Message(
                id = UUID.randomUUID().toString(),
                senderId = profileId,
                text = welcomeText,
                timestamp = System.currentTimeMillis()
            )
            // Appended to the messages of the profile as read now, not as it was at like time, so
            // any message the user sent during the wait comes before the welcome.
            currentList[index] = profile.copy(messages = profile.messages + welcomeMessage)
            _profiles.value = currentList
        }
    }

    /**
     * Private, reached only from the coroutine in sendMessage. It picks one canned reply by
     * scanning the text of the user's message and appends it as a message from the profile.
     */
    @Synchronized
    private fun sendAutoResponse(profileId: String, userText: String) {
        val currentList = _profiles.value.toMutableList()
        val index = currentList.indexOfFirst { it.id == profileId }
        if (index != -1) {
            val profile = currentList[index]

            // Branches are tried top to bottom and the first match wins, so "coffee and tacos"
            // gets the coffee reply. Apart from the greeting test, each check is a
            // case-insensitive substring match, so it also fires inside longer words: "brunch"
            // contains "run" and gets the fitness reply, and "bread" contains "read" and gets the
            // book reply.
            val responseText = when {
                userText.contains("coffee", ignoreCase = true) || userText.contains("latte", ignoreCase = true) -> {
                    "Ooh, love that! For me, nothing beats an iced lavender oat latte. Do you have a favorite local cafe?"
                }
                userText.contains("cook", ignoreCase = true) || userText.contains("food", ignoreCase = true) || userText.contains("taco", ignoreCase = true) -> {
                    "That sounds amazing! I love trying out new spices. We should definitely grab food sometime!"
                }
                userText.contains("travel", ignoreCase = true) || userText.contains("trip", ignoreCase = true) -> {
                    "Travel is life! I'm already planning my next trip. What's your next destination?"
                }
                userText.contains("music", ignoreCase = true) || userText.contains("song", ignoreCase = true) || userText.contains("album", ignoreCase = true) -> {
                    "Yes! Great taste! Music is my love language too. Any live shows coming up for you?"
                }
                // The word boundaries stop this test from matching inside longer words: "this" and
                // "they" do not match, while "Hey!" and "oh, hi there" do. It sits below the music
                // test, so "hey, what song is that" gets the music reply.
                Regex("\\b(hi|hello|hey)\\b", RegexOption.IGNORE_CASE).containsMatchIn(userText) -> {
                    "Hey! Hope you're having an awesome week. Tell me something interesting about your day!"
                }
                userText.contains("book", ignoreCase = true) || userText.contains("read", ignoreCase = true) -> {
                    "I love someone who reads! What genre do you gravitate toward? I'm always looking for recommendations."
                }
                userText.contains("sport", ignoreCase = true) || userText.contains("gym", ignoreCase = true) || userText.contains("run", ignoreCase = true) -> {
                    "Fitness goals! Respect. Do you prefer solo workouts or group classes? I've been trying hot yoga lately."
                }
                else -> {
                    // General replies chosen by message length
                    if (userText.length < 15) {
                        "Haha, short and sweet! I like that. Want to tell me more about yourself? 😊"
                    } else {
                        "That's so interesting! Tell me more about it — I'd genuinely love to hear."
                    }
                }
            }

            // As with the welcome, the timestamp is taken after the delay, so the reply is always
            // later than the message it answers.
            val responseMessage = Message(
                id = UUID.randomUUID().toString(),
                senderId = profileId,
                text = responseText,
                timestamp = System.currentTimeMillis()
            )
            // Appended to the latest message list, so anything the user sent during the wait stays
            // in place ahead of this reply.
            currentList[index] = profile.copy(messages = profile.messages + responseMessage)
            _profiles.value = currentList
        }
    }
}
