package com.kwai.middleware.artorias;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.im.relation.signal.nano.RelationSignal;
import com.kuaishou.solar.account.AccountManager;
import com.kwai.chat.kwailink.service.KwaiLinkService;
import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.log.biz.AppAzerothConfig;
import com.kwai.log.biz.BizlogInitializer;
import com.kwai.middleware.LocalGateway;
import com.kwai.middleware.artorias.db.biz.KmaContactBiz;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.server.LinkServer;

/** A relation push over the IM link makes the relation manager sync the changed contact into its store. */
@RunWith(RobolectricTestRunner.class)
public class RelationPushTest {

    private static final String SECURITY = Base64.getEncoder().encodeToString("0123456789abcdef".getBytes());

    private LinkServer server;
    private LocalGateway gateway;

    @After
    public void tearDown() {
        System.clearProperty(KwaiSignalManager.LINK_SERVER_SETTING);
        System.clearProperty(AppAzerothConfig.HOSTS_PROPERTY);
        AccountManager.Companion.getInstance().setUserId("");
        server.close();
        gateway.close();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void relationPushSyncsTheContactStore() throws Exception {
        gateway = new LocalGateway();
        gateway.routes.put("/rest/zt/appsupport/configs", call -> "{\"result\":1,\"data\":{}}");
        gateway.routes.put("/rest/zt/relation/get_aliases", call -> "{\"result\":1,\"data\":{\"aliases\":[]}}");
        gateway.routes.put("/rest/zt/relation/get_by_increment", call -> "2".equals(call.form.get("relationType"))
                ? "{\"result\":1,\"data\":{\"syncOffset\":5,\"contacts\":[{\"id\":7,\"targetId\":\"1002\",\"relationType\":2}]}}"
                : "{\"result\":1,\"data\":{\"syncOffset\":0,\"contacts\":[]}}");
        System.setProperty(AppAzerothConfig.HOSTS_PROPERTY, gateway.url());
        LocalGateway.resetAzeroth();
        Application app = RuntimeEnvironment.getApplication();
        BizlogInitializer.initKanasLog(app, "did-1001");
        AccountManager.Companion.getInstance().setUserId("1001");

        server = new LinkServer();
        server.addUser(1001, "st-1001", SECURITY);
        System.setProperty(KwaiSignalManager.LINK_SERVER_SETTING, server.getAddress());
        IMClientAppInfo appInfo = new IMClientAppInfo();
        appInfo.setAppId(1);
        appInfo.setLinkLogFileDir(app.getFilesDir() + "/imlog");
        KwaiSignalManager signal = KwaiSignalManager.getInstance();
        signal.init(app, appInfo, false);
        KwaiLinkService service = Robolectric.setupService(KwaiLinkService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KwaiLinkService.class), service.onBind(null));
        signal.login("1001", "st-1001", SECURITY, false, null);
        assertTrue("logged in", waitFor(() -> signal.isSendAvailableState() && server.isOnline(1001)));

        SubBizRelationManager.getInstance("video");
        RelationSignal.RelationListUpdate update = new RelationSignal.RelationListUpdate();
        update.relationType = 2;
        update.targetId = "1002";
        update.updateType = 1;
        assertTrue(server.push(1001, "Push.RelationList.Update", MessageNano.toByteArray(update)));
        KmaContactBiz store = KmaContactBiz.getInstance("video");
        assertTrue("contact synced", waitFor(() -> store.findContact(Collections.singletonList(2), "1002") != null));
    }
}
