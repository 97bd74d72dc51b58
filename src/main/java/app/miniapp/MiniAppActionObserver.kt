package app.miniapp

import android.os.Bundle
import androidx.lifecycle.Observer
import app.contacts.ActivityType
import app.contacts.ContactsManagerFragment
import app.miniapp.permission.MiniAppPermissionFragment
import app.miniapp.permission.model.UiEvent
import com.ixvoza.mpesa.R

internal class MiniAppActionObserver(private val fragment: MiniAppFragment) : Observer<UiEvent> {
    override fun onChanged(event: UiEvent?) {
        // Null events are ignored.
        event?.let {
            when (event) {
                UiEvent.SELECT_CONTACT -> showChildFragment(
                    fragment,
                    ContactsManagerFragment.newInstance(ActivityType.SELECT_CONTACT),
                    fragment.getString(R.string.contacts_pick_contact_title)
                )
                UiEvent.SELECT_MULTIPLE_CONTACT -> showChildFragment(
                    fragment,
                    ContactsManagerFragment.newInstance(ActivityType.SELECT_MULTIPLE_CONTACT),
                    fragment.getString(R.string.contacts_pick_contact_title)
                )
                UiEvent.REQUEST_PERMISSION -> {
                    // The request is read from the view model when the event arrives and passed
                    // under the "permission" argument key.
                    val permissionRequest = viewModelOf(fragment).miniAppPermission
                    // Added with show = false, unlike the contact pickers.
                    showChildFragment(
                        fragment,
                        MiniAppPermissionFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("permission", permissionRequest)
                            }
                            // Appending the permission name gives each permission its own tag, for
                            // example one ending in "_CAMERA".
                            customTag = "${customTag}_${permissionRequest.permission.name}"
                        },
                        show = false
                    )
                }
                // An error hides the Mini App content rather than closing the fragment.
                UiEvent.MINI_APP_ERROR -> hideMiniAppContent(fragment)
            }
        }
    }
}
