/*
 * Sends a POST request with the given body to a URL through a new OkHttp client with 25-second
 * connect and read timeouts. It returns the response body as text, or an empty string when
 * anything in the call throws.
 */
package app.network;

import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public class HttpUtils {

    // Reusable method for HTTP requests
    public static String fetchUrl(String url, RequestBody requestBody) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(25000, TimeUnit.MILLISECONDS)
                .readTimeout(25000, TimeUnit.MILLISECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        try {
            return client.newCall(request).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
