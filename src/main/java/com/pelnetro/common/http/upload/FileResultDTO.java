package com.pelnetro.common.http.upload;

/**
 * A file the server has taken: its id and where it is served.
 */
public class FileResultDTO {
    private String fileId;
    private String fileName;
    private String filePath;

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
