/*
 * Declares one bodiless POST to a caller-given URL that returns the raw ResponseBody.
 */
package licence.api;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface RawApi {
    @POST
    Observable<ResponseBody> postRaw(@Url String url);
}
