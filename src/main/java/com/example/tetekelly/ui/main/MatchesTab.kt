/*
 * Lists the profiles marked as matched. Each row shows a gradient avatar, the name and a one-line
 * preview of the latest message. The list it is given is filtered on every recomposition and no
 * state is held; tapping a row passes that profile's id to onOpenChat.
 */
package com.example.tetekelly.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.tetekelly.data.Profile
import com.example.tetekelly.theme.textGrey

/**
 * Every matched profile with its last message; a row opens that match's chat.
 */
@Composable
fun MatchesTab(
    profiles: List<Profile>,
    onOpenChat: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Keeps list order; profiles that are liked but not matched are left out.
    val matches = profiles.filter { it.isMatched }
    // With no matches, the empty hint is drawn and the function returns early, so the LazyColumn
    // is never composed.
    if (matches.isEmpty()) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(text = "No matches yet. Like someone on Discover!", color = textGrey)
        }
        return
    }
    LazyColumn(modifier = modifier.fillMaxSize()) {
        // Items are built by index over the filtered list. The id selector and the list are passed
        // to MatchesTabKeyAt to produce the item keys.
        items(
            count = matches.size,
            key = MatchesTabKeyAt({ it.id }, matches),
            contentType = MatchesTabContentTypeAt(MatchesTabNoKey, matches)
        ) { index ->
            val match = matches[index]
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = MatchClick(onOpenChat, match))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The avatar colours are turned into Color values and drawn as a diagonal gradient
                // in a 48 dp circle.
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .background(Brush.linearGradient(match.avatarColors.map { Color(it) }), CircleShape)
                )
                Spacer(modifier = Modifier.width(16.dp))
                Column {
                    Text(text = match.name, fontWeight = FontWeight.Bold)
                    // lastOrNull is null for a match with no messages yet, which shows the
                    // greeting prompt. Longer previews are cut to one line with an ellipsis.
                    Text(
                        text = match.messages.lastOrNull()?.text ?: "Say hello to ${match.name}!",
                        color = textGrey,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
