package com.zalravo.globalinnischool.fcm;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.MemberState;
import stubserver.Request;
import stubserver.StubServer;

/** The token upload: the main screen's start sends the Firebase token, and the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    /**
     * Puts a token where Firebase keeps the one it registered (its "com.google.android.gms.appid"
     * store, keyed by sender id and scope "*"), as after a registration with Google's servers.
     */
    private static void firebaseHolds(String token) {
        FirebaseInstanceId.getInstance();
        TestSupport.context().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|100000000001|*", "{\"token\":\"" + token + "\",\"appVersion\":\"45\",\"timestamp\":"
                        + System.currentTimeMillis() + "}")
                .commit();
    }

    @Test
    public void theMainScreenSendsTheFirebaseTokenAndTheServerKeepsIt() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
        firebaseHolds("fcm-token-kim01");

        Robolectric.buildActivity(MainActivity.class, new Intent(TestSupport.context(), MainActivity.class)).setup();
        TestSupport.settle();

        Request put = server.store().lastRequest("PUT", "/membership/member/push");
        JsonObject body = put.json();
        assertEquals("fcm-token-kim01", body.get("token").getAsString());
        assertEquals(200, put.status());
        assertEquals("fcm-token-kim01", server.store().state(MemberState.class).pushToken(1));
    }
}
