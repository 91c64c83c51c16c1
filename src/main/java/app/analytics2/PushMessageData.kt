/*
 * Holds the fields of one push notification behind the ActivityConfig interface. saveConfig parses
 * a Bundle into message, feature, action, buttons, url and attachment url, and the getters and
 * flags expose them. applyIntent moves the click intent's ll extra to a package-prefixed key and
 * adds launch extras; LocalyticsPushService.handleIntent later moves that extra back. getIntOption
 * reads the ca field from the ll JSON. Fields a bundle does not touch keep their earlier values,
 * so call saveConfig before reading.
 */
package app.analytics2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.ActivityConfig
import text.TextUtils2
import com.localytics.androidx.Localytics
import com.minonia.android.util.Logger
import org.json.JSONException
import org.json.JSONObject

open class PushMessageData(private val log: Logger, private val context: Context, private var resources: TextUtils2) : ActivityConfig {

    private var message: String? = null
    private var url: String? = null
    private var attachmentUrl: String? = null
    private var action: String? = null
    private var buttons: Map<String, String?>? = null
    private var feature: String? = null

    private var bundle: Bundle? = null

    /**
     * The names do not match the fields: getName returns the url, getSubtitle the message,
     * getTitle the action, getAction the feature, and getCategory the attachment url.
     */
    override fun getName(): String? {
        return url
    }

    override fun getSubtitle(): String? {
        return message
    }

    override fun getTitle(): String? {
        return action
    }

    override fun getAction(): String? {
        return feature
    }

    override fun getCategory(): String? {
        return attachmentUrl
    }

    /**
     * Each flag is true when resources.isEmpty rejects its field: enabled for feature, visible for
     * attachment url, selectable for action, read-only for url.
     */
    override fun isEnabled(): Boolean {
        return !resources.isEmpty(feature)
    }

    override fun isVisible(): Boolean {
        return !resources.isEmpty(attachmentUrl)
    }

    override fun isSelectable(): Boolean {
        return !resources.isEmpty(action)
    }

    override fun isReadOnly(): Boolean {
        return !resources.isEmpty(url)
    }

    /*
     * Click behaviour from the notification bar
     */
    override fun applyIntent(i: Intent) {
        // Only intents carrying ll get the key move; every intent gets the launch extras below.
        if (hasOption(i.extras)) {
            if (i.hasExtra("ll")) {
                // Store the "ll" extra under the package-prefixed key
                i.putExtra(context.packageName + ".ll", i.getStringExtra("ll"))
                i.removeExtra("ll")
            }
            log.debug("PushMessageData", "feedContentIntent, after work around: %s", i.extras)
        }
        // An empty Intent and the Localytics app key are attached, and any ll_deep_link_url extra
        // is dropped.
        i.putExtra("ll_launch_intent", Intent())
        i.putExtra("ll_launch_intent_token", Localytics.getAppKey())
        i.removeExtra("ll_deep_link_url")
    }

    /*
    Returns the button labels and actions, or null when there are none
     */
    override fun getParams(): Map<String, String?>? {
        // An empty map, for example when every button field was blank, is reported as null.
        return if (buttons != null && buttons!!.size > 0) buttons else null
    }

    override fun getExtras(): Bundle? {
        return bundle
    }

    override fun isDirty(): Boolean {
        return false
    }

    /*
     * Saving the data from the notification for later decisions
     */
    override fun saveConfig(data: Bundle?) {
        // The raw bundle is kept whichever branch runs, even when it is null, and getExtras
        // returns it.
        bundle = data
        // The let block ends in an if with no else, so it returns Unit and never null. The run
        // block therefore runs only when data is null or lacks feature or message. Feature is set
        // only when the message passes resources.isEmpty.
        data?.takeIf { it.containsKey("feature") && it.containsKey("message") }
            ?.let {
                message = it.getString("message")
                if (!resources.isEmpty(message)) {
                    feature = it.getString("feature")
                }
            } ?: run {
            // Otherwise the first key present wins, in the order action, ll_attachment_url, url,
            // message. For example, a bundle with action and url sets action, message and buttons,
            // but not url.
            if (data?.containsKey("action") == true) {
                action = data.getString("action")
                message = data.getString("message")
                var tmp:String?
                val tmpMap: HashMap<String, String?> = HashMap()
                // Each of the six button values that resources.isEmpty rejects is stored with
                // leading and trailing spaces and control characters removed, so "  OK " becomes
                // "OK".
                tmp = data.getString("firstButtonLabel")
                if (!resources.isEmpty(tmp))
                    tmpMap["firstButtonLabel"] = tmp!!.trim { it <= ' ' }
                tmp = data.getString("firstButtonAction")
                if (!resources.isEmpty(tmp))
                    tmpMap["firstButtonAction"] = tmp!!.trim { it <= ' ' }
                tmp = data.getString("secondButtonLabel")
                if (!resources.isEmpty(tmp))
                    tmpMap["secondButtonLabel"] = tmp!!.trim { it <= ' ' }
                tmp = data.getString("secondButtonAction")
                if (!resources.isEmpty(tmp))
                    tmpMap["secondButtonAction"] = tmp!!.trim { it <= ' ' }
                tmp = data.getString("thirdButtonLabel")
                if (!resources.isEmpty(tmp))
                    tmpMap["thirdButtonLabel"] = tmp!!.trim { it <= ' ' }
                tmp = data.getString("thirdButtonAction")
                if (!resources.isEmpty(tmp))
                    tmpMap["thirdButtonAction"] = tmp!!.trim { it <= ' ' }

                // This replaces any earlier buttons, even with an empty map.
                buttons = tmpMap
            } else if (data?.containsKey("ll_attachment_url") == true) {
                attachmentUrl = data.getString("ll_attachment_url")
                // Url is optional here and is read only alongside an attachment.
                if (data.containsKey("url")) {
                    url = data.getString("url")
                }
                message = data.getString("message")
            } else if (data?.containsKey("url") == true) {
                url = data.getString("url")
                message = data.getString("message")
            } else if (data?.containsKey("message") == true) {
                message = data.getString("message")
            }
        }
    }

    /**
     * Check if passed data has the necessary key we use
     */
    override fun hasOption(data: Bundle?): Boolean {
        // A null bundle gives false.
        return data?.containsKey("ll") ?: false
    }

    /**
     * If the passed data has the necessary key, we will parse the data we want
     */
    override fun getIntOption(data: Bundle, defaultValue: Int): Int {
        var result = defaultValue
        if (hasOption(data)) {
            try {
                // For example, an ll value of {"ca":42} returns 42. A missing ca key or invalid
                // JSON throws JSONException, which is logged, and the default is kept.
                result = JSONObject(data.getString("ll")).getInt("ca")
            } catch (ex: JSONException) {
                log.error("PushMessageData", "JSONException:", ex)
            }
        }
        return result
    }

}
