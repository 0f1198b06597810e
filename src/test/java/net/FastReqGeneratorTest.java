/*
 * Checks that a GET request built by FastReqGenerator, aimed at a picture path whose answer can't
 * be read as a response, reaches the listener's onFail with the app's net_parse_error text.
 */
package net;

import static org.junit.Assert.assertEquals;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.waitFor;

import com.android.volley.Request;
import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.req.BaseReqParam;
import model.resp.BaseRespParam;

@RunWith(RobolectricTestRunner.class)
public class FastReqGeneratorTest {

    @Test
    public void unreadableAnswerGivesReadableText() {
        // server() resets the records and the saved preferences, so no earlier test's token or
        // data shapes this request.
        server();
        BaseReqParam picture = new BaseReqParam();
        picture.path = "/upload/picture.png";
        // A one-slot array lets the anonymous listener hand its result back; null means no
        // callback yet, which is what waitFor polls for.
        final String[] error = new String[1];
        Request<BaseRespParam> request = new FastReqGenerator<BaseRespParam>().genGetRequest(picture, BaseRespParam.class,
                new FastReqListener<BaseRespParam>() {
                    @Override
                    public void onSuccess(BaseRespParam r) {
                        // A success is recorded as a visible text, so the assertion below fails
                        // with a readable value instead of waiting out the timeout.
                        error[0] = "answered";
                    }

                    @Override
                    public void onFail(String e) {
                        error[0] = e;
                    }
                });
        // sent as BaseActivity sends it
        RequestManager.getInstance().addRequest(request, this);
        // Volley posts its callbacks to the main looper, so waitFor has to run that looper;
        // without it the listener is never called.
        waitFor(() -> error[0] != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_parse_error), error[0]);
    }
}
