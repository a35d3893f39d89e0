/*
 * Shows the registered user's details as plain text in a scrolling column, or a placeholder when
 * userProfile is null. It only reads the profile it is given.
 */
package com.example.tetekelly.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.tetekelly.data.UserProfile
import com.example.tetekelly.theme.textGrey

/**
 * The registered user's own profile; gender and interests show only where given.
 */
@Composable
fun ProfileTab(
    userProfile: UserProfile?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // return@Column leaves just the column's content lambda, so the placeholder is the
        // column's only child.
        if (userProfile == null) {
            Text(text = "No profile yet", color = textGrey)
            return@Column
        }
        Text(
            text = "${userProfile.name}, ${userProfile.age}",
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold
        )
        Text(text = userProfile.location, color = textGrey)
        Text(text = userProfile.bio)
        // isNotBlank means a gender made only of spaces is hidden too.
        if (userProfile.gender.isNotBlank()) {
            Text(text = "Gender: ${userProfile.gender}")
        }
        // Interests are joined with a comma and a space, so [Tea, Films] shows as "Interests: Tea,
        // Films".
        if (userProfile.interests.isNotEmpty()) {
            Text(text = "Interests: ${userProfile.interests.joinToString(", ")}")
        }
    }
}
