/*
 * Groups expenditure data under one project category: a list of detail entries, a map from names
 * to amounts, and a total amount. Nothing here computes or checks the total against the list or
 * the map, so the caller keeps them consistent.
 */
package com.garrimex.wssq.data.network.bean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProjectInfo {

    private  String ProjectTypeTopName;//项目大类
    /**
     * Starts as an empty list so reading before any set gives an empty list, but the setter
     * replaces it and can store null.
     */
    private  List<AuditReimExpenditureInfo> listDetails = new ArrayList<>();
    /**
     * Null until set, unlike listDetails.
     */
    private  Map<String,BigDecimal> expenditureDetails;
    private  BigDecimal totalMoney;//发生金额

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(BigDecimal totalMoney) {
        this.totalMoney = totalMoney;
    }

    public  Map<String, BigDecimal> getExpenditureDetails() {
        return expenditureDetails;
    }

    public void setExpenditureDetails( Map<String, BigDecimal> expenditureDetails) {
        this.expenditureDetails = expenditureDetails;
    }

    public void setListDetails(List<AuditReimExpenditureInfo> listDetails) {
        this.listDetails = listDetails;
    }

    public List<AuditReimExpenditureInfo> getListDetails() {
        return listDetails;
    }

    public void setProjectTypeTopName(String ProjectTypeTopName) {
        this.ProjectTypeTopName = ProjectTypeTopName;
    }

    public String getProjectTypeTopName() {
        return ProjectTypeTopName;
    }
}
