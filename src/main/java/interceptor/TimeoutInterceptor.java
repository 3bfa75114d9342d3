package interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Gives a request that names its own timeout (header "timeout", seconds) that read and write timeout.
 */
public class TimeoutInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String timeout = chain.request().header("timeout");
        if (timeout == null) {
            return chain.proceed(chain.request());
        }
        int seconds = Integer.parseInt(timeout);
        return chain.withReadTimeout(seconds, TimeUnit.SECONDS).withWriteTimeout(seconds, TimeUnit.SECONDS)
                .proceed(chain.request().newBuilder().removeHeader("timeout").build());
    }
}
