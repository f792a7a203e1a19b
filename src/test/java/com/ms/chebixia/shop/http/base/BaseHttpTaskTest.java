package com.ms.chebixia.shop.http.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.entity.other.BaiduGPSEntity;
import com.ms.chebixia.shop.http.entity.user.UserCenterData;
import com.ms.chebixia.shop.http.entity.user.UserInfo;
import com.ms.chebixia.shop.http.task.other.GetLocConvertTask;
import com.ms.chebixia.shop.http.task.other.UploadImageTask;
import com.ms.chebixia.shop.http.task.user.GetSendCodeTask;
import com.ms.chebixia.shop.http.task.user.GetUserCenterDataTask;
import com.ms.chebixia.shop.http.task.user.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.Server;

/**
 * The HTTP core (BaseHttpTask, BaseRequest, the envelope and its encryption) and the start's
 * tasks, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpTaskTest {

    private Server mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** A task whose url is given, parsing its data as the type says. */
    private static <T> BaseHttpTask<T> taskFor(final String url, Class<?> bean, int type) {
        // parserJson returns null here, yet the list test gets a two-element list, so the bean it
        // checks is built from the class and type given to setBeanClass, not from this method.
        BaseHttpTask<T> task = new BaseHttpTask<T>() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public T parserJson(String jsonStr) {
                return null;
            }
        };
        task.setBeanClass(bean, type);
        return task;
    }

    @Test
    public void loginWithAWrongCodeGivesItsError() {
        TestBackend.Reply<String> sent = TestBackend.get(new GetSendCodeTask("13800000001"));
        assertTrue(sent.succeeded);
        assertNull(sent.bean);
        String code = mServer.store().codeFor("13800000001");

        // Picks a code that differs from the issued one: if the store issued "0000", "1111" is
        // sent, otherwise "0000", so the login is always wrong.
        LoginTask wrong = new LoginTask("13800000001", code.equals("0000") ? "1111" : "0000", "", "");
        wrong.setBeanClass(UserInfo.class);
        TestBackend.Reply<UserInfo> refused = TestBackend.get(wrong);
        assertFalse(refused.succeeded);
        // The server's error code and message are expected to reach the handler unchanged.
        assertEquals(1, refused.errorCode);
        assertEquals("验证码错误", refused.errorMessage);
    }

    @Test
    public void listReplyIsParsedAsArray() {
        // Adds a route that turns the comma-separated names parameter into users: "a,b" gives two
        // users named a and b, so the reply's data is a JSON array that TYPE_ARRAY parses into
        // UserInfo elements in order.
        mServer.on(ServerUrl.getBaseUrlPath() + "test/list", req -> {
            List<UserInfo> users = new ArrayList<>();
            for (String name : req.param("names").split(",")) {
                UserInfo user = new UserInfo();
                user.setName(name);
                users.add(user);
            }
            return users;
        });
        BaseHttpTask<List<UserInfo>> task = taskFor(ServerUrl.getBaseUrlPath() + "test/list?names=a,b",
                UserInfo.class, BaseHttpTask.TYPE_ARRAY);
        List<UserInfo> users = TestBackend.get(task).bean;
        assertEquals(2, users.size());
        assertEquals("b", users.get(1).getName());
    }

    @Test
    public void unknownTokenWhileLoggedInLogsOutOnce() throws Exception {
        TestBackend.login("13800000003");
        // Logging the same number in again on the store alone leaves the app holding the token of
        // the first login, which the test expects the server to refuse with code 999.
        mServer.store().login("13800000003");
        final int[] logouts = {0};
        // Counts user_logout_success broadcasts on the app's local broadcast manager.
        LocalBroadcastManager.getInstance(TApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logouts[0]++;
            }
        }, new IntentFilter("user_logout_success"));

        // Both requests get 999, but only the first finds the app logged in, so exactly one logout
        // broadcast is expected.
        for (int i = 0; i < 2; i++) {
            GetUserCenterDataTask task = new GetUserCenterDataTask();
            task.setBeanClass(UserCenterData.class);
            TestBackend.Reply<UserCenterData> reply = TestBackend.get(task);
            assertEquals(999, reply.errorCode);
        }
        assertFalse(TApplication.getInstance().isUserLogin());
        assertEquals(1, logouts[0]);
    }

    @Test
    public void plainBodyParsesAsBaiduAndGives400Otherwise() {
        // TYPE_BAIDU parses a plain body without the envelope; each coordinate of the result must
        // lie within 0.001 of the expected point.
        GetLocConvertTask convert = new GetLocConvertTask(106.7, 26.58);
        convert.setBeanClass(BaiduGPSEntity.class, BaseHttpTask.TYPE_BAIDU);
        BaiduGPSEntity point = TestBackend.get(convert).bean;
        assertEquals(106.7065, point.getLon(), 0.001);
        assertEquals(26.5862, point.getLat(), 0.001);

        // The same URL with TYPE_OBJ expects the envelope, and the test expects that reply to fail
        // with error code 400.
        TestBackend.Reply<Object> reply = TestBackend.get(
                taskFor(ServerUrl.URL_LOC_CONVERT, Object.class, BaseHttpTask.TYPE_OBJ));
        assertFalse(reply.succeeded);
        assertEquals(400, reply.errorCode);
    }

    @Test
    public void uploadedPictureIsServedBack() throws Exception {
        TestBackend.login("13800000004");
        File picture = File.createTempFile("picture", ".jpg");
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 0, 1, 2, (byte) 0xff, (byte) 0xd9};
        Files.write(picture.toPath(), bytes);
        final String[] url = {null};
        // Both listener paths set url[0], so the wait also ends on failure; the error text then
        // fails as a URL instead of hanging the test.
        new UploadImageTask(new UploadImageTask.UpLoadImageListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                url[0] = result;
            }

            @Override
            public void onError(String error) {
                url[0] = "error " + error;
            }
        }).httpRequestQiNiuUploadImageTask(picture.getPath(), TApplication.getInstance(), false);
        TestBackend.await(() -> url[0] != null);
        // The URL the upload reported must serve back exactly the seven bytes written.
        try (InputStream in = new URL(url[0]).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void httpFailureGivesItsStatus() {
        // For an unknown path the HTTP status itself, 404, becomes the error code, with a non-null
        // message.
        TestBackend.Reply<Object> reply = TestBackend.get(
                taskFor(ServerUrl.getBaseUrlPath() + "no/such/path", Object.class, BaseHttpTask.TYPE_OBJ));
        assertFalse(reply.succeeded);
        assertEquals(404, reply.errorCode);
        assertNotNull(reply.errorMessage);
    }
}
