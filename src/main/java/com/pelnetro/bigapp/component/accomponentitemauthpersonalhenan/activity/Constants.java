/*
 * Holds fixed values for the identity check screen: its title strings, the layout resource it
 * inflates and the auth type code.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonalhenan.activity;

import com.pelnetro.bigapp.component.accomponentitemauthpersonal.R;

//个人认证的一些参数配置
public class Constants {
    //认证标题
    public static final String TITLE = "身份验证";
    public static final String TITLE_FRONT = "拍摄身份证正面照";
    public static final String TITLE_BACK = "拍摄身份证反面照";
    //认证资源id
    public static final int RES_ID = R.layout.face_certification_identity_validate;
    //认证方式
    public static final int AUTH_TYPE = 5;
}
