/*
 * Fixed values for the personal identity-verification screens: auth type id 7, the page and
 * front/back card-capture titles, and the layout resource.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal.activity;

import com.pelnetro.bigapp.component.accomponentitemauthpersonal.R;

public class Constants {

    /** 认证类型 */
    public static final int AUTH_TYPE = 7;

    public static final String TITLE = "身份验证";

    public static final String TITLE_FRONT = "拍摄证件正面";

    public static final String TITLE_BACK = "拍摄证件反面";

    public static final int RES_ID = R.layout.face_certification_identity_validate;

}
