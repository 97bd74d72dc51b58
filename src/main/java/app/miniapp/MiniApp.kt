package app.miniapp

import android.os.Parcel
import android.os.Parcelable
import app.config.entity.MiniAppLocalInfo
import app.json.business.JSONMiniApp

/**
 * A mini app of the catalogue: a web app under rootPath, opened at landingPage, allowed to load
 * only the urls of urlWhiteList. Stored as a [JSONMiniApp] (see [toJsonMiniApp]); passed to
 * MiniAppFragment as a Parcelable argument.
 */
class MiniApp(
    val id: String,
    val miniServiceId: String?,
    val name: String,
    val description: String?,
    val rootPath: String?,
    val landingPage: String,
    val urlIcon: String?,
    val urlImage: String?,
    var isTermsAccepted: Boolean = false,
    var lastAccessTimestamp: Long = 0L,
    val status: String,
    val version: String?,
    val uniqueCode: String,
    val urlWhiteList: List<String>?,
    val isHighlighted: Boolean = false,
    /** Highlighted mini apps are shown by descending priority. */
    val priority: Int = 0,
) : Parcelable {

    /** The permissions stored for this mini app, looked up when it is opened; not parcelled. */
    var localInfo: MiniAppLocalInfo? = null

    /** The root the mini app's pages are loaded from (the same as rootPath). */
    val miniAppRootPath: String get() = rootPath.orEmpty()

    /** The urls the mini app may load besides its root (the same as urlWhiteList). */
    val allowedDomains: List<String> get() = urlWhiteList.orEmpty()

    /** The stored form; null when a required field (id, service id, root) is missing. */
    fun toJsonMiniApp(): JSONMiniApp? {
        if (id.isEmpty() || miniServiceId.isNullOrEmpty() || rootPath.isNullOrEmpty()) return null
        return JSONMiniApp(
            id = id,
            serviceId = miniServiceId,
            name = name,
            description = description.orEmpty(),
            rootPath = rootPath,
            landingPage = landingPage,
            urlIcon = urlIcon.orEmpty(),
            urlImage = urlImage.orEmpty(),
            status = status,
            version = version.orEmpty(),
            uniqueCode = uniqueCode,
            whitelist = urlWhiteList.orEmpty(),
            termsAccepted = isTermsAccepted
        ).also {
            it.lastAccessTimestamp = lastAccessTimestamp
            it.highlighted = isHighlighted
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(miniServiceId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(rootPath)
        parcel.writeString(landingPage)
        parcel.writeString(urlIcon)
        parcel.writeString(urlImage)
        parcel.writeInt(if (isTermsAccepted) 1 else 0)
        parcel.writeLong(lastAccessTimestamp)
        parcel.writeString(status)
        parcel.writeString(version)
        parcel.writeString(uniqueCode)
        parcel.writeStringList(urlWhiteList)
        parcel.writeInt(if (isHighlighted) 1 else 0)
        parcel.writeInt(priority)
    }

    override fun describeContents() = 0

    override fun toString() = "MiniApp(id=$id, miniServiceId=$miniServiceId, name=$name, rootPath=$rootPath, landingPage=$landingPage)"

    companion object CREATOR : Parcelable.Creator<MiniApp> {
        override fun createFromParcel(parcel: Parcel) = MiniApp(
            id = parcel.readString().orEmpty(),
            miniServiceId = parcel.readString(),
            name = parcel.readString().orEmpty(),
            description = parcel.readString(),
            rootPath = parcel.readString(),
            landingPage = parcel.readString().orEmpty(),
            urlIcon = parcel.readString(),
            urlImage = parcel.readString(),
            isTermsAccepted = parcel.readInt() == 1,
            lastAccessTimestamp = parcel.readLong(),
            status = parcel.readString().orEmpty(),
            version = parcel.readString(),
            uniqueCode = parcel.readString().orEmpty(),
            urlWhiteList = parcel.createStringArrayList(),
            isHighlighted = parcel.readInt() == 1,
            priority = parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<MiniApp>(size)
    }
}
