/*
 * An input view that turns a click into a confirmation and cleans up when it is hidden. Every
 * click goes through onClick. If the tapped view is the click view, the input listener is first
 * told the module is detached. The click then goes through the shared debounce, and onViewClick
 * calls onActionConfirmed. When the view becomes invisible it resets. If its activity is still
 * alive and not finishing, it also clears the click view's text and the stored phone number.
 */
package app.profile.fields;

import android.app.Activity;
import android.view.View;

import app.base.BaseActivity;
import app.profile.view.BaseActionView;
import app.profile.view.ViewContext;
import app.util.UtilsKt;
import app.util2.PhoneNumbers;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

import java.lang.ref.WeakReference;

public class ActivityClickHandler extends BaseActionView implements ViewClickHandler
{
    /**
     * Weak, so this view does not keep the activity from being collected; get() may return null.
     */
    public WeakReference<BaseActivity> activityRef;

    public ActivityClickHandler(ConfigInputModule module, ViewContext context, BaseActivity activity)
    {
        super(module, context);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Empty here; this is what a click runs once it has survived debouncing.
     */
    public void onActionConfirmed()
    {

    }

    @Override
    public void onViewClick(View v)
    {
        onActionConfirmed();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible)
    {
        super.onVisibilityChanged(isVisible);

        if (!isVisible)
        {
            finishActivityIfAlive();
        }
    }

    @Override
    public void bindView(View v)
    {
        super.bindView(v);
    }

    public void finishActivityIfAlive()
    {
        Activity activity = activityRef.get();
        // With no live activity only the view is reset, and the text and stored number are left as
        // they are.
        if (activity == null || activity.isFinishing())
        {
            resetView();
            return;
        }
        resetView();

        UtilsKt.setViewText(clickView, "");

        PhoneNumbers.store(null);
    }

    public void hideView()
    {
        containerView.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View v)
    {
        if (v == clickView && inputListener != null)
        {
            inputListener.onInputDetached(module);
        }
        DebouncedClickListener.dispatchClick(v, this);
    }
}
