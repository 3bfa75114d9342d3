package com.pelnetro.licence.util;

import com.pelnetro.common.utils.StringUtil;

/**
 * The app's string checks (StringUtil: null, "" and "null" are empty) under the licence module's name.
 */
public class StringUtil2 extends StringUtil {
}
