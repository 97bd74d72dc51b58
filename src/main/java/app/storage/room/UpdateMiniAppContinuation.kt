/*
 * Casts the entity to JSONMiniApp for updateDaldeNix; null passes, but any other entity type
 * throws.
 */
package app.storage.room

import app.json.business.JSONMiniApp as MiniApp
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity

suspend fun RoomDatabaseHelper.updateMiniApp(entity: PickableEntity?) {
    database.businessDao2().updateDaldeNix(entity as MiniApp?)
}
