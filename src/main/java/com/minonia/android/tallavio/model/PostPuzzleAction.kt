/*
 * Names what follows a puzzle; PuzzleViewActivity's response starts as NONE.
 */
package com.minonia.android.tallavio.model

enum class PostPuzzleAction {
    NONE, PRINT
}
