/*
 * Shared integer arrays, visible from Java as static members of Sequences.
 */
@file:JvmName("Sequences")
package app.sequence

val pairSequence = intArrayOf(1, 2)
val tripleSequence = intArrayOf(1, 2, 3)
val rangeSequence = intArrayOf(1, 2, 3, 4, 5)
val sparseSequence = intArrayOf(1, 2, 4, 5)
