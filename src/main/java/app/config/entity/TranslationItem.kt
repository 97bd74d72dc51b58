/*
 * Maps a translation key to its text in five languages, which Gson reads from the en, sw, pt, st
 * and fr keys. Only the nested TranslationLanguages is Parcelable, and it writes and reads its
 * five strings in one fixed order. TranslationItem compares and hashes by key and languages.
 */
package app.config.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TranslationItem(
    @SerializedName("key")
    var key: String,

    @SerializedName("languages")
    var languages: TranslationLanguages?
){

    /**
     * The no-argument constructor gives an empty key and an all-null TranslationLanguages rather
     * than a null languages value.
     */
    constructor() : this("", TranslationLanguages())

    class TranslationLanguages(
        @SerializedName("en")
        var english: String? = null,

        @SerializedName("sw")
        var swahili: String? = null,

        @SerializedName("pt")
        var portuguese: String? = null,

        @SerializedName("st")
        var sesotho: String? = null,

        @SerializedName("fr")
        var french: String? = null
    ) : Parcelable {
        // The order english, swahili, portuguese, sesotho, french must match the reads in
        // createFromParcel, because Parcel values are positional.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(english)
                writeString(swahili)
                writeString(portuguese)
                writeString(sesotho)
                writeString(french)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TranslationLanguages> = TranslationLanguagesCreator()
        }

        class TranslationLanguagesCreator : Parcelable.Creator<TranslationLanguages> {
            override fun createFromParcel(parcel: Parcel): TranslationLanguages {
                return parcel.run {
                    TranslationLanguages(readString(), readString(), readString(), readString(), readString())
                }
            }

            override fun newArray(size: Int): Array<TranslationLanguages?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TranslationItem) return false

        if (key != other.key) return false
        // languages uses the default identity equals and hashCode of TranslationLanguages, so
        // items match here only when they share the same languages object or both are null.
        if (languages != other.languages) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key?.hashCode() ?: 0
        result = 31 * result + (languages?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TranslationItem(key=$key, languagesItem=$languages)"
    }
}
