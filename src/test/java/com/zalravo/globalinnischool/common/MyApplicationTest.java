/*
 * Checks the HTTP client that the running Application hands out, against the stub server started
 * before each test. A correct password yields error code 0 and a non-empty token. Wrong passwords
 * fail with an HttpException whose body carries code 1200 and a failure count that rises with each
 * try. An unknown token fails with code 1101. Error bodies are decoded by the app's own Retrofit
 * converter, so the assertions read the server's JSON as the app's models would.
 */
package com.zalravo.globalinnischool.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.common.network.model.Device;
import com.zalravo.globalinnischool.login.model.LoginRequest;
import com.zalravo.globalinnischool.login.model.LoginResponse;
import com.zalravo.globalinnischool.profile.model.MemberResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Annotation;

import retrofit2.HttpException;

/**
 * The application that the manifest names hands out the HttpService, whose calls reach the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private MyApplication app;

    @Before
    public void setUp() {
        // The stub server is started before the application is fetched, so that the HttpService
        // calls in each test reach it.
        TestSupport.server();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a login body for the seeded member with a fixed Android device, so only the password
     * differs between the tests.
     */
    private LoginRequest login(String password) {
        Device device = new Device();
        device.setType("ANDROID");
        device.setName("test");
        device.setId("device-1");
        LoginRequest request = new LoginRequest();
        request.setUserId(TestSupport.USER);
        request.setPassword(password);
        request.setDevice(device);
        return request;
    }

    /**
     * An HttpException holds the raw error body; converting it with the app's own Retrofit
     * converter for the given type yields the same model a successful call returns, including its
     * meta block.
     */
    private <T> T errorBody(HttpException e, Class<T> type) throws Exception {
        return app.getRetrofit().<T>responseBodyConverter(type, new Annotation[0]).convert(e.response().errorBody());
    }

    @Test
    public void signInReturnsATokenForASeededMember() {
        LoginResponse response = app.getHttpService().requestLogin(login(TestSupport.PASSWORD)).toBlocking().first();

        assertEquals(0, response.getMeta().getErrCode());
        assertFalse(response.getLoginData().getToken().isEmpty());
    }

    @Test
    public void wrongPasswordCountsTheFailures() throws Exception {
        // Two tries in a row: the failure count in the error meta must read 1 and then 2, so the
        // server keeps the count across separate requests within one test.
        for (int attempt = 1; attempt <= 2; attempt++) {
            try {
                app.getHttpService().requestLogin(login("wrong")).toBlocking().first();
                fail("a wrong password must be refused");
            } catch (HttpException e) {
                LoginResponse error = errorBody(e, LoginResponse.class);
                assertEquals(1200, error.getMeta().getErrCode());
                assertEquals(Integer.valueOf(attempt), error.getMeta().getData().getFailCount());
            }
        }
    }

    @Test
    public void badTokenIsRefused() throws Exception {
        try {
            app.getHttpService().requestProfile("no-such-token").toBlocking().first();
            fail("a bad token must be refused");
        } catch (HttpException e) {
            assertEquals(1101, errorBody(e, MemberResponse.class).getMeta().getErrCode());
            // Besides the body's code, the HTTP status itself must signal a client or server
            // error, since a refusal with status 200 would not raise an HttpException at all.
            assertTrue(e.code() >= 400);
        }
    }
}
