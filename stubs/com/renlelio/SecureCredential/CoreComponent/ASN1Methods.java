package com.renlelio.SecureCredential.CoreComponent;

/**
 * STAND-IN for the vendor's native soft crypto engine (not rebuilt). Calls it does not carry out
 * answer UNSUPPORTED.
 */
public class ASN1Methods {
    static final int UNSUPPORTED = 0x0A000003;
    private static ASN1Methods instance;

    public static synchronized ASN1Methods getInstance() {
        if (instance == null) {
            instance = new ASN1Methods();
        }
        return instance;
    }

    public int SKFAnalysisP1SignPkg(byte[] a0, int a1, byte[] a2, Integer a3) {
        return UNSUPPORTED;
    }

    public int SKFAnalysisP7AttachedSignPkg(byte[] a0, int a1, byte[] a2, Integer a3, byte[] a4, Integer a5, byte[] a6, Integer a7) {
        return UNSUPPORTED;
    }

    public int SKFAnalysisP7DetachedSignPkg(byte[] a0, int a1, byte[] a2, Integer a3, byte[] a4, Integer a5) {
        return UNSUPPORTED;
    }

    public int SKFAnalysisP7EnvelopePkg(byte[] a0, int a1, byte[] a2, Integer a3, Integer a4, byte[] a5, Integer a6, Integer a7) {
        return UNSUPPORTED;
    }

    public int SKFCreateP10PublicKeyPkg(Long a0, String a1, int a2, byte[] a3, Integer a4, String a5, byte[] a6, Integer a7) {
        return UNSUPPORTED;
    }

    public int SKFCreateP1SignPkg(byte[] a0, int a1, byte[] a2, Integer a3) {
        return UNSUPPORTED;
    }

    public int SKFCreateP7AttachedSignPkg(byte[] a0, Integer a1, String a2, byte[] a3, int a4, int a5, byte[] a6, Integer a7) {
        return UNSUPPORTED;
    }

    public int SKFCreateP7DetachedSignPkg(byte[] a0, int a1, String a2, byte[] a3, int a4, int a5, byte[] a6, Integer a7) {
        return UNSUPPORTED;
    }

    public int SKFCreateP7EnvelopePkg(byte[] a0, int a1, int a2, byte[] a3, int a4, int a5, byte[] a6, int a7, byte[] a8, Integer a9) {
        return UNSUPPORTED;
    }

    public int SKFCreateSM2PublicKeyPkgByGm(byte[] a0, Integer a1, byte[] a2, Integer a3) {
        return UNSUPPORTED;
    }

    public int SKFGetCertExtInfo(byte[] a0, int a1, String a2, byte[] a3, Integer a4) {
        return UNSUPPORTED;
    }

    public int SKFGetCertItem(byte[] a0, int a1, int a2, byte[] a3, int a4) {
        return UNSUPPORTED;
    }
}
