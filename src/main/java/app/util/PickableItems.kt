package app.util

import app.config.entity.PickableContact
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity
import d.a.a.a.a.picked.PickedBusinessData

/**
 * A business of the configuration as a picker row: its name, its short code, no reference yet, and
 * its amount (a configured business's amount is what PickableContact.getName returns; "" for
 * other entities or none).
 */
fun toPickableItem(entity: PickableEntity): PickedBusinessData =
    PickedBusinessData(entity.label.orEmpty(), entity.code.orEmpty(), "", (entity as? PickableContact)?.name.orEmpty())
