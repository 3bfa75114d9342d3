package adapters;

/**
 * Rows of the holder's licences or proofs to print.
 */
public class LicensePrintAdapter extends LicenseItemAdapter {
    public LicensePrintAdapter(LicenseSelectCallback callback) {
        super(callback);
    }
}
