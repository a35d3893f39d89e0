package com.example.tetekelly.ui.main

import com.example.tetekelly.data.Profile

class MatchesTabContentTypeAt(
  private val contentType: (Profile) -> Any?,
  private val items: List<Profile>,
) : (Int) -> Any? {
  /** Returns the content type for the item at the given index. */
  fun contentTypeAt(index: Int): Any? {
    // Same index rule as keyAt; the result may be null when contentType returns null.
    return contentType(items[index])
  }

  override fun invoke(index: Int): Any? { return contentTypeAt(index) }
}
