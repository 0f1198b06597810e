package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.waitFor;

import com.android.volley.Request;
import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import model.req.AddWhitelistReqParam;
import model.req.BaseReqParam;
import model.req.GetChildGpsReqParam;
import model.req.GetFenceSettingReqParam;
import model.req.RegisterReqParam;
import model.req.UploadPicReqParam;
import model.resp.BaseRespParam;
import model.resp.GetChildGpsRespParam;
import model.resp.GetFenceSettingRespParam;
import model.resp.LoginRespParam;
import model.resp.UploadPicRespParam;
import server.StandInServer;
import util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class FastReqGeneratorTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** Sends the request as BaseActivity does and waits for its one answer. */
    private static <T extends BaseRespParam> Answer<T> send(BaseReqParam req, Class<T> cls, String method) {
        final Answer<T> answer = new Answer<>();
        FastReqGenerator<T> generator = new FastReqGenerator<>();
        FastReqListener<T> listener = answer.listener();
        Request<T> request = method.equals("GET") ? generator.genGetRequest(req, cls, listener)
                : method.equals("PUT") ? generator.genPutRequest(req, cls, listener) : generator.genPostRequest(req, cls, listener);
        RequestManager.getInstance().addRequest(request, answer);
        waitFor(() -> answer.done);
        return answer;
    }

    private static void token(String token) {
        SharedPreferencesUtil.setParam(RuntimeEnvironment.getApplication(), "auth_token", token);
    }

    @Test
    public void tokenPicksTheUserAndRefusalsReachOnFail() {
        assertEquals("请先登录", send(new GetFenceSettingReqParam(), GetFenceSettingRespParam.class, "GET").error);
        token("token-parent");
        assertEquals(2, send(new GetFenceSettingReqParam(), GetFenceSettingRespParam.class, "GET").response.data.size());
        assertEquals("密码错误", send(new RegisterReqParam("13800000001", "wrong", null, 1, "1.0"), LoginRespParam.class, "GET").error);
    }

    @Test
    public void bodiesAreFormsWithoutNullsOrJsonWhenTheModelHasNoFields() {
        token("token-parent");
        assertEquals(2, send(new GetChildGpsReqParam(new String[]{"child-1", "child-2"}), GetChildGpsRespParam.class, "POST").response.data.size());
        int numbers = server.records("/api/whitelist").size();
        assertNull(send(new AddWhitelistReqParam("1"), BaseRespParam.class, "PUT").error);
        assertEquals("1", server.object("/api/whitelist").get("flag"));
        assertEquals(numbers, server.records("/api/whitelist").size());
    }

    @Test
    public void unreadableAnswerGivesReadableText() {
        BaseReqParam picture = new BaseReqParam();
        picture.path = "/upload/picture.png";
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_parse_error),
                send(picture, BaseRespParam.class, "GET").error);
    }

    @Test
    public void uploadPostsTheFileAndAnswersItsPath() throws IOException {
        token("token-parent");
        File file = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        final Answer<UploadPicRespParam> answer = new Answer<>();
        new FastReqGenerator<UploadPicRespParam>().runUploadRequest(new UploadPicReqParam(file), UploadPicRespParam.class, answer.listener());
        waitFor(() -> answer.done);
        assertEquals(1, server.records("/api/image").size());
        assertEquals(String.valueOf(server.records("/api/image").get(0).get("imagePath")), answer.response.data.getImagePath());
    }

    private static class Answer<T> {
        volatile boolean done;
        T response;
        String error;

        FastReqListener<T> listener() {
            return new FastReqListener<T>() {
                @Override
                public void onSuccess(T r) {
                    response = r;
                    done = true;
                }

                @Override
                public void onFail(String e) {
                    error = e;
                    done = true;
                }
            };
        }
    }
}
