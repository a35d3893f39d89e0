/*
 * Collects the user's details in six text fields and turns them into a UserProfile on submit.
 * Every field is held as a string in saveable state, so input survives rotation. The age is parsed
 * only when the button is pressed. Validation picks the first failing rule and shows its message,
 * and onRegisterAttempt is called only when all rules pass; what follows is up to the caller.
 */
package com.example.tetekelly.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.tetekelly.data.UserProfile
import com.example.tetekelly.theme.rubyCrimson

/**
 * The form shown while no user profile exists. Name, age, bio and location are required, as
 * UserProfile requires them; a mistake registers nothing and is named on the form.
 */
@Composable
fun OnboardingScreen(
    onRegisterAttempt: (UserProfile) -> Unit,
    modifier: Modifier = Modifier
) {
    // All fields start empty and are saved across configuration changes. Gender and interests are
    // never checked.
    var name by rememberSaveable { mutableStateOf("") }
    var age by rememberSaveable { mutableStateOf("") }
    var bio by rememberSaveable { mutableStateOf("") }
    var location by rememberSaveable { mutableStateOf("") }
    var gender by rememberSaveable { mutableStateOf("") }
    var interests by rememberSaveable { mutableStateOf("") }
    // Null while there is nothing to report. It is reassigned on every press, so correcting the
    // field and pressing again clears it.
    var error by rememberSaveable { mutableStateOf<String?>(null) }

    // Content draws behind the system bars (edge to edge), so the form keeps clear of them.
    Column(
        modifier = modifier
            .safeDrawingPadding()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = "Create your profile",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        FormField("Name", name) { name = it }
        FormField("Age", age) { age = it }
        FormField("Bio", bio) { bio = it }
        FormField("Location", location) { location = it }
        FormField("Gender (optional)", gender) { gender = it }
        FormField("Interests, comma-separated (optional)", interests) { interests = it }
        // Shown above the button only while a message is set.
        error?.let { Text(text = it, color = MaterialTheme.colorScheme.error) }
        Button(
            onClick = {
                val ageValue = age.trim().toIntOrNull()
                error = when {
                    // Rules are checked in this order and only the first failure is shown. For
                    // example, with an empty name and the age "twenty", the message is about the
                    // name.
                    name.isBlank() -> "Please enter your name"
                    // toIntOrNull on the trimmed text reads " 27 " as 27, and returns null for
                    // "twenty" or an empty field.
                    ageValue == null -> "Age must be a whole number"
                    bio.isBlank() -> "Please write a short bio"
                    location.isBlank() -> "Please enter your location"
                    else -> null
                }
                if (ageValue != null && error == null) {
                    // ageValue is checked again because the compiler cannot infer from error ==
                    // null that the age parsed. Text fields are trimmed. Interests are split on
                    // commas, trimmed and stripped of empty entries, so "Tea, Films" gives [Tea,
                    // Films] and an empty field gives an empty list.
                    onRegisterAttempt(
                        UserProfile(
                            name = name.trim(),
                            age = ageValue,
                            bio = bio.trim(),
                            location = location.trim(),
                            gender = gender.trim(),
                            interests = interests.split(',').map { it.trim() }.filter { it.isNotEmpty() }
                        )
                    )
                }
            },
            colors = ButtonDefaults.buttonColors(containerColor = rubyCrimson),
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Create profile")
        }
    }
}

/**
 * A full-width outlined field whose label is its only visible text while empty. The tests find
 * each field by this label.
 */
@Composable
private fun FormField(label: String, value: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        modifier = Modifier.fillMaxWidth()
    )
}
