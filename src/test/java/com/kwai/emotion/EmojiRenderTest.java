/*
 * Loads an emoji package from a local HTTP server, then checks text rendering. The server returns
 * a fixed image body for paths starting /emoji/smile and 404 for everything else. One emoji, whose
 * small-image list puts a failing URL first, goes into a resource holder and is handed to the
 * emoji manager, whose listener reports completion or error. Once the image is cached, a known
 * code in a text becomes one span and an unknown code stays plain text. A second test loads an
 * empty package twice with one listener and needs both completions.
 */
package com.kwai.emotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.widget.TextView;

import com.kwai.emotion.core.EmojiDisplay;
import com.kwai.emotion.core.EmojiManager;
import com.kwai.emotion.core.EmotionResourceHolder;
import com.kwai.emotion.data.CDNUrl;
import com.kwai.emotion.data.EmotionPackage;
import com.kwai.emotion.db.entity.EmotionInfo;
import com.kwai.emotion.util.EmojiFileCacheManager;
import com.kwai.emotion.util.EmotionFileHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An emoji package's images are downloaded and "[code]" in a text becomes an emoji span. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmojiRenderTest {
    /**
     * This is the body served for every path starting /emoji/smile.
     */
    private static final byte[] PNG = {
            (byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a, 0, 0, 0, 0x0d, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0, 0x1f, 0x15, (byte) 0xc4, (byte) 0x89, 0, 0, 0,
            0x0d, 'I', 'D', 'A', 'T', 0x78, (byte) 0x9c, 0x63, (byte) 0xf8, (byte) 0xcf, (byte) 0xc0,
            (byte) 0xf0, 0x1f, 0, 0x05, 0, 0x01, (byte) 0xff, (byte) 0x89, (byte) 0x99, 0x3d, 0x1d,
            0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xae, 0x42, 0x60, (byte) 0x82};

    /**
     * Kept in a field so tearDown can stop the server even when an assertion fails partway
     * through.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void downloadedEmojiCodesBecomeSpans() throws Exception {
        // Port 0 lets the system pick a free port, and the base URL reads back the real one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/emoji/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().startsWith("/emoji/smile");
            // A length of -1 sends the 404 with no body, which is why nothing is written in that
            // case.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? PNG.length : -1);
            if (found) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(PNG);
                }
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/emoji/";

        // The image directory and the file cache both point at the same folder under the app's
        // cache directory.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "emotion");
        EmotionFileHelper.setImageDir(dir.getAbsolutePath());
        EmojiFileCacheManager.getInstance().init(dir.getAbsolutePath());

        EmotionInfo smile = new EmotionInfo();
        smile.mId = "e1";
        smile.mType = 1;
        // The first CDN node fails, so the helper must fall over to the second.
        smile.mEmotionImageSmallUrl = Arrays.asList(new CDNUrl("a", base + "missing.png"),
                new CDNUrl("b", base + "smile_s.png"));
        // The big image has one URL, and the server answers it with the image body.
        smile.mEmotionImageBigUrl = Collections.singletonList(new CDNUrl("a", base + "smile_b.png"));
        EmotionInfo.EmotionCode code = new EmotionInfo.EmotionCode();
        code.mCode = Collections.singletonList("[smile]");
        smile.mEmotionCode = Collections.singletonList(code);
        EmotionPackage pkg = new EmotionPackage();
        pkg.mId = "emoji";
        pkg.mType = 1;
        pkg.mEmotions = Collections.singletonList(smile);
        EmotionResourceHolder holder = new EmotionResourceHolder();
        // The package is registered under its own id, "emoji".
        holder.addEmotionPackage(pkg.mId, pkg);

        CountDownLatch done = new CountDownLatch(1);
        // A one-slot array lets the anonymous listener store the error; it stays null when
        // onComplete runs.
        Throwable[] failure = new Throwable[1];
        EmojiManager.getInstance().initEmojis(holder, new OnEmotionDownloadListener() {
            @Override
            public void onComplete(EmotionPackage emotionPackage) {
                done.countDown();
            }

            @Override
            public void onError(EmotionPackage emotionPackage, Throwable error) {
                failure[0] = error;
                done.countDown();
            }
        });
        // A timeout or any recorded error fails the test, and the cache must then report the file
        // for e1.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(null, failure[0]);
        assertTrue(EmojiFileCacheManager.getInstance().containsFile("e1", true));

        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // [smile] is known and [wink] is not, so one span is expected. "hi" takes indexes 0 and 1,
        // so the 7-character "[smile]" covers 2 up to 9, and "[wink]" stays plain text.
        CharSequence shown = EmojiDisplay.filterAndReplaceEmoji("hi[smile][wink]", tv);
        EmojiSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), EmojiSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, ((Spanned) shown).getSpanStart(spans[0]));
        assertEquals(9, ((Spanned) shown).getSpanEnd(spans[0]));
        // plaintSequence must be true for a text made of two known codes and nothing else.
        assertTrue(EmojiDisplay.parseEmoji("[smile][smile]").plaintSequence);
    }

    @Test
    public void anEmptyEmojiPackageCompletesAndLetsTheNextLoadRun() throws Exception {
        // An empty package has no images to fetch, so no server is started for this test.
        EmotionPackage pkg = new EmotionPackage();
        pkg.mId = "emoji";
        pkg.mType = 1;
        pkg.mEmotions = Collections.emptyList();
        EmotionResourceHolder holder = new EmotionResourceHolder();
        holder.addEmotionPackage(pkg.mId, pkg);

        // The count of 2 needs onComplete from both calls, so the second load must also run to
        // completion. onError does nothing, so an error from either call ends in the await timing
        // out.
        CountDownLatch done = new CountDownLatch(2);
        OnEmotionDownloadListener listener = new OnEmotionDownloadListener() {
            @Override
            public void onComplete(EmotionPackage emotionPackage) {
                done.countDown();
            }

            @Override
            public void onError(EmotionPackage emotionPackage, Throwable error) {
            }
        };
        EmojiManager.getInstance().initEmojis(holder, listener);
        EmojiManager.getInstance().initEmojis(holder, listener);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
