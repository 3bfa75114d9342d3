/*
 * Static store for the login password and fingerprint IDs, kept through AppConfig. When isMore is
 * true, every call goes to the AppConfig instance for idCard; otherwise it goes to the default
 * instance, so both fields must be set before any call. The password is encrypted with
 * Utils.getId(context) as the key and decrypted on read. Fingerprint IDs are saved as one
 * comma-terminated string and compared as sorted arrays to tell whether the ID set changed.
 */
package com.renlatix.ui.apputil;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renlatix.fjcacertsdk.utils.StringEncryptUtil;
import com.renlatix.signsdk.Utils;
import com.renlatix.utils.AppConfig;

public class LoginPasswordHelper {

    private LoginPasswordHelper() {
    }

    /**
     * Switches storage to the per-user instance keyed by idCard instead of the default AppConfig
     * instance.
     */
    public static boolean isMore;
    //标记当前登录的身份证号，区分多用户
    public static String idCard = "";

    /**
     * 排序
     */
    private static void sortAscending(@NonNull int[] array) {
        // Swaps whenever array[i] > array[j], across all pairs, which leaves the array largest
        // first: [1,2,3] becomes [2,1,3], then [3,1,2], then [3,2,1]. The caller's array is
        // changed in place.
        int temp;
        int len = array.length;
        for (int i = 0; i < len; i++) {

            for (int j = 0; j < len; j++) {
                if (array[i] > array[j]) {
                    temp = array[i];
                    array[i] = array[j];
                    array[j] = temp;
                }
            }

        }
    }

    private static String joinIds(@NonNull int[] array) {
        // Every ID is followed by a comma, e.g. {3,1} gives "3,1,"; an empty array gives an empty
        // string.
        StringBuilder sb = new StringBuilder();
        if (array.length > 0) {
            for (int id : array) {
                sb.append(id + ",");
            }
        }
        return sb.toString();
    }


    /**
     * 存储登录密码
     */
    public static void saveLoginPassword(@NonNull Context context, @NonNull String loginPassword) {
        if (TextUtils.isEmpty(loginPassword))
            return;
        String enPassWord;
        try {
            // Any exception is printed and swallowed, so the caller cannot tell whether the
            // password was stored.
            enPassWord = StringEncryptUtil.encrypt(loginPassword, Utils.getId(context));

            if (isMore) {
                AppConfig.getInstance(context, idCard).setPasswordEncrypted(enPassWord);
            } else {
                AppConfig.getInstance(context).setPasswordEncrypted(enPassWord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取登录密码
     */
    public static String getLoginPassword(@NonNull Context context) {

        String enPassword = "";
        AppConfig ac;

        if (isMore) {
            ac = AppConfig.getInstance(context, idCard);
        } else {
            ac = AppConfig.getInstance(context);
        }
        enPassword = ac.getPasswordEncrypted();
        // A missing value and a failed decryption both give an empty string, so callers cannot
        // tell them apart.
        if (!TextUtils.isEmpty(enPassword)) {
            try {
                return StringEncryptUtil.decrypt(enPassword, Utils.getId(context));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * 是否保存了登录密码
     */
    public static boolean hasPasswordSaved(@NonNull Context context) {
        // A stored value that no longer decrypts counts as not saved.
        return !TextUtils.isEmpty(getLoginPassword(context));
    }

    /**
     * 清除已存储的登录密码
     */
    public static void clearPassword(@NonNull Context context) {
        // Clearing the password also clears the fingerprint IDs and switches fingerprint login
        // off.
        if (isMore) {
            AppConfig.getInstance(context, idCard).setPasswordEncrypted("");
            AppConfig.getInstance(context, idCard).setFingerprintsIdString("");
            AppConfig.getInstance(context, idCard).setFingerprintsLoginOpen(false);
        } else {
            AppConfig.getInstance(context).setPasswordEncrypted("");
            AppConfig.getInstance(context).setFingerprintsIdString("");
            AppConfig.getInstance(context).setFingerprintsLoginOpen(false);
        }
    }

    /**
     * 存储指纹ID数组
     */
    public static void saveFingerprintsId(@NonNull Context context, @NonNull int[] fingerprintsId) {
        if (fingerprintsId == null || fingerprintsId.length == 0)
            return;
        // Sorts the caller's array in place before joining it.
        sortAscending(fingerprintsId);
        if (isMore) {
            AppConfig.getInstance(context, idCard).setFingerprintsIdString(joinIds(fingerprintsId));
        } else {
            AppConfig.getInstance(context).setFingerprintsIdString(joinIds(fingerprintsId));
        }


    }

    public static String getFingerprintsIdString(@NonNull Context context) {
        if (isMore) {
            return AppConfig.getInstance(context, idCard).getFingerprintsIdString();
        } else {
            return AppConfig.getInstance(context).getFingerprintsIdString();
        }

    }

    public static int[] getFingerprintsIdList(@NonNull Context context) {
        String idString = getFingerprintsIdString(context);
        // A saved string always ends with a comma, so a string without one has nothing usable;
        // split drops the trailing empty piece, e.g. "3,1," gives {3,1}.
        if (TextUtils.isEmpty(idString) || !idString.contains(","))
            return new int[0];
        String[] ids = idString.split(",");
        int[] result = new int[ids.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = Integer.valueOf(ids[i]);
        }
        return result;
    }

    /**
     * 清除已存储的指纹ID
     */
    public static void clearFingerprintsId(@NonNull Context context) {
        if (isMore) {
            AppConfig.getInstance(context, idCard).setFingerprintsIdString("");
        } else {
            AppConfig.getInstance(context).setFingerprintsIdString("");
        }
    }

    /**
     * 是否有保存的指纹ID
     */
    public static boolean hasFingerprintsIdSaved(@NonNull Context context) {
        return !TextUtils.isEmpty(getFingerprintsIdString(context));
    }

    /**
     * 指纹ID列表是否改变过
     */
    public static boolean hasFingerprintsChanged(@NonNull Context context, @NonNull int[] fingerprintsIdList) {
        // When nothing is saved, this reports no change.
        if (!hasFingerprintsIdSaved(context))
            return false;
        int[] list = getFingerprintsIdList(context);

        // If the lengths match, both arrays are sorted the same way, which also reorders the
        // caller's array, and are then compared element by element.
        if (list.length != fingerprintsIdList.length)
            return true;

        sortAscending(list);
        sortAscending(fingerprintsIdList);

        for (int i = 0, len = list.length; i < len; i++) {
            if (list[i] != fingerprintsIdList[i])
                return true;
        }
        return false;
    }


}
