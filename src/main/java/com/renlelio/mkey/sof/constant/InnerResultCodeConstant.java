package com.renlelio.mkey.sof.constant;

/**
 * Texts the SDK's own screens show.
 */
public class InnerResultCodeConstant {
    /** What the PIN is called on the PIN screens. */
    public static final String MAKE_TIPS = "证书密码";
}
