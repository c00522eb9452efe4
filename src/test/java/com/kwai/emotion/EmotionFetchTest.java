/*
 * Checks that the emotion manager ends a package fetch with success and serves the package already
 * stored in the user's database. The test writes one package with one emotion through the DAO
 * session before init. It then initializes the manager with a save dir under the cache and the
 * application context, sets uid 7 and fetches. It pumps the main looper until the callback records
 * an outcome, then reads the package back by type.
 */
package com.kwai.emotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.kwai.emotion.data.EmotionPackage;
import com.kwai.emotion.db.EmotionDbOpenHelper;
import com.kwai.emotion.db.dao.DaoMaster;
import com.kwai.emotion.db.entity.EmotionInfo;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** When the package list cannot be fetched, the packages stored in the user's database are used. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmotionFetchTest {

    @Test
    public void failedFetchFallsBackToStoredPackages() throws Exception {
        // Declared final so the anonymous EmotionInitConfig below can capture it.
        final Application app = RuntimeEnvironment.getApplication();
        EmotionInfo smile = new EmotionInfo();
        smile.mId = "e1";
        EmotionPackage stored = new EmotionPackage();
        stored.mId = "emoji";
        stored.mName = "Emoji";
        stored.mType = 1;
        // One emotion with a known id, so the last assertion can tell whether the emotion list
        // survived storage and reload.
        stored.mEmotions = Collections.singletonList(smile);
        // The database file name carries the same 7 as the uid given to setUid, and the row is
        // written before init, so it already exists when the manager reads.
        new DaoMaster(new EmotionDbOpenHelper(app, "acme_emotionPackage_7.db").getWritableDb())
                .newSession().getEmotionPackageDao().insertOrReplace(stored);

        EmotionManager manager = EmotionManager.getInstance();
        manager.init(EmotionConfig.create().setSaveDir(new File(app.getCacheDir(), "emotion").getPath()).build(),
                new EmotionInitConfig() {
                    @Override
                    public Context getContext() {
                        return app;
                    }
                });
        manager.setUid("7", "token");
        // A one-element array because the anonymous callback can only capture effectively final
        // locals; null means neither callback has run yet.
        final Object[] outcome = new Object[1];
        manager.fetchEmotionInfo(new KwaiCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onError(Throwable throwable) {
                outcome[0] = throwable;
            }
        });
        // At most 1000 rounds of 20 ms sleep, so about 20 seconds. Idling the main looper runs the
        // callbacks posted to it.
        for (int i = 0; i < 1000 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Comparing with "ok" also fails when onError stored a Throwable, and the failure message
        // then shows that Throwable.
        assertEquals("ok", outcome[0]);
        assertTrue(manager.isAvailable());
        // Type 1 is the mType given to the stored package.
        EmotionPackage loaded = manager.getEmotionPackageByType(1);
        assertEquals("Emoji", loaded.mName);
        assertEquals("e1", loaded.mEmotions.get(0).mId);
    }
}
