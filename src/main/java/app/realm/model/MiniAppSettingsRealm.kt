package app.realm.model

import app.config.database.entity.FaqEntity
import io.realm.RealmObject

/**
 * Holds only the four fields copied by toMiniAppInfo.
 */
open class MiniAppSettingsRealm(
    var miniAppId: String? = null,
    var name: String? = null,
    var versionName: String? = null,
    var iconUrl: String? = null,
) : RealmObject() {

    /**
     * Nulls pass straight through to FaqEntity. The four fields hold the ConfigHtmlFilesRealm
     * columns privacyPolicy, termsAndConditions, faqs and fees, in that order.
     */
    fun toMiniAppInfo(): FaqEntity {
        return FaqEntity(
            privacyPolicy = miniAppId,
            termsAndConditions = name,
            faq = versionName,
            fees = iconUrl,
        )
    }
}
