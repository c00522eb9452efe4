/*
 * Background task that copies the app-private gdata directory into a given directory and then
 * deletes the original.
 */
package com.kwai.app.common.utils;

import android.content.Context;

import org.apache.commons.io.FileUtils;
import com.velbeno.utility.AsyncTask;

import java.io.File;

public final class GdataCopyTask extends AsyncTask<Void, Void, Void> {
    final Context context;
    final File file;

    public GdataCopyTask(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        Void result;
        try {
            File gData = this.context.getDir("gdata", 0);
            FileUtils.copyDirectory(gData, this.file);
            // Deletion runs only after a successful copy, so a copy failure leaves the source in
            // place; errors are only printed.
            FileUtils.deleteDirectory(gData);
            result = null;
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            result = null;
            return result;
        }
    }
}
