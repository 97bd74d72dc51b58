/*
 * Realm row storing a permissions string per mini app, which converts to a MiniAppLocalInfo entity
 * and has a readable toString.
 */
package app.realm.model

import app.config.entity.MiniAppLocalInfo
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MiniAppLocalInfoRealm(
    @PrimaryKey var miniAppId: String = "",
    var miniAppPermissions: String = "",
) : RealmObject() {

    fun toMiniAppLocalInfo(): MiniAppLocalInfo {
        return MiniAppLocalInfo().also {
            it.miniAppId = miniAppId
            it.miniAppPermissions = miniAppPermissions
        }
    }

    override fun toString(): String =
        "MiniAppLocalInfoRealm(miniAppId='$miniAppId', miniAppPermissions='$miniAppPermissions')"
}
