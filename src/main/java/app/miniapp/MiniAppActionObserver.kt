/*
 * Maps each UI event onto the fragment. The two contact events open the contact manager as a
 * titled child fragment, in single or multiple selection mode. A permission request opens the
 * permission screen with no title. DismissFragment hides the mini app content. Null events are
 * ignored.
 */
package app.miniapp

import android.os.Bundle
import androidx.lifecycle.Observer
import app.contacts.ActivityType
import app.contacts.ContactsManagerFragment
import app.miniapp.permission.MiniAppPermissionFragment
import app.miniapp.permission.UiEvent
import com.ixvoza.mpesa.R

internal class MiniAppActionObserver(private val fragment: MiniAppFragment) : Observer<UiEvent> {
    override fun onChanged(event: UiEvent?) {
        event?.let {
            when (event) {
                UiEvent.ContactsPicker -> fragment.showChildFragment(ContactsManagerFragment.newInstance(ActivityType.SELECT_CONTACT),
                    fragment.getString(R.string.contacts_pick_contact_title)
                )
                UiEvent.MultipleContactsPicker -> fragment.showChildFragment(ContactsManagerFragment.newInstance(ActivityType.SELECT_MULTIPLE_CONTACT),
                    fragment.getString(R.string.contacts_pick_contact_title)
                )
                UiEvent.RequestPermission -> {
                    // The pending permission request is read from the view model at event time, so
                    // it must be set before RequestPermission is posted.
                    val permissionRequest = fragment.viewModel.miniAppPermission
                    fragment.showChildFragment(MiniAppPermissionFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("permission", permissionRequest)
                            }
                            // The tag gains the permission's enum name. For example, CAMERA turns
                            // the default tag into "<tag>_CAMERA", so each permission gets its own
                            // tag.
                            customTag = "${customTag}_${permissionRequest.permission.name}"
                        },
                        showTitle = false
                    )
                }
                UiEvent.DismissFragment -> fragment.hideMiniAppContent()
            }
        }
    }
}
