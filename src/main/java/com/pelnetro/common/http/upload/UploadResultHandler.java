package com.pelnetro.common.http.upload;

import java.util.List;

/**
 * Answer of an upload of {@link FileUploadUtils}, on the request's own thread.
 */
public abstract class UploadResultHandler<T> {

    /** @param fileIds the server's record of each uploaded file, in the order they were sent */
    public abstract boolean onSuccess(T data, List<FileResultDTO> fileIds);

    /** The server refused the upload: its code and message. */
    public abstract boolean onFail(T data, String code, String message);

    /** The server could not be reached or answered with an HTTP error. */
    public abstract boolean onSysFail(T data, String code, String message);
}
