/*
 * Looks up how many licenses an identity number holds and routes the user on from this screen.
 * With none, it shows a toast, closes the screen and reports failure code 16 to the
 * application-wide DzzzCallback. With one license, it opens LicenseDetailsActivity for that entry.
 * With several, it hands the whole result to MultiLicenseListActivity and opens it with the given
 * title, then closes this screen and reports success 0. The callback is fetched from
 * DzzzApplication at each use and may be null, in which case reporting is skipped.
 */
package com.pelnetro.licence.ui.collect;

import api.LicenseApi;

import com.pelnetro.licence.DzzzApplication;
import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.callback.DzzzCallback;
import com.pelnetro.licence.callback.DzzzException;
import com.pelnetro.licence.entity.LincenseTotalEntity;
import com.pelnetro.licence.http.MyException;
import com.pelnetro.licence.ui.license.LicenseDetailsActivity;
import com.pelnetro.licence.util.ToastUtil;

import javax.inject.Inject;

import rx.Observer;

public class CollectStatePresenter extends BasePresenter2<CollectLicenseStateActivity> {

    private LicenseApi service;

    @Inject
    public CollectStatePresenter(LicenseApi service) {
        this.service = service;
    }


    /**
     * 获取证照
     */
    public void loadLicense(String title, String identityNo) {
        addSubscription(service.queryLicenseTotal(identityNo).subscribe(new Observer<LincenseTotalEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Every error shows a toast and reaches the callback; the screen stays open.
                if (e instanceof MyException) {
                    MyException exception = (MyException) e;
                    ToastUtil.show(exception.getMessage());

                    DzzzCallback callBack = DzzzApplication.getInstance().getCallback();
                    if (callBack != null) {
                        callBack.onFail(new DzzzException(16, exception.getMessage()));
                    }
                } else {
                    // Non-MyException errors without a message fall back to "获取证照失败", so the toast
                    // and the callback never receive a null text.
                    String message = e.getMessage() != null ? e.getMessage() : "获取证照失败";
                    ToastUtil.show(message);

                    DzzzCallback callBack = DzzzApplication.getInstance().getCallback();
                    if (callBack != null) {
                        callBack.onFail(new DzzzException(16, message));
                    }
                }
            }

            @Override
            public void onNext(LincenseTotalEntity total) {
                showResult(total);
            }

            public void showResult(LincenseTotalEntity total) {
                DzzzCallback callBack = DzzzApplication.getInstance().getCallback();

                // A null result is treated the same as a total of 0: the screen closes and the
                // callback gets failure 16.
                if (total == null || total.total == 0) {
                    ToastUtil.show("你当前没有这个证照");
                    view.finish();
                    if (callBack != null) {
                        callBack.onFail(new DzzzException(16, "你当前没有这个证照"));
                    }
                    return;
                }
                if (total.total == 1) {
                    // A total of 1 reads only the first list entry and opens its details directly.
                    String licenseId = total.list.get(0).licenseId;
                    LicenseDetailsActivity.start(view, licenseId, "1", true);
                } else {
                    // The result is passed through a static setter before the list screen starts,
                    // not through the launch intent.
                    MultiLicenseListActivity.setLicenseTotal(total);
                    MultiLicenseListActivity.start(view, title);
                }
                // This screen closes only after the next one has been started, and the success
                // callback follows that.
                view.finish();

                if (callBack != null) {
                    callBack.onSuccess(0);
                }
            }
        }));
    }

}
