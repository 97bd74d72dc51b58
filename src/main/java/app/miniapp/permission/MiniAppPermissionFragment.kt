package app.miniapp.permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import app.miniapp.MiniAppFragment
import com.ixvoza.mpesa.R
import d.a.a.a.fragment.BaseFragment

/**
 * Asks for the runtime permission a mini app wants (argument "permission", a PermissionRequest),
 * showing the page's title and message while the system asks; the answer goes back to the mini
 * app through its MiniAppFragment parent.
 */
class MiniAppPermissionFragment : BaseFragment("MiniAppPermission") {

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        (parentFragment as? MiniAppFragment)?.viewModel?.onPermissionChecked(granted)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val request = arguments?.getParcelable<PermissionRequest>("permission") ?: return
        view.findViewById<AppCompatTextView>(R.id.infoTitle).text = request.title.orEmpty()
        view.findViewById<AppCompatTextView>(R.id.infoMessage).text = request.message.orEmpty()
        if (savedInstanceState == null) permissionLauncher.launch(request.permission.appPermission.permissionName)
    }
}
