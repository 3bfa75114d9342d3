/*
 * Wraps Retrofit call Observables so that each gateway response is checked before it reaches a
 * subscriber. flatResponse checks the status of BaseResponseEntity2 replies and can turn some
 * error codes into EventBus events. flatRawResponse passes ResponseBody replies through, and
 * flatEntityResponse checks the generic BaseResponseEntity<T>. Each one maps every item in order
 * through concatMap into a small Observable that emits the response, an error, or nothing.
 * Failures become MyException objects with a status and message; some are built fresh per
 * response, while others reuse one field shared by the handler. All three subscribe upstream on an
 * IO thread and deliver on the Android main thread.
 */
package licence.api;

import android.text.TextUtils;

import com.pelnetro.licence.entity.BaseResponseEntity;
import com.pelnetro.licence.entity.BaseResponseEntity2;
import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.http.MyException;
import com.pelnetro.licence.util.LogUtil;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * T is used only by flatEntityResponse, as the payload type of BaseResponseEntity<T>.
 */
public class ResponseHandler<T> {

    public RawApi rawApi;
    /**
     * Each constructor sets one of these two fields and leaves the other null; neither field is
     * read inside this class, so the flat methods work only on the Observable they are given.
     */
    public LicenceApi licenceApi;

    public ResponseHandler(LicenceApi api) {
        this.licenceApi = api;
    }

    public ResponseHandler(RawApi api) {
        this.rawApi = api;
    }

    /**
     * One MyException is shared by requests through this handler for the fixed "404" errors; a
     * failing status that the server sends gets its own. The order of errorCodes matters:
     * flatResponse reads index 6 ("-404") and index 7 ("105") by position.
     */
    private MyException exception = new MyException();
    //需要发送事件单独处理的错误码
    private List<String> errorCodes = Arrays.asList("1501", "1510", "1511", "1512", "1513", "1514", "-404", "105");

