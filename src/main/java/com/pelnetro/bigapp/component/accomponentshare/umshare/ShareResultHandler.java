package com.pelnetro.bigapp.component.accomponentshare.umshare;

/**
 * What a share through {@link ShareUtils} ends in.
 */
public class ShareResultHandler<T> {

    public void onStart() {
    }

    public void onSuccess() {
    }

    /** The share failed or was cancelled. @return true where the caller has told the user */
    public boolean onFail() {
        return false;
    }
}
