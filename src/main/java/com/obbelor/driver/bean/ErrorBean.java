/*
 * Carries one error entry as a mutable bean in which every getter returns its field as stored and
 * every setter overwrites it, with no checks or derived values. The approval group and the
 * attribute group are set independently, so nothing keeps them consistent with each other.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

public class ErrorBean implements Serializable {
    /**
     * Fields have package access, so code in this package can read or write them directly,
     * skipping the accessors.
     */
    String approvalMsg;
    String approvalRecordId;
    /**
     * Primitive ints start at 0 until set, so an unset status or id reads as 0 rather than null.
     */
    int approvalStatus;
    String approvalTable;
    String attribute; //错误字段
    String attributeExplain;
    String attributeName;
    String attributeValue;
    int id;

    public String getApprovalMsg() {
        return approvalMsg;
    }

    public String getApprovalRecordId() {
        return approvalRecordId;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public String getApprovalTable() {
        return approvalTable;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getAttributeExplain() {
        return attributeExplain;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public int getId() {
        return id;
    }

    public void setApprovalMsg(String approvalMsg) {
        this.approvalMsg = approvalMsg;
    }

    public void setApprovalRecordId(String approvalRecordId) {
        this.approvalRecordId = approvalRecordId;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setApprovalTable(String approvalTable) {
        this.approvalTable = approvalTable;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setAttributeExplain(String attributeExplain) {
        this.attributeExplain = attributeExplain;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    public void setId(int id) {
        this.id = id;
    }
}
