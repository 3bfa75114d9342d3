package com.pelnetro.common.http.upload;

/**
 * A file the server has stored: the id that requests name it by.
 */
public class FileResultDTO {
    private String fileId;

    public String getFileId() {
        return fileId;
    }
}
