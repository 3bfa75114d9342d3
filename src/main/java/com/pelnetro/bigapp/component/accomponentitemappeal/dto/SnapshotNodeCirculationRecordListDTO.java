/*
 * Groups the circulation records of one flow node under its numeric node type and display name;
 * SnapshotCirculationFlowDTO holds a list of these.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

import java.io.Serializable;
import java.util.List;

public class SnapshotNodeCirculationRecordListDTO implements Serializable{
    /**
     * Fixed serial ID; earlier serialized copies fail to load if it changes.
     */
    private static final long serialVersionUID = -2544526147653701388L;

    /**
     * 节点类型
     */
    private int nodeType;

    /**
     * 节点类型，中文
     */
    private String nodeTypeCn;

    private List<SnapshotCirculationRecordListDTO> circulationRecord;

    /**
     * An int, so a missing node type reads 0.
     */
    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public String getNodeTypeCn() {
        return nodeTypeCn;
    }

    public void setNodeTypeCn(String nodeTypeCn) {
        this.nodeTypeCn = nodeTypeCn;
    }

    public List<SnapshotCirculationRecordListDTO> getCirculationRecord() {
        return circulationRecord;
    }

    public void setCirculationRecord(List<SnapshotCirculationRecordListDTO> circulationRecord) {
        this.circulationRecord = circulationRecord;
    }
}
