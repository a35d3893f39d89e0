package com.example.tetekelly.ui.main

/**
 * Stateless singleton that ignores its argument, so every item, including null, maps to null.
 */
object MatchesTabNoKey : (Any?) -> Any? {
  /** Default per-item function that always returns null. */
  override fun invoke(it: Any?): Any? = null
}
