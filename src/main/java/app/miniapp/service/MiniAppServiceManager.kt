/*
 * Turns the mini app list from a sticky list event into stored MINI_APP items, and reads those
 * items back as MiniApp objects. The event handler filters the responses and keeps each app's
 * stored terms and last-access state by id. It saves the result and then flags it through
 * LiveData. The reads go to storage again on every call, so they see what the last handled event
 * saved.
 */
package app.miniapp.service

import app.home.content.MiniAppResponse
import app.json.business.JSONMiniApp
import app.logging.LoggingAware
import app.miniapp.MiniApp
import androidx.lifecycle.MutableLiveData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.manager.AppManager
import app.sms.channel.event.ListEvent
import app.util.orEmpty2
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the Mini Apps in the local storage up to date with the Mini Apps
 * received through the Mini App service manager event.
 */
class MiniAppServiceManager : LoggingAware() {
    /**
     * Set to true on the main thread after each handled event has been saved. Error events never
     * set it.
     */
    val daldeNixLoaded = MutableLiveData<Boolean>()

    init {
        // Because the subscriber is sticky, registering here delivers the last posted
        // ListEvent.Success at once, so a manager created late still handles it.
        EventBus.getDefault().register(this)
    }

    /**
     * Builds new MiniApp objects from the stored items on each call, and returns an empty list
     * when storage gives null or nothing. Each stored item must be a JSONMiniApp, or the cast
     * throws.
     */
    fun getDaldeNix(): List<MiniApp> {
        val daldeNix: MutableList<MiniApp> = ArrayList()
        val appManager = AppManager.getInstance()
        val miniAppEntities = appManager.analyticsTracker.getItemsByType(
            ConfigDynamicListModule.ListItemType.MINI_APP
        )
        if (miniAppEntities != null && miniAppEntities.isNotEmpty()) {
            miniAppEntities.forEach {
                val miniAppEntity = it as JSONMiniApp
                daldeNix.add(
                    MiniApp(
                        id = miniAppEntity.id,
                        miniServiceId = miniAppEntity.serviceId,
                        name = miniAppEntity.name,
                        description = miniAppEntity.description,
                        rootPath = miniAppEntity.rootPath,
                        landingPage = miniAppEntity.landingPage,
                        urlIcon = miniAppEntity.urlIcon,
                        urlImage = miniAppEntity.urlImage,
                        isTermsAccepted = miniAppEntity.termsAccepted,
                        lastAccessTimestamp = miniAppEntity.lastAccessTimestamp,
                        status = miniAppEntity.status,
                        version = miniAppEntity.version,
                        uniqueCode = miniAppEntity.uniqueCode,
                        urlWhiteList = miniAppEntity.whitelist,
                        isHighlighted = miniAppEntity.highlighted
                    )
                )
            }
        }
        return daldeNix
    }

    /**
     * Matches on miniServiceId, not id. Returns the first match, or null if there is none.
     */
    fun findMiniAppById(miniServiceId: String): MiniApp? {
        return getDaldeNix().find { it.miniServiceId == miniServiceId }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ListEvent.Success) {
        // On error, storage is left as it was and daldeNixLoaded stays unchanged.
        if (event.error != null) {
            logger.error("MiniAppServiceManagerEvent errorCode=" + event.error + " no Mini Apps will be shown")
            return
        }
        logger.debug("MiniAppServiceManagerEvent event=" + event.daldeNix)
        val responses: List<MiniAppResponse> = event.daldeNix
        val updatedDaldeNix: MutableList<JSONMiniApp> = ArrayList()
        val appManager = AppManager.getInstance()
        val daldeNix = appManager.analyticsTracker.getItemsByType(
            ConfigDynamicListModule.ListItemType.MINI_APP
        )
        // Drops responses whose root URL equals the fixed one given here (ignoring case),
        // responses with no serviceDto icon URL, and responses whose image URL is the text
        // "string" in any case. A null image URL passes this test.
        responses
            .filter {
                !it.rootUrl.equals(
                    "https://mini-app/",
                    true
                ) && it.serviceDto?.iconUrl != null && !it.serviceDto?.imageUrl.equals(
                    "string",
                    true
                )
            }
            .forEach {
                // The filter has already required a non-null serviceDto. This line gives a
                // non-null local for the fields below.
                val serviceDto = it.serviceDto ?: return@forEach
                // Terms acceptance and last access come from the stored item with the same id. For
                // example, a stored entry with termsAccepted=true keeps it, while an id not stored
                // yet gets false and 0.
                val miniAppEntity = daldeNix.find { miniApp -> (miniApp as JSONMiniApp).id == it.id } as JSONMiniApp?
                val miniApp = MiniApp(
                    id = it.id.orEmpty2(),
                    miniServiceId = serviceDto.id,
                    name = serviceDto.name.orEmpty2(),
                    description = serviceDto.description,
                    rootPath = it.rootUrl,
                    landingPage = it.landingPage.orEmpty2(),
                    urlIcon = serviceDto.iconUrl,
                    urlImage = serviceDto.imageUrl,
                    isTermsAccepted = miniAppEntity?.termsAccepted ?: false,
                    lastAccessTimestamp = miniAppEntity?.lastAccessTimestamp ?: 0L,
                    status = it.status.orEmpty2(),
                    version = it.version,
                    uniqueCode = serviceDto.uniqueCode.orEmpty2(),
                    urlWhiteList = serviceDto.urlWhiteList,
                    isHighlighted = serviceDto.highlighted
                )
                // A null conversion leaves that app out of the saved list.
                miniApp.toJsonMiniApp()?.let {
                    updatedDaldeNix.add(it)
                }
            }

        // Only the filtered, converted items are saved under MINI_APP.
        appManager.analyticsTracker.saveItemsOfType(
            ConfigDynamicListModule.ListItemType.MINI_APP,
            updatedDaldeNix
        )
        daldeNixLoaded.value = true
    }
}
