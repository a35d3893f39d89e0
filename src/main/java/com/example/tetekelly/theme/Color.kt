/*
 * Shared colour constants for the accent, the dark surface, and grey and white text.
 */
package com.example.tetekelly.theme

import androidx.compose.ui.graphics.Color

val rubyCrimson = Color(0xFFD81B60)
val slateGrey = Color(0xFF2E3440)
val textGrey = Color(0xFF8A8F98)
val textWhite = Color(0xFFFFFFFF)
