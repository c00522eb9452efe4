/*
 * Keeps an image only when its path is non-empty, lies outside AppConfig.storageDir and names a
 * file that exists. Files inside the app's storage directory are therefore left out.
 */
package com.velbeno.media.finder;

import android.text.TextUtils;

import com.velbeno.media.MediaKey;
import com.velbeno.utility.AppConfig;

import io.reactivex.functions.Predicate;

import java.io.File;

final class ImageExistsFilter implements Predicate {

    static final Predicate INSTANCE = new ImageExistsFilter();

    private ImageExistsFilter() {
        // empty
    }

    @Override
    public final boolean test(Object t) throws Exception {
        final MediaKey item = (MediaKey) t;
        String appPath = AppConfig.storageDir.getAbsolutePath();
        // The checks short-circuit in order, so no file lookup happens for an empty path or one
        // under the app directory. The directory test is a plain string prefix match.
        return !TextUtils.isEmpty(item.path) &&
                !item.path.startsWith(appPath) &&
                new File(item.path).exists();
    }
}
