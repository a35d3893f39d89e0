/*
 * Moves a two-axis offset by one drag delta at once, with no animation.
 */
package com.example.tetekelly.ui.main

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset

/**
 * Apply drag delta to two Animatable offsets (suspending helper).
 */
suspend fun dragOffsets(
  offsetX: Animatable<Float, AnimationVector1D>,
  offsetY: Animatable<Float, AnimationVector1D>,
  dragAmount: Offset,
) {
  // snapTo stops any running animation, such as a spring-back; value 10 with delta 5 becomes 15.
  offsetX.snapTo(offsetX.value + dragAmount.x)
  offsetY.snapTo(offsetY.value + dragAmount.y)
}