    /**
     * 平坦化网关的输出结果，增加相关的业务处理
     *
     * @param resultObservable
     * @return
     */
    protected Observable flatResponse(Observable<BaseResponseEntity2> resultObservable) {
        // Status "0" emits the response. A status in errorCodes with a non-empty message posts an
        // EventEntity and emits nothing, so the subscriber sees only completion. Any other status,
        // a null response or a thrown exception ends in onError with a MyException.
        // concatMap keeps responses in arrival order. The work runs on an IO thread and results
        // arrive on the main thread.
        return resultObservable
                .concatMap(new Func1<BaseResponseEntity2, Observable<BaseResponseEntity2>>() {
                    @Override
                    public Observable<BaseResponseEntity2> call(BaseResponseEntity2 baseResponse) {
                        // Each response gets its own Observable built at subscription, so the
                        // checks below run when concatMap subscribes to it, one response at a
                        // time.
                        return Observable.create(new Observable.OnSubscribe<BaseResponseEntity2>() {
                            @Override
                            public void call(Subscriber<? super BaseResponseEntity2> subscriber) {
                                LogUtil.log("========>call");
                                try {

                                    if (baseResponse != null) {
                                        // A null head throws NullPointerException here, which the
                                        // catch below turns into the generic 404 error; a null
                                        // status is neither "0" nor in errorCodes, so it takes the
                                        // last else branch.
                                        String status = baseResponse.head.status;
                                        // Only the exact string "0" counts as success; "00" or "
                                        // 0" fall to the error branches.
                                        if ("0".equals(status)) {
                                            LogUtil.log("========>call onNext");
                                            subscriber.onNext(baseResponse);
                                        } else if (errorCodes.contains(status)) {
                                            //返回码为特殊错误码时通过事件通知界面处理
                                            String  message= baseResponse.head.message;
                                            // With a null or empty message nothing is posted and
                                            // nothing is emitted, so the subscriber only receives
                                            // onCompleted.
                                            if (!TextUtils.isEmpty(message)) {
                                                String eventUrl ;
                                                // Example: status "105" posts authorizationExpires,
                                                // "-404" posts beOffline, and "1512" matches neither
                                                // index and posts authErr.
                                                if (errorCodes.get(7).equals(status)) {
                                                    eventUrl = "authorizationExpires";
                                                } else if (errorCodes.get(6).equals(status)) {
                                                    eventUrl = "beOffline";
                                                }  else {
                                                    eventUrl = "authErr";
                                                }
                                                LogUtil.log("========>call onError  token错误码处理");
                                                // Posted on EventBus's default instance as an
                                                // EventEntity, with the event name first and the
                                                // server message second; the subscriber itself gets
                                                // no error for these codes.
                                                EventBus.getDefault().post(new EventEntity<>(eventUrl, message));
                                            }
                                        } else {
                                            // A null message is read as "null" here and does not
                                            // throw.
                                            String.valueOf(baseResponse.head.message).contains("该用户暂");
                                            LogUtil.log("========>call onError");

                                            // The local name shadows the shared field; example:
                                            // status "2001" with message "m" reaches onError as a
                                            // new MyException with status "2001" and message "m".
                                            MyException exception = new MyException();
                                            if (baseResponse != null) {
                                                exception.setStatus(baseResponse.head.status);
                                                exception.setMessage(baseResponse.head.message);
                                                // When result is null or prints as "", no result
                                                // is set on this exception.
                                                if (baseResponse.result != null && !baseResponse.result.toString().equals("")) {
                                                    // The result object itself is attached, not its
                                                    // string form.
                                                    exception.setResult(baseResponse.result.toString() != null ? baseResponse.result : new Object());
                                                }
                                            } else {
                                                exception.setMessage("未知错误");
                                                exception.setStatus("404");
                                            }
                                            subscriber.onError(exception);
                                            LogUtil.log("========>call onError22222");
                                        }
                                    } else {
                                        LogUtil.log("===========> call onError ---> baseResponse is null ");
                                        // This branch reuses the shared field and overwrites its
                                        // message and status, so every null response yields that
                                        // same object.
                                        if (exception == null) {
                                            exception = new MyException();
                                        }
                                        exception.setMessage("未知错误");
                                        exception.setStatus("404");
                                        subscriber.onError(exception);
                                    }
                                    // 这里告诉观察者数据发送完毕了
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    // Any exception inside the try, such as one from a null head,
                                    // lands here and is reported through the shared exception with
                                    // status "404".
                                    if (exception == null) {
                                        exception = new MyException();
                                    }
                                    exception.setMessage("未知错误");
                                    exception.setStatus("404");
                                    subscriber.onError(exception);
                                    // 这里告诉观察者数据发送完毕了
                                    subscriber.onCompleted();
                                    // The original cause is only logged and printed; the
                                    // subscriber never sees it.
                                    LogUtil.log("flatResponse2------>" + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())//指定subscribe()发生在IO线程
                .observeOn(AndroidSchedulers.mainThread());//指定Subscriber的执行线程
    }

    /**
     * 平坦化原始响应体，增加相关的业务处理
     *
     * @param resultObservable
     * @return
     */
    protected Observable flatRawResponse(Observable<ResponseBody> resultObservable) {
        // No status is checked here: each non-null body is emitted as is, and a null body or any
        // exception yields the shared exception with status "404".
        return resultObservable
                .concatMap(new Func1<ResponseBody, Observable<ResponseBody>>() {
                    @Override
                    public Observable<ResponseBody> call(ResponseBody body) {
                        // Same create-per-item pattern as flatResponse, so bodies are handled one
                        // at a time in arrival order.
                        return Observable.create(new Observable.OnSubscribe<ResponseBody>() {
                            @Override
                            public void call(Subscriber<? super ResponseBody> subscriber) {
                                LogUtil.log("========>call");
                                try {
                                    if (body != null) {

                                        if (body != null) {
                                            LogUtil.log("========>call onNext");
                                            subscriber.onNext(body);
                                        } else {
                                            LogUtil.log("========>call onError");

                                            if (exception == null) {
                                                exception = new MyException();
                                            }
                                            if (body != null) {

                                            } else {
                                                exception.setMessage("未知错误");
                                                exception.setStatus("404");
                                            }
                                            subscriber.onError(exception);
                                            LogUtil.log("========>call onError22222");
                                        }
                                    } else {
                                        LogUtil.log("===========> call onError ---> baseResponse is null ");
                                        if (exception == null) {
                                            exception = new MyException();
                                        }
                                        exception.setMessage("未知错误");
                                        exception.setStatus("404");
                                        subscriber.onError(exception);
                                    }
                                    // 这里告诉观察者数据发送完毕了
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    if (exception == null) {
                                        exception = new MyException();
                                    }
                                    exception.setMessage("未知错误");
                                    exception.setStatus("404");
                                    subscriber.onError(exception);
                                    // 这里告诉观察者数据发送完毕了
                                    subscriber.onCompleted();
                                    // As in flatResponse, the caught exception is logged and
                                    // printed but not passed on to the subscriber.
                                    LogUtil.log("flatResponse2------>" + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())//指定subscribe()发生在IO线程
                .observeOn(Schedulers.io())//切换到IO线程
                .observeOn(AndroidSchedulers.mainThread());//指定Subscriber的执行线程
    }


    /**
     * 平坦化API的响应包，在此作一下统一的业务异常处理
     *
     * @param resultObservable
     * @return
     */
    public Observable flatEntityResponse(Observable<BaseResponseEntity<T>> resultObservable, Object o) {
        LogUtil.log("========>flatEntityResponse");
        // Only status "0" is emitted; any other status, including one of the codes that
        // flatResponse turns into events, reaches onError. Example: status "105" with message "m"
        // ends in onError with status "105" and message "m", and nothing is posted to EventBus.
        // onBackpressureBuffer at the end holds items the main thread has not yet taken.
        return resultObservable
                .concatMap(new Func1<BaseResponseEntity<T>, Observable<BaseResponseEntity<T>>>() {
                    @Override
                    public Observable<BaseResponseEntity<T>> call(BaseResponseEntity<T> baseResponse) {

                        return Observable.create(new Observable.OnSubscribe<BaseResponseEntity<T>>() {
                            @Override

                            public void call(Subscriber<? super BaseResponseEntity<T>> subscriber) {
                                LogUtil.log("========>call111");
                                try {

                                    if (baseResponse != null) {
                                        LogUtil.log("========>call");
                                        // Here a null status throws, unlike the reversed equals in
                                        // flatResponse, and so ends in the generic 404 error from
                                        // the catch.
                                        if (baseResponse.head.status.equals("0")) {
                                            subscriber.onNext(baseResponse);
                                        } else {
                                            if (!"该用户暂无授权信息".equals(baseResponse.head.message) || !baseResponse.head.message.contains("未查询") || baseResponse.head.message.contains("必填参数")) {
                                            }
                                            LogUtil.log("========>call baseResponse4");
                                            MyException exception = new MyException();
                                            if (baseResponse != null) {
                                                exception.setStatus(baseResponse.head.status);
                                                exception.setMessage(baseResponse.head.message);
                                            } else {
                                                exception.setMessage("未知错误");
                                                exception.setStatus("404");
                                            }
                                            subscriber.onError(exception);
                                        }
                                    } else {
                                        LogUtil.log("===========> call onError");
                                        if (exception == null) {
                                            exception = new MyException();
                                        }
                                        // A null response gets a message text different from the
                                        // null branches of the other two methods, still with
                                        // status "404" on the shared exception.
                                        exception.setMessage("网络异常");
                                        exception.setStatus("404");
                                        subscriber.onError(exception);
                                    }

                                    // The catch path below ends with onError and never reaches
                                    // this call.
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    // The exception is logged and reported as the generic "404"
                                    // error.
                                    LogUtil.log("flatEntityResponse------>" + e.getMessage());
                                    if (exception == null) {
                                        exception = new MyException();
                                    }
                                    exception.setMessage("未知错误");
                                    exception.setStatus("404");
                                    subscriber.onError(exception);
                                }
                            }
                        });
                    }
                }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
