/*
 * Models one row of a contact-style list: a section header, a person keyed by phone number, or a
 * company keyed by short code plus bill reference, as chosen by contactType. toPairList flattens
 * the core fields into named pairs, and the copy constructor reads that same list back, so both
 * must agree on the keys and on storing contactType as its ordinal. equals, hashCode and toString
 * each branch on contactType. Numbers that pass through setMsisdn are normalized to digits with an
 * optional leading plus.
 */
package app.config.entity

import android.text.TextUtils
import android.util.Pair
import app.util.addIfNotNull
import java.util.Objects

class ContactBean {
    constructor()

    /**
     * Section header: only label and the SECTION type are set, and createdAt stays 0.
     */
    constructor(label: String?) {
        this.label = label
        this.contactType = ContactType.SECTION
    }

    /**
     * The number goes through setMsisdn so it is normalized, and createdAt takes the current
     * wall-clock time in milliseconds.
     */
    constructor(label: String?, msisdn: String?, isFavorite: Boolean) {
        this.label = label
        setMsisdn(msisdn)
        this.contactType = ContactType.CONTACT
        this.isFavorite = isFavorite
        this.createdAt = System.currentTimeMillis()
    }

    /**
     * The caller supplies the type, which may be null; msisdn is left unset.
     */
    constructor(
        label: String?,
        shortCode: String?,
        billReference: String?,
        contactType: ContactType?,
        isFavorite: Boolean
    ) {
        this.label = label
        this.shortCode = shortCode
        this.billReference = billReference
        this.contactType = contactType
        this.isFavorite = isFavorite
        this.createdAt = System.currentTimeMillis()
    }

    /**
     * Company entry; businessType keeps its default of "Business".
     */
    constructor(label: String?, shortCode: String?, billReference: String?, isFavorite: Boolean) {
        this.label = label
        this.shortCode = shortCode
        this.billReference = billReference
        this.contactType = ContactType.COMPANY
        this.isFavorite = isFavorite
        this.createdAt = System.currentTimeMillis()
    }

    /**
     * Same as the company constructor above, but it also sets businessType.
     */
    constructor(
        label: String?,
        shortCode: String?,
        billReference: String?,
        isFavorite: Boolean,
        businessType: String
    ) {
        this.label = label
        this.shortCode = shortCode
        this.billReference = billReference
        this.contactType = ContactType.COMPANY
        this.isFavorite = isFavorite
        this.businessType = businessType
        this.createdAt = System.currentTimeMillis()
    }

    /**
     * Copies only the fields that toPairList emits. id, extraInfo, createdAt, isSelected,
     * isPending, businessType and avatarUrl keep their defaults, and every value is handled as
     * text.
     */
    constructor(contactBean: ContactBean) {
        for (namedValue in contactBean.toPairList()) {
            // Pairs whose value is null are skipped, so the matching field keeps its default.
            if (namedValue.second == null) continue
            val key = namedValue.first
            val value = namedValue.second.toString()
            when (key) {
                "label" -> this.label = value
                "msisdn" -> setMsisdn(value)
                "shortCode" -> this.shortCode = value
                "billReference" -> this.billReference = value
                "photoContactId" -> this.photoContactId = value.toLongOrNull()
                // itemType is stored as the enum ordinal
                "itemType" -> {
                    // The ordinal is parsed back and matched against the declared order, so "2"
                    // gives COMPANY. A number with no matching constant leaves contactType null.
                    val ordinal = Integer.valueOf(value)
                    this.contactType = ContactType.entries.firstOrNull { it.ordinal == ordinal }
                }
                "isFavorite" -> this.isFavorite =
                    value == java.lang.Boolean.TRUE.toString()
                "favStatus" -> this.favStatus = value.toIntOrNull()
                "favSource" -> this.favSource = value.toIntOrNull()
            }
        }
    }

    @JvmField var id: String? = null
    var label: String? = null
    @set:JvmName("setMsisdnValue")
    var msisdn: String? = null
    @JvmField var shortCode: String? = null
    @JvmField var billReference: String? = null
    var extraInfo: String? = null
    @JvmField var contactType: ContactType? = null
    @JvmField var isFavorite: Boolean = false
    var createdAt: Long = 0
    var isSelected: Boolean = false
    var photoContactId: Long? = null
    var isPending: Boolean = false
    var businessType: String = "Business"
    var avatarUrl: String? = null
    @JvmField var favStatus: Int? = null
    var favSource: Int? = null

