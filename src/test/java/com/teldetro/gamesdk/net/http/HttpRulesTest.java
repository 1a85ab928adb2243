package com.teldetro.gamesdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.teldetro.gamesdk.net.model.BaseData;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.net.service.BaseService;
import com.telrirex.SdkTestBase;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.SdkServer;

/** The request layer's rules, through NofHttpUtils' builders, the OkHttp interceptors and the callbacks. */
public class HttpRulesTest extends SdkTestBase {

    @Test
    public void encryptedRoundTripBackupRetryAndBusinessError() throws Exception {
        sServer.setConfig("/v2022/backup_domain", JsonParser.parseString("{\"domains\":{\"127.0.0.1\":[\"https://sdkapi2.example\"]}}"));
        launch();
        waitFor("the backup list from backup_domain", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BaseService.getUrlList(sServer.getUrl()).isEmpty();
            }
        });
        sServer.addAccount("roundtrip", "secret1", null);

        LoginInfoBean login = (LoginInfoBean) send(NofHttpUtils.getInstance().postV2().setEncrypt(true)
                .url("https://sdkapi.example/v2022/login").addParams("uname", "roundtrip")
                .addParams("pwd", "secret1").addParams("type", "1").build(), LoginInfoBean.class);
        assertEquals(0, login.getErrorCode());
        assertEquals("roundtrip", login.getData().getUname());
        SdkServer.Request seen = sServer.requests("/v2022/login").get(0);
        assertTrue("the server got the form encrypted", seen.encrypted);
        assertEquals("secret1", seen.params.get("pwd"));
        String session = login.getSessionId();

        sServer.wrongRequestId("/v2022/user_info");
        LoginInfoBean info = (LoginInfoBean) send(userInfo(session), LoginInfoBean.class);
        assertEquals("roundtrip", info.getData().getUname());
        List<SdkServer.Request> sent = sServer.requests("/v2022/user_info");
        assertEquals("a wrong request_id re-sends to the backup", 2, sent.size());
        assertEquals(sent.get(0).params.get("request_id"), sent.get(1).params.get("request_id"));

        send(NofHttpUtils.getInstance().postV2().setEncrypt(true).url("https://sdkapi.example/v2022/log_out")
                .addParams("sessionid", session).build(), BaseDataV2.class);
        LoginInfoBean expired = (LoginInfoBean) send(userInfo(session), LoginInfoBean.class);
        assertEquals(SdkServer.SESSION_EXPIRED, expired.getErrorCode());
        assertEquals("a matching request_id is not re-sent", 3, sServer.requests("/v2022/user_info").size());
        waitForDialogWith("登录过期，请重新登录");
    }

    @Test
    public void unparsableAnswerGivesMinus306() throws Exception {
        final int[] code = {0};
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
        assertEquals(-306, send(NofHttpUtils.getInstance().postV2().url("https://sdkapi.example/files/agreement.html").build(),
                BaseDataV2.class));
    }

    private static NofHttpRequest userInfo(String session) {
        return NofHttpUtils.getInstance().postV2().setEncrypt(true).url("https://sdkapi.example/v2022/user_info")
                .addParams("sessionid", session).build();
    }

    /** Sends and waits for the answer: the bean, or the error code. */
    private static <T extends BaseDataV2> Object send(NofHttpRequest request, Class<T> type) throws Exception {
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
