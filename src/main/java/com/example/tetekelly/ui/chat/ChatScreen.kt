/*
 * Draws one conversation: a top bar with the partner's name and a back button, a scrolling list of
 * message bubbles, and a send bar at the bottom. The partner and its messages are looked up from
 * the repository's profiles flow on every recomposition, so the screen keeps no copy of them.
 * Sending goes through repository.sendMessage and clears the local draft. The sent message comes
 * back through profiles, which grows the list and, through the size-keyed effect, scrolls it to
 * the end.
 */
package com.example.tetekelly.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.tetekelly.data.DataRepository
import com.example.tetekelly.theme.rubyCrimson

/**
 * The conversation with the profile whose id is profileId. Messages are read from the
 * repository as state, so replies show as they arrive.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(
    profileId: String,
    onNavigateBack: () -> Unit,
    repository: DataRepository,
    modifier: Modifier = Modifier
) {
    // Collecting the flow here means any change to any profile, including a new message or reply,
    // recomposes this screen.
    val profiles by repository.profiles.collectAsState()
    // Null when no profile has this id. The title is then empty and the list stays empty, but the
    // send bar still passes that id to sendMessage.
    val partner = profiles.firstOrNull { it.id == profileId }
    val messages = partner?.messages.orEmpty()
    // rememberSaveable keeps a half-typed message across configuration changes such as rotation.
    var draft by rememberSaveable { mutableStateOf("") }
    // Hoisted so the effect below can drive the list's scroll position.
    val listState = rememberLazyListState()

    // Keeps the newest message in view.
    LaunchedEffect(messages.size) {
        // The effect restarts only when the count changes, so each new message causes one scroll.
        // The guard is needed because lastIndex is -1 for an empty list.
        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.lastIndex)
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(text = partner?.name.orEmpty()) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        },
        bottomBar = {
            // Edge to edge: the input keeps clear of the navigation bar and the keyboard.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .imePadding()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                OutlinedTextField(
                    value = draft,
                    onValueChange = { draft = it },
                    placeholder = { Text("Message") },
                    modifier = Modifier.weight(1f)
                )
                // A blank or whitespace-only draft is neither sent nor cleared. A draft with text
                // is sent as typed, surrounding spaces included.
                Button(
                    onClick = {
                        if (draft.isNotBlank()) {
                            repository.sendMessage(profileId, draft)
                            // Cleared only after the send call, so the full draft is what gets
                            // passed on.
                            draft = ""
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = rubyCrimson)
                ) {
                    Text("Send")
                }
            }
        }
    ) { innerPadding ->
        LazyColumn(
            state = listState,
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items are keyed by message id, so existing bubbles keep their place when a reply
            // lands. Ids must be unique within one list, because LazyColumn rejects duplicate
            // keys.
            items(messages, key = { it.id }) { message ->
                // Mine sit on the right in the accent colour, theirs on the left in grey.
                val mine = message.senderId == "me"
                // A message counts as mine only when its senderId is exactly "me". Any other
                // sender id is drawn as theirs.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = if (mine) Alignment.CenterEnd else Alignment.CenterStart
                ) {
                    // Modifier order matters here. widthIn caps a bubble at 280 dp so long texts
                    // wrap, background paints the rounded shape, and the padding that follows sits
                    // inside that shape.
                    Text(
                        text = message.text,
                        color = if (mine) Color.White else Color.Black,
                        modifier = Modifier
                            .widthIn(max = 280.dp)
                            .background(if (mine) rubyCrimson else Color(0xFFE6E7EB), RoundedCornerShape(16.dp))
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                    )
                }
            }
        }
    }
}
