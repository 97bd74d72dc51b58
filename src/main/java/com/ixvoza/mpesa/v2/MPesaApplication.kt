package com.ixvoza.mpesa.v2

import android.app.Application
import android.content.Context
import app.config2.AppConfig
import app.config2.AppCore
import app.controller.AppContextProvider
import app.controller.ApplicationController
import app.di.AppManagerEnvFactory
import app.di.UserNameFactory
import app.di.screensModule
import app.logging.LogFiles
import app.manager.AppManager
import app.payment.menu.paymentModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import java.io.File

/**
 * The objects the app's view models are built from, each under the type its app/di factory
 * builds.
 */
val appModule = module {
    factory { AppManagerEnvFactory(this, it) }
    factory { UserNameFactory(this, it) }
}

/**
 * The Application: sets up the app's managers, the network core and Koin, then starts the
 * start-up flow (ApplicationController), which the splash screen observes.
 */
class MPesaApplication : Application(), AppContextProvider {

    /** The start-up flow; made at the end of onCreate. */
    lateinit var appController: ApplicationController

    /** The same controller, under the name the splash listeners use. */
    val applicationController: ApplicationController
        get() = appController

    override val context: Context
        get() = this

    override fun onCreate() {
        super.onCreate()
        app = this
        AppConfig.context = this
        LogFiles.logFolder = File(filesDir, "logs").apply { mkdirs() }
        AppCore.getInstance()
        AppManager.instance = AppManager(this)
        startKoin {
            androidContext(this@MPesaApplication)
            modules(appModule, screensModule, paymentModule)
        }
        appController = ApplicationController(this)
    }

    /** Only emulated processes (Robolectric) end this way; the next Application starts Koin anew. */
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }

    fun getAppManager(): AppManager = AppManager.getInstance()

    companion object {
        private lateinit var app: MPesaApplication

        /** The running Application (Kotlin: MPesaApplication.instance). */
        val instance: MPesaApplication
            @JvmName("instance") get() = app

        @JvmStatic
        fun getInstance(): MPesaApplication = app

        @JvmStatic
        fun getAppContext(): Context = app.applicationContext

        fun getContext(): Context = app
    }
}
