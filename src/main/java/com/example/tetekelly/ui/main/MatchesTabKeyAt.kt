package com.example.tetekelly.ui.main

import com.example.tetekelly.data.Profile

class MatchesTabKeyAt(
  private val key: (Profile) -> String,
  private val items: List<Profile>,
) : (Int) -> String {
  /** Returns the key for the item at the given index using the provided key function. */
  fun keyAt(index: Int): String {
    // index must lie within items or List.get throws; the key comes from the item, not its
    // position.
    return key(items[index])
  }

  override fun invoke(index: Int): String { return keyAt(index) }
}
