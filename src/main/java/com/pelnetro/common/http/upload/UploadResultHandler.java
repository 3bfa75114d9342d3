package com.pelnetro.common.http.upload;

import java.util.List;

/**
 * Answer of an upload of {@link FileUploadUtils}, on the upload's own thread (not the main thread).
 */
public abstract class UploadResultHandler<T> {

    /**
     * @param data the answer's data
     * @param list the stored files, in the order they were sent
     */
    public abstract boolean onSuccess(T data, List<FileResultDTO> list);

    /**
     * The server refused the files.
     *
     * @return true where the caller has shown the failure; false lets the app show the message
     */
    public boolean onFail(T data, String code, String msg) {
        return false;
    }

    /**
     * The server could not be reached, or answered with an HTTP error.
     *
     * @return true where the caller has shown the failure; false lets the app show the message
     */
    public boolean onSysFail(T data, String code, String msg) {
        return false;
    }
}
