package unnamed;

import android.webkit.WebView;

import com.ixvoza.mpesa.R;

import app.miniapp.MiniAppFragment;

import t.p.u_2;

/**
 * Mini-app callback. Action 0 shows the received string as the action bar title; action 1 runs it
 * as JavaScript in the web view.
 */
public final class WebViewCallback<T> implements u_2 {
    public final int action;
    public final Object owner;

    public WebViewCallback(int i, Object obj) {
        this.action = i;
        this.owner = obj;
    }

    @Override
    public final void a(Object obj) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                String script = (String) obj;
                ((WebView) ((MiniAppFragment) this.owner).findViewByIdCached(R.id.miniAppWebView)).evaluateJavascript(script, null);
                return;
            }
            throw null;
        } else {
            String title = (String) obj;
            t.b.a.g activity = ((MiniAppFragment) this.owner).activity;
            t.b.a.a actionBar = activity.v();
            // With no action bar, the title is silently not shown.
            if (actionBar != null) {
                actionBar.q(title);
            }
        }
    }
}
