/*
 * Reads rows from a caller-supplied Realm and maps them into the app's configuration objects such
 * as quick actions, dynamic screens, translations, config versions, discover cards and network
 * mappings. Each function runs its query on the given Realm; getDynamicScreens may also run one
 * extra lookup per categorized row. Row fields are mapped by position rather than by name, for
 * example FlagRealm.count becomes categoryId and MetricsRealm layout fields hold version numbers.
 * Enum fields are resolved by matching stored strings exactly against enum names, which gives null
 * when nothing matches. Apart from the logger, the functions share no state and can be called in
 * any order.
 */
package app.data.content

import app.config.database.entity.ConfigVersions
import app.config.entity.ActionFlow
import app.config.entity.ActionListItem
import app.config.entity.ActionType
import app.config.entity.DiscoverCard
import app.config.entity.DynamicScreenItem
import app.config.entity.Parameter
import app.config.entity.TranslationItem
import app.config.entity.UserNetworks
import app.logging.LoggingAware
import app.realm.model.AppInfoRealm
import app.realm.model.MiniAppSettingsRealm
import app.realm.model.FlagRealm
import app.realm.model.ListHolderRealm
import app.realm.model.MetricsRealm
import app.realm.model.PermissionRealm
import app.realm.model.StringListRealm
import app.realm.model.StringPropertyRealm
import app.realm.model.TimestampedRealm
import app.util.orEmpty2
import io.realm.Realm
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Responsible for exposing content related APIs for this application
 */
class ContentRepository {

