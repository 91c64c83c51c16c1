/*
 * Persists share details in SharedPreferences under one key per value. The share token is
 * encrypted with the given StringCipher on write and decrypted on read; other values are stored as
 * strings, millisecond longs or a string set. Most getters and setters use generalPreferences
 * directly, while the token and share URL are written through PreferenceUtils.putString. Dates
 * read back as the epoch when absent, never null.
 */
package app.backup2

import android.net.Uri
import app.crypto.StringCipher
import app.quanetra.PreferenceUtils
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import java.util.Date
import java.util.HashSet

class SharedPrefsObtaZoCache(
    private val encryption: StringCipher
) : ObtaZoCache {

    /**
     * Must be assigned before any method runs; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferenceManager: PreferenceManager2

    /**
     * Removes all nine keys, each in its own editor; apply updates the in-memory preferences at
     * once and writes to disk in the background.
     */
    override fun clear() {
        with(preferenceManager.generalPreferences.edit()) {
            remove(SHARE_UID)
            apply()
        }

        with(preferenceManager.generalPreferences.edit()) {
            remove(OWNER_UID)
            apply()
        }

        with(preferenceManager.generalPreferences.edit()) {
            remove(SHARE_TOKEN)
            apply()
        }

        with(preferenceManager.generalPreferences.edit()) {
            remove(EXPIRATION_DATE)
            apply()
        }

        with(preferenceManager.generalPreferences.edit()) {
            remove(FAMILY_SHARE_REPO_NAME)
            apply()
        }

        with(preferenceManager.generalPreferences.edit()) {
            remove(FAMILY_SHARE_URL)
            apply()
        }

        with(preferenceManager.generalPreferences.edit()) {
            remove(FAMILY_SHARE_THUMBNAILS_URL)
            apply()
        }

        with(preferenceManager.generalPreferences.edit()) {
            remove(FAMILY_SHARE_MEMBERS)
            apply()
        }

        with(preferenceManager.generalPreferences.edit()) {
            remove(FAMILY_SHARE_MEMBERS_API_POLLED_DATE)
            apply()
        }
    }

    override fun getShareToken(): String? {
        // Reads the encrypted form that setShareToken wrote and decrypts it.
        return encryption.decrypt(preferenceManager.generalPreferences.getString(SHARE_TOKEN, null))
    }

    override fun getObtaZoUrl(): Uri? {
        // Null when no URL is stored; otherwise rebuilds the Uri from the string setObtaZoUrl
        // wrote.
        return preferenceManager.generalPreferences.getString(FAMILY_SHARE_URL, null)?.let {
            Uri.parse(
                it
            )
        }
    }

    override fun setOwnerUid(uid: String) {
        with(preferenceManager.generalPreferences.edit()) {
            putString(OWNER_UID, uid)
            apply()
        }
    }

    override fun setShareUid(uid: String) {
        with(preferenceManager.generalPreferences.edit()) {
            putString(SHARE_UID, uid)
            apply()
        }
    }

    override fun getMembers(): List<String> {
        val defaultValue: HashSet<String> = hashSetOf()
        // The preference's own set is copied into a new HashSet, leaving it unmodified; list order
        // follows HashSet iteration, not insertion, and an empty list is returned when nothing is
        // stored.
        return HashSet(
            preferenceManager.generalPreferences.getStringSet(
                FAMILY_SHARE_MEMBERS,
                defaultValue
            )
        ).toList()
    }

    override fun setShareToken(token: String) {
        // Only the encrypted form is stored.
        PreferenceUtils.putString(preferenceManager, SHARE_TOKEN, encryption.encrypt(token))
    }

    override fun setObtaZoUrl(uri: Uri) {
        PreferenceUtils.putString(preferenceManager, FAMILY_SHARE_URL, uri.toString())
    }

    override fun getExpirationDate(): Date? {
        // The default 0 gives the epoch, so a cached token without a stored expiration counts as
        // expired and ObtaZoManager renews it.
        val time = preferenceManager.generalPreferences.getLong(EXPIRATION_DATE, 0)
        return Date(time)
    }

    override fun setThumbnailsUrl(url: String) {
        with(preferenceManager.generalPreferences.edit()) {
            putString(FAMILY_SHARE_THUMBNAILS_URL, url)
            apply()
        }
    }

    override fun getShareLcid(): String? {
        return preferenceManager.generalPreferences.getString(SHARE_UID, null)
    }

    override fun getRepoName(): String? {
        return preferenceManager.generalPreferences.getString(FAMILY_SHARE_REPO_NAME, null)
    }

    override fun setRepoName(url: String) {
        with(preferenceManager.generalPreferences.edit()) {
            putString(FAMILY_SHARE_REPO_NAME, url)
            apply()
        }
    }

    override fun setExpirationDate(expirationDate: Date) {
        with(preferenceManager.generalPreferences.edit()) {
            putLong(EXPIRATION_DATE, expirationDate.time)
            // commit writes synchronously before returning, unlike the apply calls elsewhere; its
            // boolean result is ignored.
            commit()
        }
    }

    override fun getMembersPolledDate(): Date {
        // The default 0 means never polled, which makes ObtaZoManager.getMembers fetch.
        val time = preferenceManager.generalPreferences.getLong(FAMILY_SHARE_MEMBERS_API_POLLED_DATE, 0)
        return Date(time)
    }

    override fun setMembersPolledDate(polledTime: Date) {
        with(preferenceManager.generalPreferences.edit()) {
            putLong(FAMILY_SHARE_MEMBERS_API_POLLED_DATE, polledTime.time)
            // Synchronous write, as in setExpirationDate.
            commit()
        }
    }

    override fun setMembers(memberLcids: Set<String>) {
        with(preferenceManager.generalPreferences.edit()) {
            putStringSet(FAMILY_SHARE_MEMBERS, memberLcids)
            apply()
        }
    }

    override fun getOwnerUid(): String? {
        return preferenceManager.generalPreferences.getString(OWNER_UID, null)
    }

    /**
     * Preference keys; each string equals its constant name, and clear removes every one.
     */
    companion object {
        private const val SHARE_UID = "SHARE_UID"
        private const val OWNER_UID = "OWNER_UID"
        private const val SHARE_TOKEN = "SHARE_TOKEN"
        private const val EXPIRATION_DATE = "EXPIRATION_DATE"
        private const val FAMILY_SHARE_REPO_NAME = "FAMILY_SHARE_REPO_NAME"
        private const val FAMILY_SHARE_URL = "FAMILY_SHARE_URL"
        private const val FAMILY_SHARE_THUMBNAILS_URL = "FAMILY_SHARE_THUMBNAILS_URL"
        private const val FAMILY_SHARE_MEMBERS = "FAMILY_SHARE_MEMBERS"
        private const val FAMILY_SHARE_MEMBERS_API_POLLED_DATE = "FAMILY_SHARE_MEMBERS_API_POLLED_DATE"
    }
}
