package com.renlelio.mkey.sof.constant;

/**
 * Return codes of the crypto device (SKF), the ones the SDK tests.
 */
public enum SecureResultConstant {
    SAR_OK(0x00000000, "成功"),
    SAR_PIN_INCORRECT(0x0A000024, "PIN不正确"),
    SAR_PIN_LOCKED(0x0A000025, "PIN被锁死"),
    SAR_PIN_INVALID(0x0A000026, "PIN无效");

    private final int resultCode;
    private final String resultDesc;

    SecureResultConstant(int resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
