package com.ms.chebixia.shop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.user.UserInfo;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import server.Server;
import server.Store;

/**
 * Shared test helper: the backend stand-in (stubs/server) in-process, a logged-in user, and
 * waiting for async replies under Robolectric's paused main looper.
 * The build gives the tests shop.server.url with a free port; start() serves there (or on a free
 * port, setting the property, when it is missing). Call start() in @Before, before anything reads
 * ServerUrl, and stop() in @After: each test then has a fresh store, and the port is free again.
 * (A stand-in started on the port takes it over from an earlier one of this process.)
 */
public final class TestBackend {

    private static Server sServer;

    private TestBackend() {
    }

    /** A new stand-in with a fresh store; it takes the port over from an earlier one. */
    public static synchronized Server start() throws IOException {
        String url = System.getProperty(ServerUrl.BASE_URL_PROPERTY);
        sServer = new Server(new Store()).start(url == null ? 0 : URI.create(url).getPort());
        if (url == null) {
            System.setProperty(ServerUrl.BASE_URL_PROPERTY, sServer.baseUrl());
        }
        if (!sServer.baseUrl().equals(ServerUrl.getBaseUrlPath())) {
            throw new IllegalStateException("ServerUrl points at " + ServerUrl.getBaseUrlPath()
                    + ", not at the stand-in on " + sServer.baseUrl());
        }
        return sServer;
    }

    /** Stops the stand-in, if one runs. */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    /** Logs the number in on the running stand-in and in the app, as a login reply would. */
    public static synchronized UserInfo login(String mobilenum) throws IOException {
        JSONObject user = (sServer != null ? sServer : start()).store().login(mobilenum);
        UserInfo userInfo = JSON.parseObject(user.toJSONString(), UserInfo.class);
        TApplication.getInstance().setUserInfo(userInfo);
        return userInfo;
    }

    /** Idles the main looper until done holds, for at most 30 s (a loaded machine is slow). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply within 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What a task's handler got. */
    public static final class Reply<T> {
        public T bean;
        public int errorCode;
        public String errorMessage;
        public boolean succeeded;
        volatile boolean finished;
    }

    /** Runs the task with doGet and waits for its reply. */
    public static <T> Reply<T> get(BaseHttpTask<T> task) {
        final Reply<T> reply = new Reply<>();
        task.setCallBack(new IHttpResponseHandler<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, T bean) {
                reply.succeeded = true;
                reply.bean = bean;
            }

            @Override
            public void onError(int errorCode, String errorContent) {
                reply.errorCode = errorCode;
                reply.errorMessage = errorContent;
            }

            @Override
            public void onFinish() {
                reply.finished = true;
            }
        });
        task.doGet(TApplication.getInstance());
        await(() -> reply.finished);
        return reply;
    }
}
