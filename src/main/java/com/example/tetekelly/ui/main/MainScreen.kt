package com.example.tetekelly.ui.main

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation3.runtime.NavKey
import com.example.tetekelly.Chat
import com.example.tetekelly.data.DataRepository
import com.example.tetekelly.data.DefaultDataRepository
import com.example.tetekelly.theme.rubyCrimson
import com.example.tetekelly.theme.slateGrey
import com.example.tetekelly.theme.textGrey
import com.example.tetekelly.theme.textWhite

@Composable
fun MainScreen(
    onNavigateToChat: (NavKey) -> Unit,
    modifier: Modifier = Modifier,
    repository: DataRepository = remember { DefaultDataRepository() }
) {
    // collectAsState without an initial value only works on a StateFlow, which supplies the
    // current value on first composition.
    val profiles by repository.profiles.collectAsState()
    val userProfile by repository.userProfile.collectAsState()
    // Valid values are 0 to 2, in item order. With plain remember, the selection resets to
    // Discover whenever this screen leaves composition.
    var selectedTab by remember { mutableIntStateOf(0) }

    val matchedCount = profiles.count { it.isMatched }
    // Matches with unread messages drive the badge on the Matches tab
    val unreadCount = profiles.count { it.isMatched && it.messages.any { message -> !message.isRead } }

    Scaffold(
        modifier = modifier.fillMaxSize(),
        bottomBar = {
            NavigationBar(
                containerColor = slateGrey,
                tonalElevation = 0.dp
            ) {
                // The list order fixes each tab's index. That index must match the selectedTab
                // values in the when block below. The third value is the badge count, and only
                // Matches carries a real count.
                val items = listOf(
                    Triple(Icons.Default.Favorite, "Discover", 0),
                    Triple(Icons.Default.MailOutline, "Matches", unreadCount),
                    Triple(Icons.Default.Person, "Profile", 0)
                )

                items.forEachIndexed { index, (icon, label, badge) ->
                    val isSelected = selectedTab == index

                    // A damping ratio of 0.5 lets the icon overshoot past 1.2 and settle, giving a
                    // bounce on selection.
                    val scale by animateFloatAsState(
                        targetValue = if (isSelected) 1.2f else 1.0f,
                        animationSpec = spring(
                            dampingRatio = Spring.DampingRatioMediumBouncy
                        ),
                        label = "icon_scale"
                    )

                    val selectedColor by animateColorAsState(
                        targetValue = if (isSelected) rubyCrimson else textGrey,
                        label = "icon_color"
                    )

                    // Tapping a bar item only switches tabs. The remember(index) key keeps one
                    // stable lambda per item.
                    val onItemClick = remember(index) { { selectedTab = index } }
                    NavigationBarItem(
                        selected = isSelected,
                        onClick = onItemClick,
                        icon = {
                            Box(contentAlignment = Alignment.TopStart) {
                                Icon(
                                    imageVector = icon,
                                    contentDescription = label,
                                    modifier = Modifier
                                        .size(24.dp)
                                        .scale(scale),
                                    tint = selectedColor
                                )
                                // The badge is drawn only on the Matches item, and only for a
                                // positive count. Counts above 9 show as "9+" (for example 12
                                // shows "9+" and 7 shows "7").
                                if (badge > 0 && index == 1) {
                                    Box(
                                        modifier = Modifier
                                            .size(16.dp)
                                            .align(Alignment.TopEnd)
                                            .background(rubyCrimson, CircleShape),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = if (badge > 9) "9+" else badge.toString(),
                                            color = Color.White,
                                            fontSize = 9.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    }
                                }
                            }
                        },
                        label = {
                            Text(
                                text = label,
                                fontSize = 11.sp,
                                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                color = selectedColor
                            )
                        },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = rubyCrimson,
                            selectedTextColor = textWhite,
                            indicatorColor = Color.Transparent,
                            unselectedIconColor = textGrey,
                            unselectedTextColor = textGrey
                        )
                    )
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        val contentModifier = Modifier.padding(innerPadding)

        // There is no else branch, so a selectedTab outside 0 to 2 renders empty content.
        when (selectedTab) {
            0 -> {
                // These callbacks are keyed on repository, so they are rebuilt only when a
                // different repository is passed in.
                val onLike = remember(repository) { { id: String -> repository.likeProfile(id) } }
                val onSuperLike = remember(repository) { { id: String -> repository.superLikeProfile(id) } }
                val onSkip = remember(repository) { { id: String -> repository.skipProfile(id) } }

                DiscoverTab(
                    profiles = profiles,
                    onLike = onLike,
                    onSuperLike = onSuperLike,
                    onSkip = onSkip,
                    onOpenChat = { id -> onNavigateToChat(Chat(id)) },
                    modifier = contentModifier
                )
            }
            1 -> {
                MatchesTab(
                    profiles = profiles,
                    onOpenChat = { id -> onNavigateToChat(Chat(id)) },
                    modifier = contentModifier
                )
            }
            2 -> ProfileTab(
                userProfile = userProfile,
                modifier = contentModifier
            )
        }
    }
}
