/*
 * Registers the Kwai sign-in handler with the shared AuthManager at startup: a context provider is
 * installed first, then the handler is initialized from that provider's context and given a
 * listener tied back to the manager.
 */
package com.kuaishou.android.solar.init.module

import android.app.Application
import com.kuaishou.solar.loginui.LoginAppEntry
import com.kwai.app.lifecycle.ApplicationInitModule
import com.kwai.auth.handler.AuthHandlerFactory
import com.kwai.middleware.authcore.AuthManager
import com.kwai.middleware.authcore.AuthPlatform
import com.kwai.middleware.authcore.PlatformAuthListener

class AuthInitModule : ApplicationInitModule() {
    override fun onApplicationCreate(application: Application) {
        // Set before the handler is created, because the handler's init below reads its
        // application context from this provider.
        AuthManager.getInstance().contextProvider = LoginAppEntry.Companion.SsoAuthConfig(application)
        val authPlatform = AuthPlatform.KWAI
        val handler = AuthHandlerFactory.createHandler()
        val authManager = AuthManager.getInstance()
        // Register the Kwai platform handler only when one is available
        handler?.let {
            it.init(authManager.contextProvider.applicationContext)
            authManager.platformHandlers[authPlatform] = it
            val listener = PlatformAuthListener(authManager, authPlatform)
            it.addListener(listener)
        }
    }
}
