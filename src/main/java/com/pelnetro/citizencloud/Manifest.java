/*
 * Holds permission name strings as compile-time constants, so other code can refer to these custom
 * and platform permissions by field.
 */
package com.pelnetro.citizencloud;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "cn.zzhkgqgov.zwfwapp.permission.MIPUSH_RECEIVE";
        public static final String WRITE_MEDIA_STORAGE = "android.permission.WRITE_MEDIA_STORAGE";
        public static final String zwfwapp = "getui.permission.GetuiService.cn.zzhkgqgov.zwfwapp";
    }
}
