/*
 * Holds the preference key names: sensitiveKeys as a read-only list, and knownKeys, which
 * findKnownKey uses to turn a raw key into its stored spelling.
 */
package app.storage

import java.util.Collections

object PreferenceKeys {
    /**
     * Wrapped unmodifiable, so writing through a cast to MutableList throws
     * UnsupportedOperationException.
     */
    val sensitiveKeys: List<String> =
        listOf(
            "ms", "fcmv", "fcmt", "aTnC", "isIR", "rimsi", "riccid", "fpds", "fpupt", "fpra",
            "actkey", "kotp", "ekp",
            "kdid",
        ).run { Collections.unmodifiableList(this) }

    val knownKeys = arrayOf(
        "dsid", "sid", "dlsid-%s", "liu", "lad", "trlvl", "tgl#%s",
        "iftr",
        "pubk",
        "fcmv", "fcmt", "balV", "balC", "%s-v", "aTnC",
        "isIR", "ms", "fsi", "cid", "cv", "lcvct", "cnoeos", "swl", "nsss", "lsmss",
        "rimsi", "riccid", "fpds", "fpupt", "fpra", "actkey", "kotp", "ekp", "ottaip",
        "kotp", "was_qr_code_onboarding_shown", "was_withdrawal_agent_onboarding_shown",
        "otts", "ismd",
        "first_login", "migration_to_room_done", "fingerprint_enable",
        "premium_sms_error_displayed",
    )

    /**
     * Trims characters up to and including space, then returns the knownKeys spelling on a
     * case-insensitive match: " SID " gives "sid", "dlsid-42" passes the pattern check unchanged,
     * and "foo", null, "" and a blank key give null.
     */
    fun findKnownKey(key: String?): String? {
        return if (key.isNullOrEmpty()) null
        else key.trim { it <= ' ' }.let { candidate ->
            knownKeys.firstOrNull {
                it.equals(candidate, ignoreCase = true)
            } ?: candidate.takeIf {
                // A key made from a pattern ("dlsid-%s", "tgl#%s", "%s-v") is its own key.
                it.startsWith("dlsid-") || it.startsWith("tgl#") || it.endsWith("-v")
            }
        }
    }
}
