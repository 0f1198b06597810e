/*
 * Turns request models into network calls and hands each parsed answer to a FastReqListener. The
 * four gen methods only choose the HTTP method for gen, which builds an uncached Volley request
 * with a 10-second timeout and no retry; the caller must still add it to a queue. runUploadRequest
 * instead sends a multipart POST through OkHttp at once and posts the outcome to the main thread.
 * Both paths end in deliver, which reports success only when result is 1, and every failure
 * reaches onFail as display text.
 */
package net;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evderen.App;
import com.evderen.R;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import model.req.BaseReqParam;
import model.resp.BaseRespParam;

/**
 * Builds the Volley request of a request model: URL = base URL + path, the head as headers, GET and
 * DELETE fields in the query, POST and PUT fields as a form, or the object map as a JSON body when
 * the model has no string map. The JSON answer is parsed into the response class.
 */
public class FastReqGenerator<T extends BaseRespParam> {

    /**
     * One shared Gson serves both parse paths; Gson is thread-safe, which matters because Volley
     * parses on a worker thread and OkHttp calls back on its own thread.
     */
    private static final Gson gson = new Gson();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public Request<T> genGetRequest(BaseReqParam req, Class<T> cls, FastReqListener<T> listener) {
        return gen(Request.Method.GET, req, cls, listener);
    }

    public Request<T> genPostRequest(BaseReqParam req, Class<T> cls, FastReqListener<T> listener) {
        return gen(Request.Method.POST, req, cls, listener);
    }

    public Request<T> genPutRequest(BaseReqParam req, Class<T> cls, FastReqListener<T> listener) {
        return gen(Request.Method.PUT, req, cls, listener);
    }

    public Request<T> genDeleteRequest(BaseReqParam req, Class<T> cls, FastReqListener<T> listener) {
        return gen(Request.Method.DELETE, req, cls, listener);
    }

    /**
     * 上传文件：multipart POST，回调在主线程
     */
    public void runUploadRequest(BaseReqParam req, final Class<T> cls, final FastReqListener<T> listener) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        // Null values are dropped because a form part needs a value. The text fields are added
        // before the file parts.
        for (Map.Entry<String, String> field : withoutNulls(req.exportAsDictionary()).entrySet()) {
            builder.addFormDataPart(field.getKey(), field.getValue());
        }
        for (Map.Entry<String, File> file : req.exportAsDictFile().entrySet()) {
            builder.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
        }
        com.squareup.okhttp.Request.Builder request = new com.squareup.okhttp.Request.Builder()
                .url(baseUrl() + req.path).post(builder.build());
        for (Map.Entry<String, String> header : req.head.exportAsDictionary().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // Bound to the main looper, so the listener is called on the main thread whichever thread
        // started the upload.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A new client for each upload, using OkHttp's own timeouts rather than the policy set in
        // gen; enqueue returns at once.
        new OkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                post(null, errorText(null));
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) {
                // Every HTTP status is parsed alike: a body that is not JSON lands in the catch,
                // while a JSON error body goes on to deliver.
                try {
                    post(gson.fromJson(response.body().string(), cls), null);
                } catch (Exception e) {
                    post(null, App.getInstance().getString(R.string.net_parse_error));
                }
            }

            // Both outcomes pass through here. A non-null answer wins, and error is then ignored.
            private void post(final T answer, final String error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) {
                            deliver(answer, listener);
                        } else {
                            listener.onFail(error);
                        }
                    }
                });
            }
        });
    }

    private Request<T> gen(int method, final BaseReqParam req, final Class<T> cls, final FastReqListener<T> listener) {
        Map<String, String> dictionary = req.exportAsDictionary();
        // An empty map stays non-null, so it still selects form encoding over JSON.
        final Map<String, String> fields = dictionary == null ? null : withoutNulls(dictionary);
        String url = baseUrl() + req.path;
        // Only GET and DELETE put the fields in the URL. For example, path "list?page=1" with
        // field size=10 becomes "list?page=1&size=10".
        if ((method == Request.Method.GET || method == Request.Method.DELETE) && fields != null && !fields.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query(fields);
        }
        Request<T> request = new Request<T>(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(errorText(error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return req.head.exportAsDictionary();
            }

            @Override
            protected Map<String, String> getParams() {
                return fields;
            }

            @Override
            public String getBodyContentType() {
                return fields == null ? "application/json; charset=UTF-8" : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The object map is serialized at send time. Volley sends no body for GET or
                // DELETE, so this only takes effect for POST and PUT.
                return fields == null ? gson.toJson(req.exportAsDictObject()).getBytes(UTF8) : super.getBody();
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Headers are ignored and no cache entry is passed. A body that does not fit
                    // cls becomes a ParseError.
                    return Response.success(gson.fromJson(new String(response.data, UTF8), cls), null);
                } catch (RuntimeException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                deliver(response, listener);
            }
        };
        // The policy gives a 10000 ms timeout and 0 retries; the backoff of 1 has no effect
        // without retries.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        return request;
    }

    /**
     * Result 1 is success. Otherwise the server's message is shown, or a generic refusal text when
     * the answer or its message is null or empty; for example, result 0 with message "x" gives
     * onFail("x").
     */
    private void deliver(T response, FastReqListener<T> listener) {
        if (response != null && response.result == 1) {
            listener.onSuccess(response);
        } else if (response == null || android.text.TextUtils.isEmpty(response.message)) {
            listener.onFail(App.getInstance().getString(R.string.net_request_refused));
        } else {
            listener.onFail(response.message);
        }
    }

    /**
     * ParseError is tested first, since it can carry a networkResponse and would otherwise be
     * reported as a server error.
     */
    private static String errorText(VolleyError error) {
        if (error instanceof ParseError) {
            return App.getInstance().getString(R.string.net_parse_error);
        }
        if (error != null && error.networkResponse != null) {
            // Any other error with an HTTP reply shows its status code, such as 404. Having no
            // reply at all, as on a timeout, gives the connect-error text.
            return App.getInstance().getString(R.string.net_server_error, error.networkResponse.statusCode);
        }
        return App.getInstance().getString(R.string.net_connect_error);
    }

    private static String baseUrl() {
        return App.getInstance().getString(R.string.api_base_url);
    }

    private static Map<String, String> withoutNulls(Map<String, String> fields) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                result.put(field.getKey(), field.getValue());
            }
        }
        return result;
    }

    private static String query(Map<String, String> fields) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // Keys and values are URL-encoded as UTF-8 and joined with "&". HashMap iteration
                // order is not fixed, so neither is the parameter order.
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
