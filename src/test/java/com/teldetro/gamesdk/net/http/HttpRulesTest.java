/*
 * Exercises the SDK's request layer against the stub server: requests are built with NofHttpUtils,
 * sent through its OkHttp stack and answered through the callbacks. The send helper turns a
 * callback into a blocking call that yields either the parsed bean or the integer error code, so
 * each test can assert on either. One test serves a cut-off answer from its own socket. Another
 * checks that a toast from a thread with no looper does not block that thread.
 */
package com.teldetro.gamesdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonParser;
import com.landebex.boom.BoomRequest;
import com.landebex.boomhttp.DefaultBoomAdapter;
import com.teldetro.gamesdk.net.model.BaseData;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.net.service.BaseService;
import com.teldetro.gamesdk.okhttp3.OkHttpEncryptManger;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.telrirex.SdkTestBase;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.SdkServer;

/** The request layer's rules, through NofHttpUtils' builders, the OkHttp interceptors and the callbacks. */
public class HttpRulesTest extends SdkTestBase {

    @Test
    public void encryptedRoundTripBackupRetryAndBusinessError() throws Exception {
        // The backup_domain answer maps the stub server's host to one backup address, which later
        // retries use.
        sServer.setConfig("/v2022/backup_domain", JsonParser.parseString("{\"domains\":{\"127.0.0.1\":[\"https://sdkapi2.example\"]}}"));
        launch();
        // The wait ends once the backup list for the stub server's URL has been filled from that
        // answer, which must happen before a retry can use it.
        waitFor("the backup list from backup_domain", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BaseService.getUrlList(sServer.getUrl()).isEmpty();
            }
        });
        sServer.addAccount("roundtrip", "secret1", null);

        // With setEncrypt the form goes out encrypted; the server records that fact along with the
        // decoded password.
        LoginInfoBean login = (LoginInfoBean) send(NofHttpUtils.getInstance().postV2().setEncrypt(true)
                .url("https://sdkapi.example/v2022/login").addParams("uname", "roundtrip")
                .addParams("pwd", "secret1").addParams("type", "1").build(), LoginInfoBean.class);
        assertEquals(0, login.getErrorCode());
        assertEquals("roundtrip", login.getData().getUname());
        SdkServer.Request seen = sServer.requests("/v2022/login").get(0);
        assertTrue("the server got the form encrypted", seen.encrypted);
        assertEquals("secret1", seen.params.get("pwd"));
        // The session ID from login is used by every later request in this test.
        String session = login.getSessionId();

        // The server answers the next user_info with a request_id that does not match the one
        // sent, so the client re-sends to the backup with the same request_id, and the retried
        // answer still parses.
        sServer.wrongRequestId("/v2022/user_info");
        LoginInfoBean info = (LoginInfoBean) send(userInfo(session), LoginInfoBean.class);
        assertEquals("roundtrip", info.getData().getUname());
        List<SdkServer.Request> sent = sServer.requests("/v2022/user_info");
        assertEquals("a wrong request_id re-sends to the backup", 2, sent.size());
        assertEquals(sent.get(0).params.get("request_id"), sent.get(1).params.get("request_id"));

        send(NofHttpUtils.getInstance().postV2().setEncrypt(true).url("https://sdkapi.example/v2022/log_out")
                .addParams("sessionid", session).build(), BaseDataV2.class);
        // After log_out the session is gone, so user_info returns SESSION_EXPIRED as its error
        // code.
        LoginInfoBean expired = (LoginInfoBean) send(userInfo(session), LoginInfoBean.class);
        assertEquals(SdkServer.SESSION_EXPIRED, expired.getErrorCode());
        // The third request is the expired one; its request_id matched, so no retry was made and
        // the count rose by only one.
        assertEquals("a matching request_id is not re-sent", 3, sServer.requests("/v2022/user_info").size());
        // An expired session also shows a dialog asking the player to log in again.
        waitForDialogWith("登录过期，请重新登录");
    }

    @Test
    public void unparsableAnswerGivesMinus306() throws Exception {
        // 0 means no answer yet; onNext writes 1, so a success also ends the wait but then fails
        // the assertion.
        final int[] code = {0};
        // An HTML file is not a JSON answer, so the legacy builder's callback gets -306 instead of
        // a bean.
        NofHttpUtils.getInstance().postBASE_URL().url("https://sdkapi.example/files/agreement.html").addDo("notice").build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        code[0] = ret;
                    }

                    @Override
                    protected void onNext(BaseData data) {
                        code[0] = 1;
                    }
                });
        waitFor("the legacy answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code[0] != 0;
            }
        });
        assertEquals(-306, code[0]);
        // The V2 builder gives the same code; send returns it as an Integer, which assertEquals
        // compares with the boxed -306.
        assertEquals(-306, send(NofHttpUtils.getInstance().postV2().url("https://sdkapi.example/files/agreement.html").build(),
                BaseDataV2.class));
    }

    /** A GET sends its parameters in the query. */
    @Test
    public void getSendsItsParameters() throws Exception {
        // A synchronous GET: the parameter string goes into the query, which is where the server
        // reads sessionid from.
        String answer = OkHttpEncryptManger.getInstance().syncExecute(sServer.getUrl() + "/v2022/check_phone",
                OkHttpEncryptManger.GetMethod, "sessionid=s-get");
        assertTrue(answer, answer.contains("errorCode"));
        assertEquals("s-get", sServer.requests("/v2022/check_phone").get(0).params.get("sessionid"));
    }

    /** An event-log answer cut off in its body reaches the error callback. */
    @Test
    public void eventLogAnswerCutOffIsAnError() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // connection.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread() {
            @Override
            public void run() {
                try {
                    Socket socket = server.accept();
                    InputStream in = socket.getInputStream();
                    String head = "";
                    // The request head is read one byte at a time until the blank line that ends
                    // it.
                    while (!head.endsWith("\r\n\r\n")) {
                        head += (char) in.read();
                    }
                    Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                    // The request body is drained, Content-Length bytes or none without that
                    // header, so the client's upload completes before the answer.
                    for (int n = length.find() ? Integer.parseInt(length.group(1)) : 0; n > 0; n--) {
                        in.read();
                    }
                    // The answer claims a 100-byte body but sends only 7 bytes and then closes, so
                    // the client's read ends early.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"code\"".getBytes("UTF-8"));
                    socket.getOutputStream().flush();
                    socket.close();
                    server.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // 0 means no callback yet; a response writes 1 and an error writes its code.
        final int[] code = {0};
        new DefaultBoomAdapter().onRequest("http://127.0.0.1:" + server.getLocalPort() + "/", "v2022/boom_log",
                new JSONObject().put("event", "login"), new BoomRequest.BoomRequestCallBack() {
                    @Override
                    public void onResponse(JSONObject response) {
                        code[0] = 1;
                    }

                    @Override
                    public void onError(int c, String msg) {
                        code[0] = c;
                    }
                });
        waitFor("the event log's callback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code[0] != 0;
            }
        });
        // A body cut short reaches onError with code 201, not onResponse.
        assertEquals(201, code[0]);
    }

    /** A toast from a worker thread without a looper lets the thread go on. */
    @Test
    public void toastFromAWorkerThreadReturns() throws Exception {
        Thread worker = new Thread() {
            @Override
            public void run() {
                // Toasting needs a looper, and this runs on a plain thread that has none.
                ToastUtils.toastShow(RuntimeEnvironment.getApplication(), "下单失败");
            }
        };
        worker.start();
        // The first join gives the worker time to make its call; idling the main looper for 2.5
        // seconds of Robolectric's clock runs anything the toast posted there, and the second join
        // gives the worker time to finish.
        worker.join(1000);
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        worker.join(5000);
        assertFalse("the worker thread goes on", worker.isAlive());
    }

    private static NofHttpRequest userInfo(String session) {
        return NofHttpUtils.getInstance().postV2().setEncrypt(true).url("https://sdkapi.example/v2022/user_info")
                .addParams("sessionid", session).build();
    }

    /** Sends and waits for the answer: the bean, or the error code. */
    private static <T extends BaseDataV2> Object send(NofHttpRequest request, Class<T> type) throws Exception {
        // One slot: null while waiting, then the bean from onNext or the Integer from onError; a
        // null bean from onNext would leave the wait unsatisfied.
        final Object[] result = new Object[1];
        request.execute(new BaseCallback<T>(type) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                result[0] = ret;
            }

            @Override
            protected void onNext(T t) {
                result[0] = t;
            }
        });
        waitFor("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }
}
