/*
 * Each test starts a fresh stub server, points the app at it and logs in by SMS code through the
 * pass service. It then rebuilds the app service with a sign context that carries the login's
 * service token as a Cookie. The first test pages the video feed with the cursor each page
 * returns. The second is refused with 401 under an unknown token, then gets a new service token
 * with the pass token and is accepted. The order is always: set a params func on ApiManager, then
 * reset the matching service, then fetch it.
 */
package com.kuaishou.solar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.kuaishou.android.solar.AppHost;
import com.kwai.net.retrofit.RetrofitConfig;
import com.kwai.retrofit.response.ResponseFunction;
import com.velbeno.solar.entity.MiddleWareLoginResponse;
import com.velbeno.solar.entity.ProfileApiResponse;
import com.velbeno.solar.entity.VideoListResponse;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;

import stubs.server.StubServer;

/**
 * The app's API layer (ApiManager's pass and app services) against the stub server: a phone-code
 * login, then the video feed page by page with the token the login gave, to the page that ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerStubServerTest {

    /**
     * Started anew in setUp and closed in tearDown, so no test sees another's state on the server.
     */
    private StubServer server;

    /** The services deliver on the main thread: run its looper until the stream gives a value. */
    private static <T> T await(Observable<T> observable) {
        // get(0) takes the first value only; a stream that completes without a value makes it
        // throw, and any error fails assertNoErrors first.
        return AppHost.await(observable).assertNoErrors().values().get(0);
    }

    /**
     * The code is requested for the number, then read back from the stub server with smsCode and
     * used to log in; mapping through ResponseFunction turns the response into the
     * MiddleWareLoginResponse itself.
     */
    private MiddleWareLoginResponse login() {
        PassApi pass = ApiManager.INSTANCE.getIdApiService();
        await(pass.requestSmsCode(1, "+86", "13800000001"));
        return await(pass.loginByMobileCode("+86", "13800000001", "solar.api",
                server.smsCode("+86", "13800000001")).map(new ResponseFunction<>()));
    }

    /** Carries the service token in the Cookie, as the app's ApiParams does. */
    private static RetrofitConfig.SignContext signedIn(String cookie) {
        // Only the Cookie differs between callers; the base and OS params are fixed, and both
        // signatures are empty strings.
        return new RetrofitConfig.SignContext() {
            @Override public Map<String, String> getHeaders() {
                return Collections.singletonMap("Cookie", cookie);
            }
            @Override public Map<String, String> getBaseParams() {
                return Collections.singletonMap("did", "test-device");
            }
            @Override public Map<String, String> getOsParams() {
                return Collections.singletonMap("os", "android");
            }
            @Override public String computeSignature(Request request, Map<String, String> query,
                    Map<String, String> form) {
                return "";
            }
            @Override public String computeTokenSignature(String token, String salt) {
                return "";
            }
            @Override public Map<String, String> getExtraParams(Map<String, String> query) {
                return new HashMap<>();
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // pointApp runs before any test fetches a service, so every service in the test talks to
        // this server.
        server.pointApp();
    }

    @After
    public void tearDown() {
        // ApiManager keeps the params funcs statically, so both are cleared here or the next test
        // would start signed with this test's cookies.
        ApiManager.setApiParamsFunc(null);
        ApiManager.setIdParamsFunc(null);
        server.close();
    }

    @Test
    public void phoneCodeLoginThenVideoPagesToTheEnd() {
        MiddleWareLoginResponse login = login();
        assertEquals("1001", login.getUserId());
        assertFalse(login.isNewUser());
        assertFalse(login.getSidSt().isEmpty());

        // The reset comes after the new func so the service that getApiService returns next is
        // built with this cookie.
        ApiManager.setApiParamsFunc(() -> signedIn("solar.api_st=" + login.getSidSt()));
        ApiManager.INSTANCE.resetApiService();
        SolarApi api = ApiManager.INSTANCE.getApiService();
        // A null cursor asks for the first page: 10 feeds and more to come; the next page from its
        // cursor has the remaining 4 and ends the feed, 14 in all.
        VideoListResponse first = await(api.getSlideList(null).map(new ResponseFunction<>()));
        assertEquals(10, first.getFeeds().size());
        assertTrue(first.hasMore());
        assertNotNull(first.getFeeds().get(0).getAuthor());

        VideoListResponse last = await(api.getSlideList(first.getCursor()).map(new ResponseFunction<>()));
        assertEquals(4, last.getFeeds().size());
        assertFalse(last.hasMore());
    }

    /** An unknown service token gets HTTP 401 (the app's refresh cue); the pass token gives a new one. */
    @Test
    public void staleTokenIs401AndPassTokenRefreshes() {
        MiddleWareLoginResponse login = login();
        ApiManager.setApiParamsFunc(() -> signedIn("solar.api_st=stale"));
        ApiManager.INSTANCE.resetApiService();
        // A failure is expected here, so the errors are read instead of using await; the
        // HttpException may come wrapped, hence its cause is taken when there is one.
        Throwable error = AppHost.await(ApiManager.INSTANCE.getApiService().getUserProfile("1002")).errors().get(0);
        Throwable cause = error.getCause() != null ? error.getCause() : error;
        assertEquals(401, ((HttpException) cause).code());

        // The id service is rebuilt with the pass token as its Cookie, and refreshToken yields a
        // new service token.
        ApiManager.setIdParamsFunc(() -> signedIn("passToken=" + login.getPassToken()));
        ApiManager.INSTANCE.resetIdApiService();
        MiddleWareLoginResponse refreshed = await(ApiManager.INSTANCE.getIdApiService()
                .refreshToken("solar.api").map(new ResponseFunction<>()));
        ApiManager.setApiParamsFunc(() -> signedIn("solar.api_st=" + refreshed.getSidSt()));
        ApiManager.INSTANCE.resetApiService();
        ProfileApiResponse profile = await(ApiManager.INSTANCE.getApiService().getUserProfile("1002")
                .map(new ResponseFunction<>()));
        // The profile is only reachable because the refreshed service token is accepted where the
        // stale one got 401.
        assertTrue(profile.getUser().getRelation().isFollowing());
    }
}
