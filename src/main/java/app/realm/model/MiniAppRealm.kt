/*
 * Stores a mini app as a Realm object. One constructor copies fields from a JSONMiniApp and
 * toMiniApp builds a new JSONMiniApp back from the stored fields. Null strings come back as empty
 * strings, so a round trip does not keep nulls.
 */
package app.realm.model

import app.json.business.JSONMiniApp
import io.realm.RealmList
import io.realm.RealmObject

open class MiniAppRealm : RealmObject {
    var miniAppId: String? = ""
    var miniAppName: String? = ""
    var miniAppDescription: String? = ""
    var miniAppRootPath: String? = ""
    var miniAppLandingPage: String? = ""
    var miniAppUrlIcon: String? = ""
    var miniAppUrlImage: String? = ""
    /**
     * The JSON constructor never sets this; toMiniApp turns it into localInfo only when a row is
     * linked.
     */
    var miniAppLocalInfoRealm: MiniAppLocalInfoRealm? = null
    var miniAppTermsAccepted: Boolean = false
    var miniAppLastAccessTimestamp: Long = 0L
    var miniAppStatus: String? = ""
    /**
     * Starts as an empty RealmList so the JSON constructor can add to it directly.
     */
    var miniAppWhitelist: RealmList<String> = RealmList()
    var miniAppUniqueCode: String? = ""
    /**
     * Holds the mini app's version: the constructor copies version here and toMiniApp writes it
     * back to version.
     */
    var miniAppMetadata: String? = ""
    var miniAppServiceId: String? = ""

    /**
     * No-arg constructor that leaves every field at its default.
     */
    constructor()
    constructor(miniApp: JSONMiniApp?) : this() {
        // A null source returns at once, leaving all defaults, including an empty whitelist.
        miniApp ?: return
        miniAppId = miniApp.id
        miniAppServiceId = miniApp.serviceId
        miniAppName = miniApp.name
        miniAppDescription = miniApp.description
        miniAppRootPath = miniApp.rootPath
        miniAppLandingPage = miniApp.landingPage
        miniAppUrlIcon = miniApp.urlIcon
        miniAppUrlImage = miniApp.urlImage
        miniAppTermsAccepted = miniApp.termsAccepted
        miniAppLastAccessTimestamp = miniApp.lastAccessTimestamp
        miniAppStatus = miniApp.status
        miniAppUniqueCode = miniApp.uniqueCode
        miniAppMetadata = miniApp.version
        val whitelist = miniApp.whitelist
        // A null or empty whitelist leaves the list empty instead of adding nothing or failing.
        if (!whitelist.isNullOrEmpty()) {
            miniAppWhitelist.addAll(whitelist)
        }
    }

    fun toMiniApp(): JSONMiniApp {
        val miniApp = JSONMiniApp()
        // orEmpty maps a null stored string to an empty one, here and for each string field below.
        miniApp.id = miniAppId.orEmpty()
        miniApp.serviceId = miniAppServiceId.orEmpty()
        miniApp.name = miniAppName.orEmpty()
        miniApp.description = miniAppDescription.orEmpty()
        miniApp.rootPath = miniAppRootPath.orEmpty()
        miniApp.landingPage = miniAppLandingPage.orEmpty()
        miniApp.urlIcon = miniAppUrlIcon.orEmpty()
        miniApp.urlImage = miniAppUrlImage.orEmpty()
        miniApp.termsAccepted = miniAppTermsAccepted
        miniApp.lastAccessTimestamp = miniAppLastAccessTimestamp
        miniApp.status = miniAppStatus.orEmpty()
        miniApp.uniqueCode = miniAppUniqueCode.orEmpty()
        miniApp.version = miniAppMetadata.orEmpty()
        // Copies into a new ArrayList, so the returned object holds its own list rather than the
        // RealmList.
        miniApp.whitelist = ArrayList(miniAppWhitelist)
        // localInfo stays null when no local info object is linked.
        miniApp.localInfo = miniAppLocalInfoRealm?.toMiniAppLocalInfo()
        return miniApp
    }

    /**
     * Leaves out miniAppMetadata, so the version is not shown.
     */
    override fun toString(): String {
        return "MiniAppRealm(miniAppId='$miniAppId', miniAppServiceId=$miniAppServiceId," +
               " miniAppName='$miniAppName', miniAppDescription='$miniAppDescription', " +
               "miniAppRootPath='$miniAppRootPath', miniAppLandingPage='$miniAppLandingPage'," +
               " miniAppUrlIcon='$miniAppUrlIcon', miniAppUrlImage='$miniAppUrlImage', " +
               "miniAppLocalInfoRealm=$miniAppLocalInfoRealm, " +
               "miniAppTermsAndConditionsWereAccepted=$miniAppTermsAccepted, " +
               "miniAppLastAccessTimestamp=$miniAppLastAccessTimestamp, " +
               "miniAppStatus=$miniAppStatus, miniAppWhitelist=$miniAppWhitelist, " +
               "miniAppUniqueCode=$miniAppUniqueCode)"
    }
}
