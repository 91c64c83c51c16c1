package app.sync.config

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.slideshow3.SlideShowTheme
import app.themes.ThemesPresenter
import app.themes.ThemesView
import com.evdavio.smartshow.data.Theme
import com.minonia.android.slideshows.ui.slideshow.SlideShowActivity
import com.minonia.syncdrive.btcloud.R
import themesview.ThemesView2

/**
 * The themes page of the slideshow tools (InstantSlideShowView): lists the player's themes and
 * applies the one tapped.
 */
class ThemesFragment : Fragment(), ThemesView2 {

    private val presenter: ThemesView = ThemesPresenter(this)
    private val adapter = ThemesAdapter()

    /**
     * The player's themes, handed on by InstantSlideShowView once the player is ready; the player
     * has none (null) until its theme list is loaded, and then there is nothing to show.
     */
    fun setThemes(themes: Array<Theme>?, defaultTheme: Theme?) {
        if (themes != null && defaultTheme != null) {
            presenter.setThemes(themes, defaultTheme)
        }
    }

    /**
     * Marks the slideshow's current theme (known once its slides are loaded).
     */
    fun startPresenter() {
        presenter.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.slideshows_themes_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val themesList = view.findViewById<RecyclerView>(R.id.slideshowThemesList)
        themesList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        themesList.adapter = adapter
        // The theme selector is the slideshow model's; the host must be SlideShowActivity.
        presenter.setThemesModel((activity as SlideShowActivity).presentable.getModel().getCurrentMedia())
    }

    override fun showThemes(themes: List<SlideShowTheme>, position: Int) {
        adapter.themes = themes
        selectTheme(position)
    }

    override fun selectTheme(position: Int) {
        adapter.selected = position
        adapter.notifyDataSetChanged()
    }

    private inner class ThemesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var themes: List<SlideShowTheme> = emptyList()
        var selected = -1

        override fun getItemCount() = themes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val textView = TextView(parent.context)
            textView.setPadding(32, 24, 32, 24)
            return object : RecyclerView.ViewHolder(textView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val textView = holder.itemView as TextView
            textView.text = themes[position].name
            val current = position == selected
            textView.setTypeface(null, if (current) Typeface.BOLD else Typeface.NORMAL)
            textView.setBackgroundColor(if (current) ContextCompat.getColor(textView.context, R.color.slideshows_theme_selected) else Color.TRANSPARENT)
            textView.setOnClickListener {
                // Selecting seeks the model, which applies the theme to the player.
                presenter.setSelectedIndex(holder.adapterPosition)
                selectTheme(holder.adapterPosition)
            }
        }
    }
}
