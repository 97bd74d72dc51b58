package com.ixvoza.mpesa.v2.ui.onboarding

import android.os.Bundle
import app.base.BaseActivity
import com.ixvoza.mpesa.R

/**
 * First-run onboarding, opened by the splash screen for a user who is neither registered nor in
 * the middle of an activation. Its steps (language, welcome, terms, activation...) are the
 * fragments of app.onboarding, shown one at a time in R.id.container as the onboarding view model
 * publishes them; the first step is the language choice.
 */
class OnboardingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
    }
}
