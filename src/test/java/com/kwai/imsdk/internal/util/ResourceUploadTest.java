package com.kwai.imsdk.internal.util;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.conversation.MessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/** A media upload through the chat engine's upload call reaches the file server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResourceUploadTest {

    @Test
    public void uploadReachesTheFileServerAndReturnsItsUri() throws Exception {
        Object uri = upload("photo.png", "png bytes");
        assertTrue(String.valueOf(uri), String.valueOf(uri).matches("ks://[0-9a-f]{32}\\.png/1"));
    }

    @Test
    public void uploadOfAFileWithNoKnownMimeTypeReachesTheFileServer() throws Exception {
        // an extension that maps to no MIME type
        Object uri = upload("record.dat", "record bytes");
        assertTrue(String.valueOf(uri), String.valueOf(uri).matches("ks://[0-9a-f]{32}\\.dat/1"));
    }

    /** Uploads a new file of this name through the engine; its uri, or the failure code. */
    private static Object upload(String name, String content) throws Exception {
        // the engine keeps the IM config it first loads: drop it before and after, so each upload
        // reads its own file server address from the prefs
        Field loadedConfig = MessageSDKClient.class.getDeclaredField("config");
        loadedConfig.setAccessible(true);
        loadedConfig.set(null, null);
        StubServer stub = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            IMClientAppInfo appInfo = new IMClientAppInfo();
            appInfo.setAppId(1);
            appInfo.setLinkLogFileDir(app.getFilesDir() + "/imlog");
            KwaiSignalManager.getInstance().init(app, appInfo, false);
            // the file server address as the IM config stores it
            app.getSharedPreferences("IMSDK_PREFERENCE", 0).edit()
                    .putString("FILE_RESOURCE_HOST", stub.url()).commit();

            File file = new File(app.getFilesDir(), name);
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            MessageEntity message = new MessageEntity(1);
            message.setTarget("1002");
            CompletableFuture<Object> result = new CompletableFuture<>();
            ResourceApi.uploadFile(ResourceApi.TYPE_SINGLE, file.getAbsolutePath(), "st-1001", "1001",
                    message, "did-1001", new ResourceApi.UploadCallback() {
                        @Override public void onProgress(long bytes, long transferredBytes) {}
                        @Override public void onUnauthorized() {}
                        @Override public void onSuccess(String uri) { result.complete(uri); }
                        @Override public void onFailure(int code) { result.complete(code); }
                    });
            return result.get(10, TimeUnit.SECONDS);
        } finally {
            stub.close();
            loadedConfig.set(null, null);
        }
    }
}
