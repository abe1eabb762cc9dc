/*
 * Describes one expenditure row of an audit: project code and name, top-level type name, the
 * amount as a string and a business code. Each value has a pass-through getter and setter.
 */
package com.garrimex.wssq.data.network.bean;

public class AuditExpenditureInfo {
    private String ProjectCode;
    private String ProjectName;
    private String ProjectTypeTopName;
    /**
     * The amount is kept as a String and returned exactly as set, so any arithmetic on it first
     * needs parsing by the code that reads it.
     */
    private String ProjectMoney;
    private String BusinessCode;

    //项目编号
    public String getProjectCode() {
        return ProjectCode;
    }

    public void setProjectCode(String projectCode) {
        this.ProjectCode = projectCode;
    }

    //项目名称
    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        this.ProjectName = projectName;
    }

    public void setProjectTypeTopName(String ProjectTypeTopName) {
        this.ProjectTypeTopName = ProjectTypeTopName;
    }

    public String getProjectTypeTopName() {
        return ProjectTypeTopName;
    }

    //资金
    public String getProjectMoney() {
        return ProjectMoney;
    }

    public void setProjectMoney(String projectMoney) {
        this.ProjectMoney = projectMoney;
    }

    public String getBusinessCode() {
        return BusinessCode;
    }

    public void setBusinessCode(String BusinessCode) {
        this.BusinessCode = BusinessCode;
    }

}
