package app.miniapp.service

import android.content.Context
import app.config.model.SettingsImpl
import app.manager.AppManager
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import app.profile.fields.FieldListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's logic manager (AppManager.dataHandler / logicManager): holds the contact manager and
 * the load state of the customer's profile fields, and tells the fields' listeners when one is
 * updated.
 */
class ClickState(val context: Context) {

    @JvmField
    val contactManager = ContactManager(context)

    /** The input limits of the forms (accepted characters and lengths). */
    val configSettings: ConfigSettings = SettingsImpl()

    /** The customer's own number, as stored at login; empty before. */
    val msisdn: String
        get() = AppManager.getInstance().storageManager?.getUserName().orEmpty()

    private val fieldStates = ConcurrentHashMap<FieldListener.ProfileField, FieldListener.LoadState>()
    private val listeners = ConcurrentHashMap<FieldListener.ProfileField, CopyOnWriteArrayList<FieldListener>>()

    fun setFieldState(field: FieldListener.ProfileField, state: FieldListener.LoadState) {
        fieldStates[field] = state
    }

    /** The state of field's value; null before anything asked for it. */
    fun getState(field: FieldListener.ProfileField): FieldListener.LoadState? = fieldStates[field]

    /** The last listener added, while it listens; SimStateListener reports through it. */
    @JvmField
    var fieldListener: FieldListener? = null

    fun addListener(field: FieldListener.ProfileField, listener: FieldListener) {
        listeners.getOrPut(field) { CopyOnWriteArrayList() }.addIfAbsent(listener)
        fieldListener = listener
    }

    fun removeListener(field: FieldListener.ProfileField, listener: FieldListener) {
        listeners[field]?.remove(listener)
        if (fieldListener === listener && listeners.values.none { listener in it }) fieldListener = null
    }

    fun notifyFieldUpdated(field: FieldListener.ProfileField) {
        listeners[field]?.forEach { it.onFieldUpdated(field) }
    }

    /** The request for the field has ended: a state still LOADING becomes UNAVAILABLE. */
    fun completeFieldRequest(field: FieldListener.ProfileField) {
        fieldStates.replace(field, FieldListener.LoadState.LOADING, FieldListener.LoadState.UNAVAILABLE)
    }
}
