/*
 * Runs the swipe deck: it picks the next undecided profile and shows it as a draggable card with
 * skip, super like and like buttons. When a like is answered with true, a match notice takes the
 * card's place. Decisions go out through the callbacks, and the deck moves on only because the
 * caller's profiles list changes afterwards; this file keeps no record of what was decided. The
 * only local state is the pending match and each card's drag offsets, and the offsets are dropped
 * whenever a new profile id takes the card's place.
 */
package com.example.tetekelly.ui.main

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.example.tetekelly.data.Profile
import com.example.tetekelly.theme.rubyCrimson
import com.example.tetekelly.theme.textGrey
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Shows the first profile that is neither liked nor skipped as a card to swipe. A like that
 * answers true turns into a match notice that offers the chat.
 */
@Composable
fun DiscoverTab(
    profiles: List<Profile>,
    onLike: (String) -> Boolean,
    onSuperLike: (String) -> Boolean,
    onSkip: (String) -> Unit,
    onOpenChat: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The first profile in list order that is neither liked nor passed. It is null once every
    // profile has been decided, which shows the empty message.
    val profile = profiles.firstOrNull { !it.isLiked && !it.isPassed }
    // The profile to announce. It is held with remember, so it lasts only while this composable
    // stays in the composition, and a non-null value hides the deck.
    var match by remember { mutableStateOf<Profile?>(null) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Copied to a local val because match is a delegated property, which Kotlin cannot
        // smart-cast to non-null inside this branch and its lambdas.
        val matched = match
        when {
            // Checked first, so the notice covers the next card until the user chooses. Both
            // buttons clear match, and "Send a message" clears it before opening that profile's
            // chat.
            matched != null -> MatchNotice(
                profile = matched,
                onSendMessage = {
                    match = null
                    onOpenChat(matched.id)
                },
                onKeepSwiping = { match = null }
            )
            profile == null -> Text(
                text = "No more profiles. Check back later!",
                color = textGrey
            )
            // Keyed on the id, so each new card starts centred.
            else -> key(profile.id) {
                // Both like paths set match only when their callback returns true. A skip never
                // shows a notice.
                SwipeCard(
                    profile = profile,
                    onLike = { if (onLike(profile.id)) match = profile },
                    onSuperLike = { if (onSuperLike(profile.id)) match = profile },
                    onSkip = { onSkip(profile.id) }
                )
            }
        }
    }
}

/**
 * Holds the card's drag position in two Animatables that the offset and rotation read. A released
 * drag becomes a like, a skip or a spring back to the centre.
 */
@Composable
private fun SwipeCard(
    profile: Profile,
    onLike: () -> Unit,
    onSuperLike: () -> Unit,
    onSkip: () -> Unit
) {
    val offsetX = remember { Animatable(0f) }
    val offsetY = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // The swipe distance in pixels for the current density; at a density of 2.0, 120 dp becomes
    // 240 px.
    val threshold = with(LocalDensity.current) { 120.dp.toPx() }

    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // offset moves the card with the drag. graphicsLayer tilts it one degree per 40 px of
        // horizontal offset, so a 240 px drag leans it 6 degrees.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .offset { IntOffset(offsetX.value.roundToInt(), offsetY.value.roundToInt()) }
                .graphicsLayer { rotationZ = offsetX.value / 40f }
                .pointerInput(Unit) {
                    // pointerInput is keyed on Unit, so the handler is set up once per card. That
                    // holds because DiscoverTab creates a new card for each profile id, and its
                    // captured callbacks always refer to the same profile.
                    detectDragGestures(
                        onDragEnd = {
                            // Past the threshold to the right likes, to the left skips; a shorter
                            // drag springs back.
                            when {
                                // Only the horizontal offset decides: vertical movement never
                                // likes or skips. On a like or skip the offsets are left as they
                                // are.
                                offsetX.value > threshold -> onLike()
                                offsetX.value < -threshold -> onSkip()
                                else -> scope.launch { animateOffsetsToZero(offsetX, offsetY) }
                            }
                        },
                        onDragCancel = { scope.launch { animateOffsetsToZero(offsetX, offsetY) } }
                    ) { change, dragAmount ->
                        change.consume()
                        // The change is consumed so no other handler acts on the same movement.
                        // Each step is then handed to dragOffsets in a coroutine from the
                        // composition's scope.
                        scope.launch { dragOffsets(offsetX, offsetY, dragAmount) }
                    }
                }
                .clip(RoundedCornerShape(24.dp))
                .background(Brush.verticalGradient(profile.avatarColors.map { Color(it) }))
        ) {
            // A dark band keeps the white text readable on light gradients.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.45f))
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text(
                    text = "${profile.name}, ${profile.age}",
                    style = MaterialTheme.typography.headlineMedium,
                    fontWeight = FontWeight.Bold,
                    color = Color.White
                )
                Text(text = profile.location, color = Color.White)
                Text(text = profile.bio, color = Color.White)
                Text(text = profile.interests.joinToString(" · "), color = Color.White)
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // The buttons call the same callbacks as the drag. Super like has no gesture and can
            // only be reached by its button.
            ActionButton(Icons.Default.Close, "Skip", textGrey, onSkip)
            ActionButton(Icons.Default.Star, "Super like", Color(0xFF1E88E5), onSuperLike)
            ActionButton(Icons.Default.Favorite, "Like", rubyCrimson, onLike)
        }
    }
}

/**
 * The label doubles as the icon's content description, which is also how the UI tests find these
 * buttons.
 */
@Composable
private fun ActionButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit) {
    FilledIconButton(
        onClick = onClick,
        modifier = Modifier.size(64.dp),
        colors = IconButtonDefaults.filledIconButtonColors(containerColor = color)
    ) {
        Icon(imageVector = icon, contentDescription = label, tint = Color.White)
    }
}

/**
 * Shown in place of the deck. It only reports the two choices back and changes no state itself.
 */
@Composable
private fun MatchNotice(profile: Profile, onSendMessage: () -> Unit, onKeepSwiping: () -> Unit) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = "It's a match!",
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = rubyCrimson
        )
        Text(text = "You and ${profile.name} like each other.")
        Button(
            onClick = onSendMessage,
            colors = ButtonDefaults.buttonColors(containerColor = rubyCrimson)
        ) {
            Text("Send a message")
        }
        TextButton(onClick = onKeepSwiping) {
            Text(text = "Keep swiping", color = textGrey)
        }
    }
}
