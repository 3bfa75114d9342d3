/*
 * Holds one lazily created shared instance. Its requestIdentityQRCode fetches the identity code
 * JSON through AppHttpUtils.getJson, resolving the endpoint path with CommonConfig.getUrl and
 * handing the response to the caller's handler.
 */
package com.pelnetro.bigapp.component.accomponentitemidentitycode.api;

import android.content.Context;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;

public class IdentityCodeApi {

    private static IdentityCodeApi api;

    public static IdentityCodeApi getInstance() {
        if (api == null) {
            api = new IdentityCodeApi();
        }
        return api;
    }

    private IdentityCodeApi() {
    }

    public void requestIdentityQRCode(Context context, AppHttpResultHandler handler) {
        AppHttpUtils.getJson(context, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user-identity-code"), handler);
    }

}
