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
     * Nulls pass straight through to FaqEntity.
     */
    fun toMiniAppInfo(): FaqEntity {
        return FaqEntity(
            miniAppId = miniAppId,
            name = name,
            versionName = versionName,
            iconUrl = iconUrl,
        )
    }
}
