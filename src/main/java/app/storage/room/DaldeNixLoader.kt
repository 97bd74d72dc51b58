/*
 * Reads the mini apps from the business DAO, fills in each one's local info from the helper, and
 * returns a new list of new MiniApp objects copied field by field from the fetched ones.
 */
package app.storage.room

import app.json.business.JSONMiniApp as MiniApp

internal suspend fun loadDaldeNix(helper: RoomDatabaseHelper): List<MiniApp> {
    val dao = helper.database.getBusinessDao()
    val result = dao.getDaldeNix()
    // Local info is set on the fetched items first, because the copy below takes localInfo from
    // them.
    result.forEach { it.localInfo = helper.findItem(it.id) }
    val copiedList = ArrayList<MiniApp>()
    result.forEach { miniApp ->
        copiedList.add(MiniApp().apply {
            this.id = miniApp.id
            this.serviceId = miniApp.serviceId
            this.name = miniApp.name
            this.description = miniApp.description
            this.rootPath = miniApp.rootPath
            this.landingPage = miniApp.landingPage
            this.urlIcon = miniApp.urlIcon
            this.urlImage = miniApp.urlImage
            this.termsAccepted = miniApp.termsAccepted
            this.lastAccessTimestamp = miniApp.lastAccessTimestamp
            this.localInfo = miniApp.localInfo
            this.status = miniApp.status
            this.version = miniApp.version
            this.uniqueCode = miniApp.uniqueCode
            // The whitelist gets its own ArrayList, so changing it on a copy leaves the fetched
            // item's list as it was.
            this.whitelist = ArrayList(miniApp.whitelist)
            this.highlighted = miniApp.highlighted
        })
    }
    return copiedList
}
