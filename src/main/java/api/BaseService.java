package api;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.licence.http.RequestParams;

import java.util.HashMap;

import licence.api.LicenceApi;
import licence.api.ResponseParser;

import rx.Observable;

/**
 * A service of the licence back-end over LicenceApi: posts a form (with the module's common parameters) to
 * "controller/action" and hands on the parsed data of a successful answer (ResponseParser).
 */
public class BaseService extends ResponseParser {
    protected final LicenceApi api;

    public BaseService(LicenceApi api) {
        super(api);
        this.api = api;
    }

    /** The form's fields as name, value pairs, with the common parameters added. */
    @SuppressWarnings("unchecked")
    protected static HashMap<String, Object> fields(Object... pairs) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < pairs.length; i += 2) {
            params.addParam((String) pairs[i], pairs[i + 1]);
        }
        return params.buildParams();
    }

    @SuppressWarnings("unchecked")
    protected <T> Observable<T> post(String controller, String action, Class<T> type, Object... pairs) {
        return parseData(api.postPath2(controller, action, fields(pairs)), type);
    }

    @SuppressWarnings("unchecked")
    protected <T> Observable<T> post(String controller, String action, TypeToken<T> type, Object... pairs) {
        return parseDataByType(api.postPath2(controller, action, fields(pairs)), type);
    }
}
