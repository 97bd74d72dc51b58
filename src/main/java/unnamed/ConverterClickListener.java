/*
 * Click handler for the rating dialog's buttons. Action 0 passes the screen's primary button to
 * the dialog's handleAction, and action 1 passes its secondary button.
 */
package unnamed;

import android.view.View;

import app.rating.AppRatingDialog;
import app.rating.AppRatingViewModel.AppRatingScreen;

public final class ConverterClickListener implements View.OnClickListener {
    public final int action;
    public final Object item;
    public final Object owner;

    /**
     * The second argument becomes owner (the dialog) and the third becomes item (the screen), the
     * reverse of the field order.
     */
    public ConverterClickListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.owner = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                ((AppRatingDialog) this.owner).handleAction(((AppRatingScreen) this.item).getSecondaryButton());
                return;
            }
            // Any action other than 0 or 1 throws a NullPointerException when clicked.
            throw null;
        }
        ((AppRatingDialog) this.owner).handleAction(((AppRatingScreen) this.item).getPrimaryButton());
    }
}
