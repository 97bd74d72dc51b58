package app.fcm

import app.config2.NetworkAppManager
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult
import org.greenrobot.eventbus.EventBus

class FcmTokenListener : OnSuccessListener<InstanceIdResult> {
    override fun onSuccess(instanceIdResult: InstanceIdResult) {
        // The event is posted before the token is stored, so a subscriber that reads storage may
        // still see the old value.
        val token = instanceIdResult.token

        // Share new token through EventBus
        EventBus.getDefault().j(FcmService.TokenEvent(token))

        // Store token
        NetworkAppManager.getInstance().storage.putString(10964, token)
    }

    companion object {
        @JvmField
        val INSTANCE: FcmTokenListener =
            FcmTokenListener()
    }
}
