package unnamed;

import android.view.View;

import app.config.entity.ContactBean;
import app.contacts.favourites.ContactsPickerViewModel;

/**
 * Contact row click handler. Action 0 reports the item as selected and 1 as removed, through the
 * picker's view model (a pick, or a toggle that takes a selected one off). Any other action throws.
 */
public final class PresenterClickListener implements View.OnClickListener {
    public final int action;
    public final Object item;
    public final Object presenter;

    public PresenterClickListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.presenter = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                ((ContactsPickerViewModel) this.presenter).toggleContactSelection((ContactBean) this.item);
                return;
            }
            throw null;
        }
        ((ContactsPickerViewModel) this.presenter).pickContact((ContactBean) this.item);
    }
}
