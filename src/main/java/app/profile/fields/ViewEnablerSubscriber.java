/*
 * Re-enables a view when either a ProfileEvent or a ListenerResult arrives on the event bus. Both
 * subscriptions are sticky and run on the main thread, so an event posted before registration
 * still enables the view.
 */
package app.profile.fields;

import android.view.View;

import app.language.event.ServerEvent;
import app.sms.channel.event.ProfileEvent;
import app.sdk.listener2.ListenerResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewEnablerSubscriber implements ServerEvent
{
    public View view;
    public ViewEnablerSubscriber(View view){
        this.view = view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handleEvent(ProfileEvent event)
    {
        view.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handleEvent(ListenerResult event)
    {
        view.setEnabled(true);
    }
}
