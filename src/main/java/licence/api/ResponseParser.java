/*
 * Turns the handler's checked streams into results for callers: each parse method first runs the
 * matching flat method of ResponseHandler, then maps the surviving response with a single
 * conversion. Errors, and the event-only outcomes of flatResponse, pass through unchanged because
 * map runs only on emitted items.
 */
package licence.api;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.licence.entity.BaseResponseEntity2;
import com.pelnetro.licence.util.LogUtil;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description:响应解析类
 */


public class ResponseParser extends ResponseHandler {
    /**
     * Both constructors only hand the API to the handler; the parse methods use just the
     * Observable they are given.
     */
    public ResponseParser(LicenceApi api) {
        super(api);
    }

    public ResponseParser(RawApi api) {
        super(api);
    }

    /**
     * 解析网关响应，自动处理网关异常，得到T类型的实体
     *
     * @param observable
     * @return
     */
    public <T> Observable parseData(Observable observable, final Class<T> clazz) {
        // Converting the envelope to clazz is left to BaseResponseEntity2.getData, which runs on
        // the main thread because map follows observeOn.
        return flatResponse(observable).map(new Func1<BaseResponseEntity2, T>() {
            @Override
            public T call(BaseResponseEntity2 baseResponse) {
                LogUtil.log(" map =========>BaseResponseEntity1 call");
                return baseResponse.getData(clazz);
            }
        });
    }

    /**
     * 处理原始响应，直接返回响应体
     *
     * @param observable
     * @return
     */
    public <T> Observable parseRaw(Observable observable, final Class<T> clazz) {
        return flatRawResponse(observable).map(new Func1<ResponseBody, T>() {
            @Override
            public T call(ResponseBody bodyResponse) {
                LogUtil.log(" map =========>BaseResponseEntity1 call");
                // By erasure this cast checks nothing, so clazz only fixes T and a mismatched type
                // fails where the caller uses the value.
                return (T) bodyResponse;
            }
        });
    }


    /**
     * 按TypeToken解析得到T类型的实体
     *
     * @param observable
     * @param typeToken
     * @return
     */
    public <T> Observable parseDataByType(Observable observable, final TypeToken<T> typeToken) {
        return flatResponse(observable).map(new Func1<BaseResponseEntity2, T>() {
            @Override
            public T call(BaseResponseEntity2 baseResponse) {
                LogUtil.log(" map =========>BaseResponseEntity2 call");
                // A TypeToken can carry a generic type, such as a list of entities, which a Class
                // cannot express.
                return baseResponse.getData(typeToken);
            }
        });
    }
    public <T> Observable parseAny(Observable observable) {
        // The map returns each item unchanged, so subscribers receive the checked
        // BaseResponseEntity itself.
        return flatEntityResponse(observable,null).map(new Func1< T,T>() {
            @Override
            public T call(T baseResponse) {
                return baseResponse;
            }
        });
    }

    public Observable<String> parseJson(Observable observable) {
        return flatResponse(observable).map(new Func1<BaseResponseEntity2, String>() {
            @Override
            public String call(BaseResponseEntity2 baseResponse) {
                LogUtil.log(" map =========>BaseResponseEntity1 call");
                // Yields the payload as JSON text rather than as an object.
                return baseResponse.getDataJson();
            }
        });
    }
}
