/*
 * Describes a mini app and exposes it as a PickableEntity. code and label read and write id and
 * name. properties flattens the fields into named pairs, and setProperty writes a field back from
 * a string using the same names. Equality and hashing depend only on id, so the id decides
 * identity in sets and maps.
 */
package app.json.business

import android.util.Pair
import app.config.entity.MiniAppLocalInfo
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity

class JSONMiniApp(
    var id: String = "",

    var serviceId: String = "",

    var name: String = "",

    var description: String = "",

    var rootPath: String = "",

    var landingPage: String = "",

    override var urlIcon: String = "",

    var urlImage: String = "",

    var status: String = "",

    var version: String = "",

    var uniqueCode: String = "",

    var whitelist: List<String> = emptyList(),

    var termsAccepted: Boolean = false
): PickableEntity {

    /**
     * These three fields are outside the constructor, so they start at 0, null and false and can
     * only be set after construction.
     */
    var lastAccessTimestamp: Long = 0

    var localInfo: MiniAppLocalInfo? = null

    var highlighted: Boolean = false

    /**
     * Writing code changes id, which also changes equals and hashCode, so an instance should not
     * be altered this way while it is a key in a hash set or map.
     */
    override var code: String
        get() = id
        set(value) {
            id = value
        }

    override var label: String
        get() = name
        set(value) {
            name = value
        }

    /**
     * Builds a fresh list on each read. Booleans, the Long timestamp and the whitelist keep their
     * types rather than becoming strings, and localInfo is not included.
     */
    override val properties: List<Pair<String, Any>>?
        get() {
            val properties = mutableListOf<Pair<String, Any>>()

            properties.add(Pair("miniAppId", id))
            properties.add(Pair("miniAppServiceId", serviceId))
            properties.add(Pair("miniAppName", name))
            properties.add(Pair("miniAppDescription", description))
            properties.add(Pair("miniAppRootPath", rootPath))
            properties.add(Pair("miniAppLandingPage", landingPage))
            properties.add(Pair("miniAppUrlIcon", urlIcon))
            properties.add(Pair("miniAppUrlImage", urlImage))
            properties.add(Pair("miniAppTermsAndConditionsWereAccepted", termsAccepted))
            properties.add(Pair("miniAppStatus", status))
            properties.add(Pair("miniAppVersion", version))
            properties.add(Pair("miniAppUniqueCode", uniqueCode))
            properties.add(Pair("miniAppWhitelist", whitelist))
            properties.add(Pair("miniAppLastAccessTimestamp", lastAccessTimestamp))
            properties.add(Pair("miniAppHighlighted", highlighted))

            return properties
        }

    /**
     * Names not listed are ignored. toBoolean yields true only for "true" in any letter case, so
     * "yes" sets false, and toLong throws NumberFormatException for text such as "abc". whitelist
     * and localInfo have no branch here.
     */
    override fun setProperty(propertyName: String, propertyValue: String) {
        when(propertyName) {
            "miniAppId" -> this.id = propertyValue
            "miniAppServiceId" -> this.serviceId = propertyValue
            "miniAppName" -> this.name = propertyValue
            "miniAppDescription" -> this.description = propertyValue
            "miniAppRootPath" -> this.rootPath = propertyValue
            "miniAppLandingPage" -> this.landingPage = propertyValue
            "miniAppUrlIcon" -> this.urlIcon = propertyValue
            "miniAppUrlImage" -> this.urlImage = propertyValue
            "miniAppStatus" -> this.status = propertyValue
            "miniAppVersion" -> this.version = propertyValue
            "miniAppUniqueCode" -> this.uniqueCode = propertyValue
            "miniAppTermsAndConditionsWereAccepted" -> this.termsAccepted = propertyValue.toBoolean()
            "miniAppLastAccessTimestamp" -> this.lastAccessTimestamp = propertyValue.toLong()
            "miniAppHighlighted" -> this.highlighted = propertyValue.toBoolean()
        }
    }

    override fun toString(): String {
        return "JSONMiniApp(miniAppId='$id', " +
                "miniAppServiceId=$serviceId, " +
                "miniAppName='$name', " +
                "miniAppDescription='$description', " +
                "miniAppRootPath='$rootPath', " +
                "miniAppLandingPage='$landingPage', " +
                "miniAppUrlIcon='$urlIcon', " +
                "miniAppUrlImage='$urlImage', " +
                "miniAppTermsAndConditionsWereAccepted=$termsAccepted, " +
                "miniAppLastAccessTimestamp=$lastAccessTimestamp, " +
                "miniAppLocalInfo=$localInfo, " +
                "miniAppStatus=$status, " +
                "miniAppVersion=$version," +
                "miniAppUniqueCode=$uniqueCode, " +
                "miniAppWhitelist=$whitelist, " +
                "miniAppHighlighted=$highlighted)"
    }

    /**
     * Two instances with id "a" are equal even if every other field differs, but a subclass
     * instance never equals this class because javaClass must match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (javaClass != other?.javaClass) false else {
            other as JSONMiniApp
            this.id == other.id
        }
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
