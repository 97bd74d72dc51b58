package unnamed;

import android.view.View;

import java.util.Arrays;

import app.pin.login.PinEntryViewModel;
import app.pin.login.PinPadFragment;
import app.pin.login.PinPadState;

/**
 * Key handler of the PIN pad's action keys. Action 0 is enter (submits the digits typed so far),
 * 1 is delete (drops the last digit) and 2 is forgot PIN (moves the pad to FORGOT_PIN, which
 * PinPadActivity answers by opening ForgotPinActivity). Others do nothing.
 */
public final class PinPadActionListener implements View.OnClickListener {
    public final int action;
    public final PinPadFragment fragment;

    public PinPadActionListener(int i, PinPadFragment fragment) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PinEntryViewModel viewModel = this.fragment.getViewModel();
        switch (this.action) {
            case 0:
                viewModel.onPinEntered();
                return;
            case 1: {
                char[] pin = viewModel.getPinCode().getValue();
                if (pin != null && pin.length > 0) {
                    viewModel.getPinCode().setValue(Arrays.copyOf(pin, pin.length - 1));
                }
                return;
            }
            case 2:
                viewModel.getPinState().setValue(PinPadState.FORGOT_PIN);
                return;
            default:
        }
    }
}
