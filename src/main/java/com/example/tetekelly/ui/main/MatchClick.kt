package com.example.tetekelly.ui.main

import com.example.tetekelly.data.Profile

/**
 * Usable wherever a () -> Unit is expected; each call passes match.id to onMatchClick.
 */
class MatchClick(
  private val onMatchClick: (String) -> Unit,
  private val match: Profile,
) : () -> Unit {
  /** Invoke the match click callback with the match id. */
  fun clickMatch() {
    onMatchClick(match.id)
  }

  override fun invoke() { clickMatch() }
}