    /**
     * isFavorite, favStatus and favSource are always added, even when null. photoContactId and
     * contactType are converted to text only when they are present.
     */
    fun toPairList(): MutableList<Pair<String, Any?>> {
        val list = mutableListOf<Pair<String, Any?>>()
        addIfNotNull(list, "label", this.label)
        addIfNotNull(list, "msisdn", this.msisdn)
        this.photoContactId?.let { addIfNotNull(list, "photoContactId", it.toString()) }
        // The key is itemType, not contactType, and the value is the ordinal; the copy constructor
        // expects both.
        contactType?.let { addIfNotNull(list, "itemType", it.ordinal.toString()) }
        addIfNotNull(list, "shortCode", this.shortCode)
        addIfNotNull(list, "billReference", this.billReference)
        list.add(Pair<String, Any?>("isFavorite", this.isFavorite))
        list.add(Pair<String, Any?>("favStatus", this.favStatus))
        list.add(Pair<String, Any?>("favSource", this.favSource))
        return list
    }

    /**
     * CONTACT compares msisdn text, and COMPANY needs both shortCode and billReference to match.
     * toString() on a null field yields "null", so two beans that both lack the field compare
     * equal on it.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ContactBean) {
            val contact = other
            if (contactType != contact.contactType) return false

            when (contactType) {
                ContactType.CONTACT -> return (msisdn.toString()
                    == contact.msisdn.toString())

                ContactType.COMPANY -> return (shortCode.toString()
                    == contact.shortCode.toString()) &&
                        (billReference.toString()
                                == contact.billReference.toString())

                else -> {}
            }
        }

        // A String argument matches when it equals this bean's toString() output.
        return other is String && this.toString() == other
    }

    /**
     * For CONTACT and COMPANY this hashes the same text forms that equals compares, so beans equal
     * under those branches share a hash. Other types hash all five identifying fields.
     */
    override fun hashCode(): Int {
        return when (contactType) {
            ContactType.CONTACT -> Objects.hash(this.contactType, this.msisdn.toString())
            ContactType.COMPANY -> Objects.hash(
                this.contactType,
                this.shortCode.toString(),
                this.billReference.toString()
            )
            else -> Objects.hash(
                this.label,
                this.msisdn,
                this.shortCode,
                this.billReference,
                this.contactType
            )
        }
    }

    /**
     * String.format prints null fields as "null". Every type other than CONTACT and COMPANY prints
     * as a section showing only the label.
     */
    override fun toString(): String {
        when (contactType) {
            ContactType.CONTACT -> return String.format(
                "Contact:%s/%s/%s/fav=%s",
                this.label,
                this.msisdn,
                this.extraInfo,
                this.isFavorite
            )

            ContactType.COMPANY -> return String.format(
                "Company:%s/%s/%s/%s/fav=%s(status=%s src=%s mBusinessType=%s)",
                this.label,
                this.shortCode,
                this.billReference,
                this.extraInfo,
                this.isFavorite,
                this.favStatus,
                this.favSource,
                this.businessType
            )
            else -> return String.format("Section: #%s", this.label)
        }
    }

    /**
     * Null or empty input stores "", never null. Otherwise the input is trimmed, a leading plus is
     * kept, and every other non-digit is removed. For example " +12 (345) 67 " becomes "+1234567"
     * and "12+34" becomes "1234". Whitespace-only input also ends up as "".
     */
    fun setMsisdn(msisdn: String?) {
        var msisdn = msisdn
        if (!TextUtils.isEmpty(msisdn)) {
            val trimmed = msisdn!!.trim()
            val hasPlus = trimmed.startsWith("+")
            val plain = trimmed.replace("[^0-9]".toRegex(), "")
            msisdn = if (hasPlus) ("+" + plain) else plain
        } else {
            msisdn = ""
        }
        this.msisdn = msisdn
    }

    /**
     * Ordinals are persisted through toPairList, so reordering or inserting constants changes how
     * stored itemType values are read back.
     */
    enum class ContactType {
        SECTION,
        CONTACT,
        COMPANY,
        ADD_NATIVE_CONTACT,
        ADD_FAVORITE_BUSINESS,
        ENTER_PHONE_NUMBER;

        companion object {
            /**
             * Static entry point for Java callers; it simply delegates to findByName.
             */
            @JvmStatic
            fun from(name: String?): ContactType? {
                return findByName(name)
            }

            /**
             * Matches the constant name ignoring case, so "company" gives COMPANY. A null or
             * unknown name returns null.
             */
            fun findByName(name: String?): ContactType? {
                for (it in entries) {
                    if (it.toString().equals(name, ignoreCase = true)) {
                        return it
                    }
                }

                return null
            }
        }
    }
}
