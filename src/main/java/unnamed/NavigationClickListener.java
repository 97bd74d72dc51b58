/*
 * Click handler that sends each action code to a support channel through SupportLauncher, with the
 * stored object as the Context. Code 0 dials Lesotho support, 1 opens web chat, 2 dials Tanzania
 * support and 3 dials English support.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.support.SupportLauncher;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final Object context;

    /**
     * The object is cast to Context only at click time, so a wrong type fails on the click and not
     * here.
     */
    public NavigationClickListener(int i, Object obj) {
        this.action = i;
        this.context = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        SupportLauncher.INSTANCE.dialEnglishSupport((Context) this.context);
                        return;
                    }
                    // Codes outside 0–3 throw a NullPointerException on click.
                    throw null;
                }
                SupportLauncher.INSTANCE.dialTanzaniaSupport((Context) this.context);
                return;
            }
            SupportLauncher.INSTANCE.openWebChat((Context) this.context);
            return;
        }
        SupportLauncher.INSTANCE.dialLesothoSupport((Context) this.context);
    }
}
