/*
 * Describes the handling flow of a snapshot report: the current node and its id, total handling
 * time, the final reply and its pictures, settlement and evaluation state, and the records grouped
 * for display. nodeCirculationRecord nests records per node type, while presentRecord and
 * approvalRecord hold separate lists. evalResult carries the evaluation template result with its
 * department entries. Primitive fields default to 0 or false when the data omits them, and lists
 * and objects default to null.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

import com.pelnetro.common.detail.FileListDTO;

import java.io.Serializable;
import java.util.List;

public class SnapshotCirculationFlowDTO implements Serializable {
    /**
     * Fixed serial ID; changing it breaks reading copies serialized earlier.
     */
    private static final long serialVersionUID = 7822708028229030219L;
    /**
     * 当前节点
     */
    private int currNodeType;
    /**
     * 当前节点，中文
     */
    private String currNodeTypeCn;

    /**
     * 流程用时，天
     */
    private int totalHandleTime;

    /**
     * 问题办结回复，多个用逗号隔开
     */
    private String handleResult;

    private List<SnapshotPresentRecordListDTO> presentRecord;

    private List<SnapshotApprovalRecordListDTO> approvalRecord;

    /**
     * 绩效考评结果
     */
    private EvalResultDTO evalResult;

    /**
     * 当前节点的ID
     */
    private String id;

    /**
     * 是否已销账
     */
    private boolean settled;

    /**
     * 是否已经评价
     */
    private boolean evaluated;

    private List<SnapshotNodeCirculationRecordListDTO> nodeCirculationRecord;


    /***
     * 已销账的时间
     */
    private String settledTimeStr;

    /**
     * 节点类型列表
     */
    private List<Option> nodeTypeList;

    /**
     * 处理结果图片集合
     */
    private List<FileListDTO> handleResultPictureList;

    /**
     * currNodeType is an int, so an absent value reads 0 rather than null and cannot be told apart
     * from a real 0 code.
     */
    public int getCurrNodeType() {
        return currNodeType;
    }

    public void setCurrNodeType(int currNodeType) {
        this.currNodeType = currNodeType;
    }

    public String getCurrNodeTypeCn() {
        return currNodeTypeCn;
    }

    public void setCurrNodeTypeCn(String currNodeTypeCn) {
        this.currNodeTypeCn = currNodeTypeCn;
    }

    public int getTotalHandleTime() {
        return totalHandleTime;
    }

    public void setTotalHandleTime(int totalHandleTime) {
        this.totalHandleTime = totalHandleTime;
    }

    /**
     * Splitting on "," gives the separate replies, e.g. "a,b" yields two entries.
     */
    public String getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    public List<SnapshotPresentRecordListDTO> getPresentRecord() {
        return presentRecord;
    }

    public void setPresentRecord(List<SnapshotPresentRecordListDTO> presentRecord) {
        this.presentRecord = presentRecord;
    }

    public List<SnapshotApprovalRecordListDTO> getApprovalRecord() {
        return approvalRecord;
    }

    public void setApprovalRecord(List<SnapshotApprovalRecordListDTO> approvalRecord) {
        this.approvalRecord = approvalRecord;
    }

    /**
     * Nothing ties the evaluated flag to this object; evalResult may be null or filled regardless
     * of the flag, so check both.
     */
    public EvalResultDTO getEvalResult() {
        return evalResult;
    }

    public void setEvalResult(EvalResultDTO evalResult) {
        this.evalResult = evalResult;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A boolean, so absent data reads as not settled; settledTimeStr is stored only as text and no
     * check keeps it consistent with this flag.
     */
    public boolean isSettled() {
        return settled;
    }

    public void setSettled(boolean settled) {
        this.settled = settled;
    }


    public boolean isEvaluated() {
        return evaluated;
    }

    public void setEvaluated(boolean evaluated) {
        this.evaluated = evaluated;
    }

    /**
     * Each element groups the records of one node type, giving a two-level list: node type, then
     * its circulation records.
     */
    public List<SnapshotNodeCirculationRecordListDTO> getNodeCirculationRecord() {
        return nodeCirculationRecord;
    }

    public void setNodeCirculationRecord(List<SnapshotNodeCirculationRecordListDTO> nodeCirculationRecord) {
        this.nodeCirculationRecord = nodeCirculationRecord;
    }

    public String getSettledTimeStr() {
        return settledTimeStr;
    }

    public void setSettledTimeStr(String settledTimeStr) {
        this.settledTimeStr = settledTimeStr;
    }

    public List<Option> getNodeTypeList() {
        return nodeTypeList;
    }

    public void setNodeTypeList(List<Option> nodeTypeList) {
        this.nodeTypeList = nodeTypeList;
    }

    public List<FileListDTO> getHandleResultPictureList() {
        return handleResultPictureList;
    }

    public void setHandleResultPictureList(List<FileListDTO> handleResultPictureList) {
        this.handleResultPictureList = handleResultPictureList;
    }

}
