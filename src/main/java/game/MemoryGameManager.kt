package game

/**
 * The match-up game that opens a data screen with "is_from_memory_game" to pick items: the number
 * it asks for, the number picked, and a reset when the screen ends the pick. The game itself hands
 * this in; it is not part of this project.
 */
interface MemoryGameManager {
    fun getTargetCount(): Int
    fun getSelectionCount(): Int
    fun reset()
}
