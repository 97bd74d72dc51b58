/*
 * Takes a token string from a successful task and posts it on the default EventBus as a
 * FcmService.TokenEvent. It then stores the token through matchesCodeAndValue with code 10964 when
 * storage is a MutableMpesaRepository, and skips storing otherwise.
 */
package app.fcm

import app.config2.NetworkAppManager
import com.google.android.gms.tasks.OnSuccessListener
import org.greenrobot.eventbus.EventBus

class FcmTokenListener : OnSuccessListener<String> {
    override fun onSuccess(instanceIdResult: String) {
        val token = instanceIdResult

        // Share new token through EventBus
        EventBus.getDefault().post(FcmService.TokenEvent(token))

        // Store token
        (NetworkAppManager.getInstance().storage as? app.storage.MutableMpesaRepository)?.matchesCodeAndValue(10964, token)
    }

    companion object {
        @JvmField
        val INSTANCE: FcmTokenListener =
            FcmTokenListener()
    }
}
