/*
 * Exercises how SssHttpClientImpl routes replies to the callbacks, using a Reply collector. The
 * cases are a normal answer, a server error code with its message, an answer with no Code, and a
 * port that refuses connections. The last two tests redirect the client through the server.url
 * system property.
 */
package com.valrarix.demo.httputils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.valrarix.demo.baseutils.bean.ClientUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import testsupport.TestServer;
import testsupport.TestServer.Reply;

@RunWith(RobolectricTestRunner.class)
public class SssHttpClientImplTest {

    @Test
    public void replyReachesOnReceiveData() {
        TestServer.login("13700000001");
        Reply r = new Reply();
        SssHttpClientImpl.getInstance().getPersonalMessage(r);
        // await blocks until a callback fires, so the Reply fields are read only after the request
        // has completed.
        r.await();
        assertEquals(0, r.code);
        assertEquals("13700000001", new Gson().fromJson(r.data, ClientUser.class).getAccount());
    }

    @Test
    public void serverErrorReachesOnReceiveErrorWithItsMessage() {
        TestServer.login("13700000002");
        Reply r = new Reply();
        SssHttpClientImpl.getInstance().login("13700000002", "wrong-pwd", "test", r);
        r.await();
        // A refusal by the server is not a connection failure: failed stays false, and the code 2
        // and its message reach the callback.
        assertFalse(r.failed);
        assertEquals(2, r.code);
        assertEquals("密码错误", r.msg);
    }

    @Test
    public void replyWithoutCodeReachesOnReceiveError() {
        // The weather service answers JSON that has no Code.
        System.setProperty("server.url", "http://127.0.0.1:" + TestServer.get().port() + "/weather?");
        try {
            Reply r = new Reply();
            SssHttpClientImpl.getInstance().getAllFriends(r);
            r.await();
            assertFalse(r.failed);
            // A reply without Code arrives with code -1 instead of being treated as a failed
            // connection.
            assertEquals(-1, r.code);
        } finally {
            // Runs whether or not the assertions pass, handing back to TestServer.get() so the
            // changed server.url is not left for later tests.
            TestServer.get();
        }
    }

    @Test
    public void serverDownReachesOnConnectServerFailed() throws Exception {
        // Binding port 0 picks a free port, and closing it at once leaves a port where connections
        // are refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        System.setProperty("server.url", "http://127.0.0.1:" + closedPort + "/");
        try {
            Reply r = new Reply();
            SssHttpClientImpl.getInstance().getAllFriends(r);
            r.await();
            assertTrue(r.failed);
        } finally {
            TestServer.get();
        }
    }
}
