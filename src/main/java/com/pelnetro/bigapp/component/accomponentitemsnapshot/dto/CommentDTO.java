package com.pelnetro.bigapp.component.accomponentitemsnapshot.dto;

import com.pelnetro.common.detail.FileListDTO;
import java.util.List;

/** A comment on a snapshot, or a government reply with its pictures. */
public class CommentDTO {
    private String nickname;
    private String content;
    private String createTimeStr;
    private String replyDepartmentName;
    private long lastdate;
    private List<FileListDTO> fileList;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getReplyDepartmentName() {
        return replyDepartmentName;
    }

    public long getLastdate() {
        return lastdate;
    }

    public List<FileListDTO> getFileList() {
        return fileList;
    }
}
