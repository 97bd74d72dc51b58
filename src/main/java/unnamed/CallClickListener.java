package unnamed;

import android.view.View;

import app.support.SupportLauncher;
import app.support.vodacom.CallVodacomFragment;
import com.ixvoza.mpesa.R;

/**
 * Call buttons of CallVodacomFragment. Action 0 dials Tanzania support (Swahili), 1 dials English
 * support, 2 dials Lesotho support and 3 dials DRC support (French). Others do nothing.
 */
public final class CallClickListener implements View.OnClickListener {
    public final int action;
    public final CallVodacomFragment fragment;

    public CallClickListener(int i, CallVodacomFragment fragment) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SupportLauncher.INSTANCE.dialTanzaniaSupport(fragment.requireContext());
                break;
            case 1:
                SupportLauncher.INSTANCE.dialEnglishSupport(fragment.requireContext());
                break;
            case 2:
                SupportLauncher.INSTANCE.dialLesothoSupport(fragment.requireContext());
                break;
            case 3:
                SupportLauncher.INSTANCE.dialNumber(fragment.requireContext(), fragment.getString(R.string.support_drc_number));
                break;
            default:
                break;
        }
    }
}
