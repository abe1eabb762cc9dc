/*
 * Describes one reimbursement expenditure line: project code and name, an economic category, first
 * and second category names, a detail text and the category amount. All seven values are Strings
 * with plain getters and setters. Nothing links the two category names to each other, and nothing
 * checks the format of the amount.
 */
package com.garrimex.wssq.data.network.bean;

public class AuditReimExpenditureInfo {
    private String ProjectCode;
    private String ProjectName;
    private String EconomicCategory;
    private String FirstCategoryName;
    private String SecondCategoryName;
    private String ExpenditureDetail;
    /**
     * Unlike the double amount in AuditReimPaymentTypeInfo, this amount is text, so it must be
     * parsed before lines can be summed.
     */
    private String CategoryMoney;

    public String getProjectCode() {
        return ProjectCode;
    }

    public void setProjectCode(String projectCode) {
        ProjectCode = projectCode;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getEconomicCategory() {
        return EconomicCategory;
    }

    public void setEconomicCategory(String economicCategory) {
        EconomicCategory = economicCategory;
    }

    public String getFirstCategoryName() {
        return FirstCategoryName;
    }

    public void setFirstCategoryName(String firstCategoryName) {
        FirstCategoryName = firstCategoryName;
    }

    public String getSecondCategoryName() {
        return SecondCategoryName;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        SecondCategoryName = secondCategoryName;
    }

    public String getExpenditureDetail() {
        return ExpenditureDetail;
    }

    public void setExpenditureDetail(String expenditureDetail) {
        ExpenditureDetail = expenditureDetail;
    }

    public String getCategoryMoney() {
        return CategoryMoney;
    }

    public void setCategoryMoney(String categoryMoney) {
        CategoryMoney = categoryMoney;
    }
}
