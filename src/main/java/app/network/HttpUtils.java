package app.network;

import h.a0;
import h.w;
import h.z;

import java.util.concurrent.TimeUnit;

public class HttpUtils {

    // Reusable method for HTTP requests
    public static String fetchUrl(String url, a0 requestBody) {
        w client = new w.b_2()
                .c(25000, TimeUnit.MILLISECONDS)
                .d(25000, TimeUnit.MILLISECONDS)
                .a();

        z request = new z.a_2()
                .k(url)
                .h(requestBody)
                .b();
        try {
            return client.a(request).f().a().C();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
