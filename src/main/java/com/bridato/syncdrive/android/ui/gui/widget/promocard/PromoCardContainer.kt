package com.bridato.syncdrive.android.ui.gui.widget.promocard

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.config4.ConfigManager
import com.bridato.syncdrive.android.model.nab.utils.JsonStore
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.bridato.syncdrive.android.ui.util.MediaUtils
import com.minonia.android.di.ViewInjector
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import promo.PromoCard
import ads.AdCallback
import com.minonia.promo.card.api.EmptyAdContainer
import java.util.HashMap
import javax.inject.Inject

/**
 * Holds the promo ad view and its dismiss button, and decides from the last dismiss time whether
 * to load a card.
 */
open class PromoCardContainer : RelativeLayout {

    protected lateinit var container: RelativeLayout
    lateinit var promoView: EmptyAdContainer
        protected set
    lateinit var dismissView: ImageView

    @Inject
    lateinit var settings: ConfigManager

    @Inject
    lateinit var preferenceStore: PreferenceManager2

    @Inject
    lateinit var storage: MediaUtils

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var nabUtil: NabUtil

    @Inject
    lateinit var jsonStore: JsonStore

    internal var promoCard: PromoCard? = null
    private var sourceName: String? = null

    var cardWidth = 0
    var cardHeight = 0
    private var logTag = "PromoCardContainer"

    private lateinit var context: Context

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        (context.applicationContext as ViewInjector).injectPromoCardContainer(this)
        this.context = context

        // create the container and the promo view
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so the container is not attached to this layout here.
        container = layoutInflater.inflate(R.layout.promo_card_container_layout, null) as RelativeLayout
        promoView = container.findViewById(R.id.ad_container)
        dismissView = container.findViewById(R.id.dismissImageView)
    }

    fun showIfNotDismissed() {
        // get the list of mdns for which the promocard has been dismissed for
        var tPreviousTime:Long = 0
        // Tablets keep dismiss times per provisioned number; other devices keep one time in
        // preferences.
        if (settings.isTablet()) {


            // if the mdn has previously dismissed the promo card then get the last dismissed time
            val mdn = nabUtil.getProvisionedMdnFromPreferences()
            // Without a provisioned number the time stays 0 and the card is shown.
            if (mdn != null) {
                val sMap = storage.loadFileMetadata("promo_card_dismissed_time") as HashMap<String, String>
                // get the previous time of dismissal
                val tPreviousTimeString = sMap[mdn]
                // A number with no stored time counts as never dismissed.
                tPreviousTime = if(tPreviousTimeString != null) tPreviousTimeString.toLong() else 0
            }
        } else {
            val tPreviousTimeString = preferenceStore.getPreferences().getString("promo_card_dismissed_time", 0L.toString())
            tPreviousTime = java.lang.Long.parseLong(tPreviousTimeString)
        }

        // check to see if promo card should be shown
        var showPromoCard = true
        // A time of 0 means never dismissed, so the interval check is skipped.
        if (0L != tPreviousTime) {
            // check to see last time it was dismissed.
            val dismissIntervalInDays = settings.getPromoCardText("dismissInterval")!!.toLong()
            // Converts days to milliseconds; e.g. 7 days adds 604,800,000 ms.
            tPreviousTime += dismissIntervalInDays * 24 * 60 * 60 * 1000

            // if the number of days since last dismissal is greate than the dismissIntervalInDays
            // then show the promocard
            val timeNow = System.currentTimeMillis()
            showPromoCard = timeNow >= tPreviousTime
        }
        // if we should show the promo card then load a card
        if (showPromoCard) {
            loadPromoCard()
        }
    }

    fun loadPromoCard() {
        if (!settings.isNetworkConnected) {
            // Nothing loads until configureLayout has set a source name.
            sourceName?.let {
                // The host context must be an Activity; its launch intent supplies the "Source"
                // extra.
                promoView.requestAds(it, cardWidth, cardHeight, (context as Activity).intent?.getStringExtra("Source"))
            }
        }
    }

    fun setPromoCard(promoCard: PromoCard) {
        this.promoCard = promoCard
    }

    fun configureLayout(isFullWidth: Boolean, sourceName: String?, useDismissView: Boolean) {
        val metrics = context.resources.displayMetrics
        val xSize = metrics.widthPixels
        val ySize = metrics.heightPixels
        logger.debug(logTag, " Width of the screen :: $xSize isFullWidth: $isFullWidth")
        logger.debug(logTag, " Height of the screen :: $ySize")
        var cardWidth = 0
        var cardHeight = 0
        // In landscape the screen height is used as width, so the card fits the short side either
        // way.
        val layoutParams = if (Configuration.ORIENTATION_LANDSCAPE != getContext().resources.configuration.orientation) {
            // set the height to be 1/4th the screen width or the full screen width
            cardWidth = xSize
            cardHeight = if (!isFullWidth) {
                // A non-full-width card is a quarter as tall as wide; e.g. 1080 px wide gives 270
                // px.
                xSize / 4
            } else {
                xSize
            }
            RelativeLayout.LayoutParams(cardWidth, cardHeight)
        } else {
            // set the height to be 1/4th the screen height or the full screen height
            cardWidth = ySize
            cardHeight = if (!isFullWidth) {
                ySize / 4
            } else {
                ySize
            }
            RelativeLayout.LayoutParams(cardWidth, cardHeight)
        }
        layoutParams.addRule(RelativeLayout.RIGHT_OF)
        // Stored so loadPromoCard requests an ad of the same size as the layout.
        this.cardHeight = cardHeight
        this.cardWidth = cardWidth

        promoView.setLayoutParams(layoutParams)
        this.sourceName = sourceName

        promoView.setAdCallback(PromoCardCallback())
    }

    fun stopAndHide() {
        promoView.stop()
        promoView.setVisibility(View.GONE)
        dismissView.setVisibility(View.GONE)
    }

    inner class PromoCardCallback : AdCallback
}
