/*
 * Sends asynchronous HTTP POST requests through OkHttp and hands each outcome to a ReqEnd callback
 * as a Msg, tagged with the caller's action string. reqApi and reqTick go to doPost with a JSON
 * body, and reqApiMAp goes to doPostFormData with multipart form fields. Both build a client with
 * 5-second timeouts and body-level logging, enqueue the call, and route successes, HTTP error
 * statuses, network failures and unparsable bodies through callBack. callBack delivers the result
 * on the Activity's UI thread when an Activity is given, otherwise on OkHttp's callback thread.
 */
package com.beltenor.huafang.android.net;

import android.app.Activity;

import com.beltenor.common.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class Req {
    /**
     * Prepended to every pApi path, so paths must start with a slash. The system property
     * "huafang.api", read at each call, points it at another server (the stand-in).
     */
    private static final String _Api = System.getProperty("huafang.api", "https://api.service.example/active");
    /**
     * Media type of every doPost body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * In seconds, applied separately to connect, write and read.
     */
    public static final int TIMEOUT = 5;

    /**
     * Exceptions thrown while calling or scheduling the callback are caught and only logged, so a
     * failing handler never propagates into OkHttp's thread.
     */
    private static void callBack(final String pAct, final ReqEnd pCb, final Msg pMsg, Activity pPage) {
        try {
            // Without an Activity the callback runs directly on the OkHttp worker thread and must
            // not touch views. With one, it is posted to the main thread and this method returns
            // before it runs, so exceptions thrown inside run() are not caught by the try here.
            if (pPage == null) {
                pCb.onEnd(pAct, pMsg);
            } else {
                pPage.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pCb.onEnd(pAct, pMsg);
                    }
                });
            }
        } catch (Exception e) {
            Logger.e("HttpUtils reqEnd", e.getLocalizedMessage());
        }
    }

    public static void reqApi(String pApi, String pAct, ReqEnd pCb, String pData, Activity pPage) {
        doPost(System.getProperty("huafang.api", _Api) + pApi, pAct, pCb, pData, pPage);
    }

    /**
     * The map's entries become multipart form parts; a "file" key must hold a File.
     */
    public static void reqApiMAp(String pApi, String pAct, ReqEnd pCb, Map<String, Object> pData, Activity pPage) {
        doPostFormData(System.getProperty("huafang.api", _Api) + pApi, pAct, pCb, pData, pPage);
    }

    public static void reqTick(String pApi, String pAct, ReqEnd pCb, Activity pPage) {
        // Posts an empty JSON body, so the server receives a zero-length request with a JSON
        // content type.
        doPost(System.getProperty("huafang.api", _Api) + pApi, pAct, pCb, "", pPage);
    }

    public static void doPost(final String pUrl, final String pAct, ReqEnd pCb, String pData, final Activity pPage) {
        // Logs the full URL before anything is sent.
        Gen.er(pUrl);
        RequestBody body = RequestBody.create(JSON, pData);
        // A new client is created for every request, then copied into a builder so the timeouts
        // and the logging interceptor apply to this call.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().addHeader("Content-Type", "application/json").url(pUrl).post(body).build();
        OkHttpClient.Builder builder = client.newBuilder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // The client produced by the build() at the end of this chain is discarded; the settings
        // stay on builder, which is built again when the call is enqueued.
        builder.connectTimeout(TIMEOUT, timeUnit).writeTimeout(TIMEOUT, timeUnit).readTimeout(TIMEOUT, timeUnit).build();
        // Level.BODY logs headers and full request and response bodies.
        builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        builder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("HttpUtils.onFailure", "link " + pUrl + " error:" + e.toString());
                // Connection, timeout and other I/O failures map to code -11, carrying the
                // exception message.
                Req.callBack(pAct, pCb, new Msg(-11, "network error:" + e.getMessage()), pPage);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status passes the HTTP status itself as the Msg code (for example
                // 404), and the response is closed here because its body is never read.
                if (!response.isSuccessful()) {
                    Logger.e("HttpUtils.onFailure", "server " + pUrl + " error:" + response.code() + "," + response.message());
                    Req.callBack(pAct, pCb, new Msg(response.code(), "server error:" + response.message()), pPage);
                    response.close();
                    return;
                }
                try {
                    // The body is read in full and parsed by Msg.fromJson. Any exception here, a
                    // null body included, becomes code -10.
                    Msg m2 = Msg.fromJson(response.body().string());
                    Req.callBack(pAct, pCb, m2, pPage);
                } catch (Exception ex) {
                    Req.callBack(pAct, pCb, new Msg(-10, "server resp error:" + response.message(), -10), pPage);
                }
            }
        });
    }

    public static void doPostFormData(final String pUrl, final String pAct, ReqEnd pCb, Map<String, Object> pData, Activity pPage) {
        Gen.er(pUrl);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        // Each entry becomes one form part, and only the key "file" gets file treatment. Its value
        // must be a File or the cast throws before anything is sent. Other values are sent as
        // their toString(), so a null value throws.
        for (Map.Entry<String, Object> stringObjectEntry : pData.entrySet()) {
            String key = stringObjectEntry.getKey();
            Object value = stringObjectEntry.getValue();
            if (key.equals("file")) {
                File file = (File) value;
                // The file part gets the generic multipart/form-data type and uses the file's own
                // name as its filename.
                MediaType mediaType = MediaType.parse("multipart/form-data");
                RequestBody fileBody = RequestBody.create(mediaType, file);
                bodyBuilder.addFormDataPart(key, file.getName(), fileBody);
            } else {
                bodyBuilder.addFormDataPart(key, value.toString());
            }
            // Every key and value, including the File's path, is also printed to standard output.
            System.out.println("Key: " + key + ", Value: " + value);
        }
        Request request = new Request.Builder().url(pUrl).addHeader("Content-Type", "multipart/form-data; charset=UTF-8").post(bodyBuilder.build()).build();
        OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder builder = client.newBuilder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(TIMEOUT, timeUnit).writeTimeout(TIMEOUT, timeUnit).readTimeout(TIMEOUT, timeUnit).build();
        builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        builder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("HttpUtils.onFailure", "link " + pUrl + " error:" + e.toString());
                Req.callBack(pAct, pCb, new Msg(-11, "network error:" + e.getMessage()), pPage);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    Logger.e("HttpUtils.onFailure", "server " + pUrl + " error:" + response.code() + "," + response.message());
                    // Unlike doPost, an HTTP error status here is reported as -10 rather than the
                    // status code, so callers see the same code as for an unparsable body.
                    Req.callBack(pAct, pCb, new Msg(-10, "server error:" + response.message()), pPage);
                    response.close();
                    return;
                }
                try {
                    Msg m2 = Msg.fromJson(response.body().string());
                    Req.callBack(pAct, pCb, m2, pPage);
                } catch (Exception ex) {
                    Req.callBack(pAct, pCb, new Msg(-10, "server resp error:" + response.message(), -10), pPage);
                }
            }
        });
    }
}
