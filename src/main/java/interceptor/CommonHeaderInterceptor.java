package interceptor;

import com.pelnetro.licence.DzzzApplication;
import com.pelnetro.licence.entity.User;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the signed-in user's token and userId headers to each request of the licence module.
 */
public class CommonHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder().header("osType", "0");
        User user = DzzzApplication.getInstance().getSession().getUser();
        if (user != null) {
            if (user.token != null) {
                request.header("token", user.token);
            }
            if (user.userId != null) {
                request.header("userId", user.userId);
            }
        }
        return chain.proceed(request.build());
    }
}
