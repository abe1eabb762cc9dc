package com.garrimex.wssq.data.network.bean;

/**
 * 我的报销单列表: one page of reimbursements and the total count.
 */
public class ReimbursementList {
    private int Code;
    private ReimbursementContent[] Reimbursements;
    private int TotalCount;

    public int getCode() {
        return Code;
    }

    public ReimbursementContent[] getReimbursements() {
        return Reimbursements;
    }

    public int getTotalCount() {
        return TotalCount;
    }
}
