/*
 * Observer for a mini-app fragment. Action 0 sets each new string as the support action bar title,
 * skipping when there is no action bar. Action 1 runs each new string as JavaScript in the
 * fragment's web view and discards the result. Any other action throws a NullPointerException.
 */
package unnamed;

import android.webkit.WebView;

import com.ixvoza.mpesa.R;

import app.miniapp.MiniAppFragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

public final class WebViewCallback<T> implements Observer<T> {
    public final int action;
    public final Object owner;

    public WebViewCallback(int i, Object obj) {
        this.action = i;
        this.owner = obj;
    }

    @Override
    public final void onChanged(T obj) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                String script = (String) obj;
                ((WebView) ((MiniAppFragment) this.owner).requireView().findViewById(R.id.miniAppWebView)).evaluateJavascript(script, null);
                return;
            }
            throw null;
        } else {
            String title = (String) obj;
            AppCompatActivity activity = (AppCompatActivity) ((MiniAppFragment) this.owner).requireActivity();
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }
}
