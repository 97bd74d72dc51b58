/*
 * Shared click debouncing, used by subclasses and by handlers that call dispatchClick directly.
 * The last accepted time lives on the app-wide click state, so the window covers all views rather
 * than one listener.
 */
package app.profile.fields;

import android.view.View;

import app.manager.AppManager;
import app.miniapp.service.ClickState;

import com.ixvoza.mpesa.R;

public abstract class DebouncedClickListener implements ViewClickHandler
{
	@Override
	public final void onClick(View v)
	{
		dispatchClick(v, this);
	}

	public static void dispatchClick(View v, ViewClickHandler handler)
	{
		AppManager appManager = AppManager.getInstance();
		ClickState clickState = appManager.dataHandler;
		// Without click state, every click passes straight through.
		if (clickState != null)
		{
			Boolean fromCompositeView = (Boolean) v.getTag(R.id.tag_is_from_composite_view_on_click_listener);
			// clicks within 450 ms of the last accepted one are dropped, unless forwarded by a composite view
			boolean shouldDiscard;
			if (!Boolean.TRUE.equals(fromCompositeView) && (System.currentTimeMillis() - clickState.lastClickTime) < 450L)
			{
				shouldDiscard = true;
			}
			else
			{
				// Only accepted clicks move the time forward. Taps at 0, 300 and 600 ms pass, drop
				// and pass, because 600 is measured from 0.
				clickState.lastClickTime = System.currentTimeMillis();
				shouldDiscard = false;
			}
			if (shouldDiscard)
			{
				return;
			}
		}
		handler.onViewClick(v);
	}
}
