package com.renlelio.mkey.sof.constant;

/**
 * Settings of the "config" resource bundle that the SDK reads as constants.
 */
public class ConstantPartOfConfig {
    public static final String sdk_version = ConfigManager.getInstance().getValueFormFile(ConfigManager.SDK_VERSION);
    public static final String pin_retry_times = ConfigManager.getInstance().getValueFormFile(ConfigManager.PIN_RETRY_TIMES);
}
