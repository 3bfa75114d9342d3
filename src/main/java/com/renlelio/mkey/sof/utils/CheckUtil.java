package com.renlelio.mkey.sof.utils;

/** The parameter checks under the name the manager uses. */
public class CheckUtil extends ParamUtil {
}
