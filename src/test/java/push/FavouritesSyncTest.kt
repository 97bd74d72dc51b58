package push

import app.config.entity.ContactBean
import app.manager.AppManager
import com.ixvoza.mpesa.core.logic.services.FavoriteManagementV2Service
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pin.PinFlowTestBase

/**
 * A favourite stored on the device while it had no backend session goes up after login, through
 * the post-login task's favourites sync (job 100100), once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class])
class FavouritesSyncTest : PinFlowTestBase() {

    @Test
    fun offlineFavouriteReachesTheBackendOnce() {
        val pinPad = startToPinPad()
        // Joao kept as a favourite to add (favStatus 1), as the payment screens store one
        val storage = AppManager.getInstance().analyticsTracker
        storage.enqueue(ContactBean("Joao").apply {
            avatarUrl = "fav-joao"; contactType = ContactBean.ContactType.CONTACT; msisdn = "258840000002"; favStatus = 1
        })

        typePin(pinPad, "1234")
        waitFor("the favourites sync") { WorkKeepingJobScheduler.run(100100) > 0 }
        waitFor("the backend's answer") { storage.getCache()["fav-joao"]?.favStatus == 3 }
        val kept = backend.favouritesOf("258840000001").single()
        assertEquals("fav-joao", kept.get("id").asString)
        assertEquals("258840000002", kept.get("msisdn").asString)

        // the next run has nothing left to send
        FavoriteManagementV2Service.enqueueSync(RuntimeEnvironment.getApplication())
        WorkKeepingJobScheduler.run(100100)
        Thread.sleep(1_000)
        assertEquals(listOf("add fav-joao"), backend.favouriteChanges())
    }
}
