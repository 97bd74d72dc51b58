/*
 * Holds one configured action entry parsed by Gson, whose ActionItemData says what the action
 * opens and can pass between Android components as a Parcelable. writeToParcel and CREATOR must
 * stay in step: each nullable enum or map is preceded by a 1 or 0 presence flag, strings are
 * written directly, and fields are read back in the same order. Equality is loose, matching on the
 * name key or on any one of flow, event id or uri, which is why hashCode is constant.
 */
package app.config.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 *  Model class for an action list item
 */
class ActionListItem(
  var id: Int = 0,
  @SerializedName("priority") var priority: Int = 0,
  @SerializedName("nameKey") var nameKey: String? = null,
  @SerializedName("icon") var icon: String? = null,
  @SerializedName("data") var data: ActionItemData? = null
) {

  /**
   * As a data class, its generated equals compares all five fields, unlike the looser equals of
   * the outer item.
   */
  data class ActionItemData(
    @SerializedName("type") var type: ActionType? = null,
    @SerializedName("uri") var uri: String? = null,
    @SerializedName("flow") var flow: ActionFlow? = null,
    @SerializedName("eventId") var eventId: String? = null,
    @SerializedName("parameters") var parameters: Map<String, String>? = null
  ) : Parcelable, java.io.Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      // Each enum goes out as a presence flag followed by the constant name, and createFromParcel
      // calls valueOf on that name, which throws if no constant has it.
      if (type != null) {
        parcel.writeInt(1)
        parcel.writeString(type!!.name)
      } else {
        parcel.writeInt(0)
      }
      parcel.writeString(uri)

      if (flow != null) {
        parcel.writeInt(1)
        parcel.writeString(flow!!.name)
      } else {
        parcel.writeInt(0)
      }
      parcel.writeString(eventId)

      // The map is written as a flag, a count, then key and value pairs in iteration order. An
      // empty map writes 1 then 0 and reads back as an empty map, not null.
      if (parameters != null) {
        parcel.writeInt(1)
        parcel.writeInt(parameters!!.size)

        for ((key, value) in parameters!!) {
          parcel.writeString(key)
          parcel.writeString(value)
        }
      } else {
        parcel.writeInt(0)
      }
    }

    override fun toString(): String = "ActionItemData(type=$type, uri=$uri, flow=$flow, " +
      "eventId=$eventId, parameters=$parameters)"

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ActionItemData> = object : Parcelable.Creator<ActionItemData> {
        override fun createFromParcel(source: Parcel): ActionItemData {
          // Kotlin evaluates arguments left to right, so these reads follow the order
          // writeToParcel used: type, uri, flow, eventId, parameters.
          return ActionItemData(
            if (source.readInt() != 0) ActionType.valueOf(source.readString()!!) else null,
            source.readString(),
            if (source.readInt() != 0) ActionFlow.valueOf(source.readString()!!) else null,
            source.readString(),
            if (source.readInt() != 0) {
              val size = source.readInt()
              // Entries are read back as written, null keys or values included
              val map = LinkedHashMap<String?, String?>(size)
              repeat(size) {
                map[source.readString()] = source.readString()
              }
              // The cast is not checked at runtime, so a null key or value read above stays inside
              // a map typed as non-null.
              @Suppress("UNCHECKED_CAST")
              (map as Map<String, String>)
            } else {
              null
            },
          )
        }

        override fun newArray(size: Int): Array<ActionItemData?> = arrayOfNulls(size)
      }
    }
  }

  /**
   * && binds tighter than ||, so each clause pairs a non-empty check with a comparison. For
   * example, two items with null nameKey and flow PAY_PERSON are equal whatever their uris are. An
   * item whose nameKey, flow, eventId and uri are all null or empty is never equal to anything,
   * itself included.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is ActionListItem) return false

    return !nameKey.isNullOrEmpty() &&
      nameKey == other.nameKey ||
      (
        data?.flow != null &&
          data?.flow == other.data?.flow ||
          !data?.eventId.isNullOrEmpty() &&
          data?.eventId == other.data?.eventId ||
          !data?.uri.isNullOrEmpty() &&
          data?.uri == other.data?.uri
        )
  }

  override fun hashCode(): Int {
    // equals can match on any one of several fields, so every item shares one hash code.
    return 0
  }

  override fun toString(): String = "ActionListItem(id=$id, priority=$priority, nameKey=$nameKey, " +
    "icon=$icon, data=$data)"
}
