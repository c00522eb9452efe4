/*
 * Keeps an AudioInfo only when its stored string, read as a URI path or else as a plain path,
 * names a file that exists.
 */
package com.velbeno.media.finder;

import android.net.Uri;
import android.text.TextUtils;

import com.velbeno.media.AudioInfo;

import io.reactivex.functions.Predicate;

import java.io.File;

final class AudioExistsFilter implements Predicate {

    static final Predicate INSTANCE = new AudioExistsFilter();

    private AudioExistsFilter() {
        // empty
    }

    @Override
    public final boolean test(Object t) throws Exception {
        final AudioInfo item = (AudioInfo) t;
        String path = Uri.parse(item.path).getPath();
        if (TextUtils.isEmpty(path)) path = item.path;
        return new File(path).exists();
    }
}
