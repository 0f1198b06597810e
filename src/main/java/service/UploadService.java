/*
 * Uploads one log file to a fixed server endpoint as a multipart form post each time the service
 * is started with an intent. IntentService hands each intent to onHandleIntent on its worker
 * thread, one at a time, so the blocking network call runs off the main thread. onCreate and
 * onDestroy only log the service lifecycle.
 */
package service;

import android.app.IntentService;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import util.FunctionUtil;

public class UploadService extends IntentService {

    /**
     * The class's fully qualified name is passed to IntentService, which uses it to name the
     * worker thread.
     */
    private static final String SERVICE_NAME = UploadService.class.getName();

    public UploadService() {
        super(SERVICE_NAME);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("UploadService--->onCreate...");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d("UploadService--->onHandleIntent...");
        OkHttpClient client;

        try {
            String uploadUrl = "http://192.168.0.102:5000/todo/api/v1.0/upload";
            File uploadFile = FunctionUtil.getSaveFile("JKTEXCEPTION.LOG");
            MultipartBuilder multipartBuilder = new MultipartBuilder()
                    .type(MultipartBuilder.FORM);
            // The file is sent under the form field "file", with its own name and no media type on
            // the part.
            multipartBuilder.addFormDataPart("file", uploadFile.getName(), RequestBody.create(null, uploadFile));
            RequestBody requestBody = multipartBuilder.build();
            Request.Builder builder = new Request.Builder()
                    .url(uploadUrl)
                    .post(requestBody);
            Request okRequest = builder.build();
            client = new OkHttpClient();

            // execute() blocks until the server answers; network or I/O failures land in the catch
            // below and are only printed.
            Response response = client.newCall(okRequest).execute();
            Logger.d("UploadService--->" + response.message());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("UploadService--->onDestroy...");
    }
}
