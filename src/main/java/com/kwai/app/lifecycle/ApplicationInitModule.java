package com.kwai.app.lifecycle;

import android.content.Context;

/**
 * Startup module whose attach stage is named onApplicationAttachBaseContext.
 */
public abstract class ApplicationInitModule extends AppModule {

    public void onApplicationAttachBaseContext(Context base) {
    }

    @Override
    public void onAttachBaseContext(Context base) {
        onApplicationAttachBaseContext(base);
    }
}
