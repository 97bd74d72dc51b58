package app.profile.fields;

import android.os.Handler;
import android.os.Message;

/**
 * Holds a Handler that notifies the callback when it receives message 1234.
 */
public class DelayedHandler
{
    /**
     * The delay after which restart() sends message 1234.
     */
    public int delayMs;
    public Handler handler;
    public TimeoutCallback callback;

    public interface TimeoutCallback
    {
        void onTimeout();
    }

    public DelayedHandler(int delayMs, TimeoutCallback callback)
    {
        this.delayMs = delayMs;
        this.callback = callback;
        // The no-argument Handler binds to the looper of the constructing thread, so construct
        // this on a thread that has one.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 1234:
                        DelayedHandler.this.callback.onTimeout();
                        break;

                    // Any other message code is ignored.
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Sends message 1234 after delayMs, so the callback is told unless the message is removed
     * first.
     */
    public void restart()
    {
        handler.removeMessages(1234);
        handler.sendEmptyMessageDelayed(1234, delayMs);
    }
}
