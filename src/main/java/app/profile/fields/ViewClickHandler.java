package app.profile.fields;

import android.view.View;

/**
 * A click listener whose clicks are delivered through {@link #onViewClick(View)}.
 */
public interface ViewClickHandler extends View.OnClickListener
{
    /**
     * Called when a view has been clicked.
     *
     * @param v
     *            The view that was clicked.
     */
    void onViewClick(View v);
}
