package app.di.members

/**
 * The screen that hosts the recent-stories card: the card tells it how many stories it shows
 * (0 when the card is hidden), so that the screen can lay its cards out for that.
 */
interface RecentStoriesCallback {
    fun setLayoutMode(mode: Int)
}
