/*
 * Activity that hosts FullscreenWebViewFragment in its container and passes it a copy of the
 * "bundle" intent extra as the fragment's arguments. The toolbar is hidden, and Back closes the
 * activity straight away.
 */
package com.ixvoza.mpesa.v2.ui.web

import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.fullscreen.webview.FullscreenWebViewFragment
import app.util.setFragmentWithDefaults
import com.ixvoza.mpesa.R
import androidx.appcompat.widget.Toolbar

class FullscreenWebViewActivity : BaseActivity() {

    /**
     * This is fixed to true, so the toolbar is always hidden and setupToolbar never runs.
     */
    val hideToolbar: Boolean = true

    override fun onBackPressed() {
        // Calling finish() skips the default back handling, such as popping a fragment back stack,
        // and closes the screen at once.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_webview)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (hideToolbar) {
            toolbar.visibility = View.GONE
        } else {
            setupToolbar(toolbar)
        }

        val containerId = R.id.container
        val bundle = intent?.getBundleExtra("bundle")
        val fragment = FullscreenWebViewFragment().apply {
            // Without the extra, the fragment gets no arguments at all; with it, the fragment
            // receives a new Bundle that holds all of its entries.
            bundle?.let {
                this.arguments = Bundle().apply {
                    this.putAll(it)
                }
            }
        }
        setFragmentWithDefaults(containerId, fragment)

    }
}
