/*
 * Springs a two-axis offset back to zero and suspends until both Animatables reach it.
 */
package com.example.tetekelly.ui.main

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

/**
 * Animate two offset Animatable instances back to zero with a spring.
 */
suspend fun animateOffsetsToZero(
  offsetX: Animatable<Float, AnimationVector1D>,
  offsetY: Animatable<Float, AnimationVector1D>,
) {
  // The call to animateTo suspends until X settles, so Y starts only after X is done and the
  // return runs axis by axis.
  offsetX.animateTo(
    0f,
    animationSpec = spring(stiffness = Spring.StiffnessMediumLow)
  )
  offsetY.animateTo(
    0f,
    animationSpec = spring(stiffness = Spring.StiffnessMediumLow)
  )
}
