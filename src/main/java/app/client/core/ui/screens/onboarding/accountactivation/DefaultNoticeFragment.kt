package app.client.core.ui.screens.onboarding.accountactivation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.StringRes
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView
import com.ixvoza.mpesa.R
import d.a.a.a.fragment.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The date-of-birth step: a notice, the date (DD/MM/YYYY) and a button that checks it.
 */
open class DefaultNoticeFragment : BaseFragment("ActivationNotice") {

    private val viewModel: AccountActivationViewModel by sharedViewModel()

    @StringRes
    open fun getNoticeRes(): Int = R.string.account_activation_notice

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_activation_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LibTextView>(R.id.activationNoticeText).setText(getNoticeRes())
        view.findViewById<LibButton>(R.id.activationDateOfBirthButton).setOnClickListener {
            val dateOfBirth = view.findViewById<EditText>(R.id.activationDateOfBirth).text.toString().trim()
            viewModel.verifyDateOfBirth(dateOfBirth)
        }
    }
}
