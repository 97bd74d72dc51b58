package app.realm.model

import app.json.business.MiniApp
import io.realm.RealmList
import io.realm.RealmObject

/**
 * Realm-stored copy of a MiniApp. Realm needs the no-argument constructor. The MiniApp constructor
 * never fills miniAppLocalInfoRealm, but toMiniApp reads it back.
 */
open class MiniAppRealm : RealmObject {
    var miniAppId: String? = ""
    var miniAppName: String? = ""
    var miniAppDescription: String? = ""
    var miniAppRootPath: String? = ""
    var miniAppLandingPage: String? = ""
    var miniAppUrlIcon: String? = ""
    var miniAppUrlImage: String? = ""
    var miniAppLocalInfoRealm: MiniAppLocalInfoRealm? = null
    var miniAppTermsAccepted: Boolean = false
    var miniAppLastAccessTimestamp: Long = 0L
    var miniAppStatus: String? = ""
    var miniAppWhitelist: RealmList<String> = RealmList()
    var miniAppUniqueCode: String? = ""
    var miniAppMetadata: String? = ""
    var miniAppServiceId: String? = ""

    constructor()
    constructor(miniApp: MiniApp?) : this() {
        // With a null source every field keeps its default: empty strings, false, 0 and an empty
        // whitelist.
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
        miniAppMetadata = miniApp.metadata
        val whitelist = miniApp.whitelist
        // A null or empty whitelist leaves the list empty. Entries are appended as given, so
        // duplicates are kept.
        if (!whitelist.isNullOrEmpty()) {
            miniAppWhitelist.addAll(whitelist)
        }
    }

    fun toMiniApp(): MiniApp {
        val miniApp = MiniApp()
        miniApp.id = miniAppId
        miniApp.serviceId = miniAppServiceId
        miniApp.name = miniAppName
        miniApp.description = miniAppDescription
        miniApp.rootPath = miniAppRootPath
        miniApp.landingPage = miniAppLandingPage
        miniApp.urlIcon = miniAppUrlIcon
        miniApp.urlImage = miniAppUrlImage
        miniApp.termsAccepted = miniAppTermsAccepted
        miniApp.lastAccessTimestamp = miniAppLastAccessTimestamp
        miniApp.status = miniAppStatus
        miniApp.uniqueCode = miniAppUniqueCode
        miniApp.metadata = miniAppMetadata
        // The whitelist is copied into a new ArrayList, so the returned MiniApp does not share the
        // Realm-managed list.
        miniApp.whitelist = ArrayList(miniAppWhitelist)
        miniApp.localInfo = miniAppLocalInfoRealm?.toMiniAppLocalInfo()
        return miniApp
    }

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