    /**
     * Holds all the query functions as members of the companion named queries, and its logger
     * comes through LoggingAware.
     */
    companion object queries : LoggingAware() {
        /**
         * Gets applicationInfo
         */
        fun getAppInfo(realm: Realm): MiniAppSettingsRealm {
            // If the table is empty, this returns a new unsaved MiniAppSettingsRealm, so callers
            // never get null.
            return realm.where(MiniAppSettingsRealm::class.java).findFirst() ?: MiniAppSettingsRealm()
        }

        /**
         * Retrieves a list of app properties items key/values
         */
        fun getAppPropertyList(realm: Realm): List<Parameter> {
            // Collects every StringPropertyRealm row in the order Realm returns them, with no
            // sorting, and an empty table gives an empty list.
            val list = ArrayList<Parameter>()
            logger.info("getting App Properties List items")
            realm.where(StringPropertyRealm::class.java)
                    .findAll().forEach {
                        var param = Parameter()
                        param.key = it.key
                        param.value = it.value
                        list.add(param)
                    }
            return list
        }

        /**
         *
         * loads quick action items from DB, sorted by priority
         */
        fun getQuickActions(realm: Realm): List<ActionListItem> {

            val list = ArrayList<ActionListItem>()
            logger.info("getting quick Action List items")
            // Sorts by priority ascending, so rows with priorities 3, 1, 2 come out as 1, 2, 3.
            realm.where(AppInfoRealm::class.java)
                    .sort("priority")
                    .findAll().forEach {
                                var action = ActionListItem()
                                action.priority = it.priority
                                action.nameKey = it.summary
                                action.icon = it.iconUrl
                                val data = ActionListItem.ActionItemData()
                                // The match is exact and case-sensitive, and a tag that names no
                                // ActionType leaves type null rather than failing.
                                data.type = ActionType.values().find { w -> w.name == it.tag }
                                data.flow = ActionFlow.values().find { w -> w.name == it.owner }
                                // The stored link becomes eventId and the stored title becomes
                                // uri, so changing this mapping changes which columns feed
                                // navigation.
                                data.eventId = it.link
                                data.uri = it.title
                                action.data = data
                                list.add(action)
                    }
            return list
        }

        /**
         *
         * loads dynamic screens items from DB.
         * Without a category filter, items that belong to a category are replaced
         * by that category's entry, added once.
         */
        fun getDynamicScreens(realm: Realm, sectionType: DynamicScreenItem.DynamicSectionType, category: Int): List<DynamicScreenItem> {
            val list = ArrayList<DynamicScreenItem>()
            logger.info("getting dynamic screens items from section type=$sectionType")
            // Matches flagLabel against the enum constant's name, so stored labels must spell that
            // name exactly.
            realm.where(FlagRealm::class.java)
                    .equalTo("flagLabel", sectionType.name)
                    .apply { if (category != 0) this.equalTo("count", category) }
                    .findAll()
                    .forEach {
                                var item = DynamicScreenItem()
                                item.sectionType = DynamicScreenItem.DynamicSectionType.values().find { w -> w.name == it.flagLabel }
                                item.categoryId = it.count
                                item.nameKey = it.flagKey
                                item.eventId = it.flagOwner
                                item.icon = it.flagNote

                                // Collapsing into category entries happens only on an unfiltered
                                // call for a row that has a category. A filtered call keeps its
                                // rows as they are.
                                if (item.categoryId != 0 && category == 0) {
                                    // Looks up the first PermissionRealm whose level equals the
                                    // row's category and builds an entry from its scope and grant.
                                    // If no such row exists the result is null and the row is
                                    // dropped entirely.
                                    val permissionItem = item.categoryId.let { it1 ->
                                        realm.where(PermissionRealm::class.java)
                                                .equalTo("level", it1)
                                                .findFirst()
                                                ?.let { it2 ->
                                                    DynamicScreenItem().apply {
                                                        categoryId = it2.level
                                                        nameKey = it2.scope
                                                        icon = it2.grant
                                                    }
                                                }
                                    }
                                    permissionItem?.let {
                                        // Duplicates are found with DynamicScreenItem's equals, so
                                        // several rows of category 5 give one entry only when the
                                        // built items compare equal.
                                        if (!list.contains(it)) {
                                            list.add(it)
                                        }
                                    }
                                } else {
                                    // With category 0, rows with counts 0, 5, 5, 0 give the first
                                    // row, the category 5 entry, the second 5 skipped as a
                                    // duplicate, then the last row.
                                    list.add(item)
                                }
                    }
            return list
        }

        /**
         *
         * loads Multi languages translation messages from DB
         */
        fun getAllTranslations(realm: Realm): Map<String, TranslationItem.TranslationLanguages> {
            // LinkedHashMap keeps Realm's iteration order, and when two rows share a name the
            // later row replaces the earlier one.
            val map = LinkedHashMap<String, TranslationItem.TranslationLanguages>()
            logger.info("getting all translations from DB")
            realm.where(ListHolderRealm::class.java)
                    .findAll().forEach {
                        // Rows without a name are skipped, and a row with a null detail still gets
                        // an entry whose languages are all null.
                        if (it.name != null) {
                            map[it.name!!] = TranslationItem.TranslationLanguages().apply {
                                english = it.detail?.en
                                swahili = it.detail?.sw
                                portuguese =  it.detail?.pt
                                sesotho =it.detail?.st
                                french = it.detail?.fr
                            }
                        }
                    }
            logger.info("getAllTranslations total=${map.size}")
            return map
        }

        /**
         *
        * loads configuration versions from DB
        */
        fun getConfigVersions(realm: Realm): ConfigVersions {
            // An empty table falls back to a fresh MetricsRealm, so every version takes that
            // object's default values instead of the call failing.
            val metric = realm
                    .where(MetricsRealm::class.java)
                    .findFirst() ?: MetricsRealm()
            // Each version is read from a layout-named field, so changing one pairing changes
            // which stored field that version comes from.
            return ConfigVersions(
                    dsVersion = metric.minWidth,
                    appConfigVersion = metric.maxWidth,
                    propertiesVersion = metric.minHeight,
                    termsAndConditionsVersion = metric.maxHeight,
                    faqsVersion = metric.marginTop,
                    privacyPolicyVersion = metric.marginLeft,
                    bundlesVersion = metric.marginRight,
                    servicesVersion = metric.marginBottom,
                    banksVersion = metric.paddingTop,
                    businessCategoriesVersion = metric.paddingLeft,
                    businessesVersion = metric.paddingRight,
                    actionItemsVersion = metric.paddingBottom,
                    discoverCardsVersion = metric.gapX,
                    userNetworksVersion = metric.gapY,
                    appPropertiesVersion = metric.zIndex)
        }

        /**
         * Gets at most three discover cards whose end date has not passed or is unset (epoch).
         * Sorted by priority from lowest to highest.
         */
        fun getDiscoverCards(realm: Realm): List<DiscoverCard> {
            logger.debug("getDiscoverCardList started")
            val list = ArrayList<DiscoverCard>()
           // Keeps cards whose createdAt is now or later, compared against the time of the call,
           // or exactly epoch. It then sorts by rank ascending and keeps only the first three, so
           // ranks 4, 1, 9, 2, 7 give 1, 2, 4.
           realm.where(TimestampedRealm::class.java)
                    .greaterThanOrEqualTo("createdAt", Date())
                    .or()
                    .equalTo("createdAt", Date(0))
                    .sort("rank")
                    .limit(3)
                    .findAll()
                    .forEach {
                        val data = DiscoverCard.DiscoverCardData().apply {
                            // status and source resolve to null when they match no enum name, just
                            // as they do for quick actions.
                            type = ActionType.values().find { w -> w.name == it.status }
                            flow = ActionFlow.values().find { w -> w.name == it.source }
                            eventId = it.target
                            uri = it.code
                        }
                        val card =  DiscoverCard().apply {
                            priority = it.rank
                            nameKey =  it.label
                            urlImage =  it.detail
                            descriptionKey = it.description
                            this.data = data
                            // Formats the date as yyyy-MM-dd in the default locale and the device
                            // time zone, with a new formatter for each card. A null createdAt
                            // gives an empty string.
                            endDate = it.createdAt?.run {
                                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(this)
                            } ?: ""
                        }

                        list.add(card)
                    }
           logger.info("getDiscoverCardList retrieved ${list.size} cards")
            return list
        }

        /// Transaction Networks Mapping
        fun getTransactionConfig(transactionType: String, realm: Realm): UserNetworks? {
            // Takes the first row whose token equals transactionType and returns null when none
            // matches. A null items list becomes an empty network list, and map copies the items
            // into a new list.
            return  realm.where(StringListRealm::class.java)
                    .equalTo("token", transactionType)
                    .findFirst()
                    ?.run { UserNetworks(
                            transactionType = this.token.orEmpty2(),
                            networks = this.items?.map { it } ?: emptyList()
                    ) }
        }

    }
}
