package com.garrimex.wssq.data.network.bean;

/**
 * 待办任务 (one element of MyTaskList.dataResult). qszt is the signing state, qsztdesc its text.
 */
public class TaskdataResult {
    private String taskId;
    private String subject;
    private String qszt;
    private String qsztdesc;

    public String getTaskId() {
        return taskId;
    }

    public String getSubject() {
        return subject;
    }

    public String getQszt() {
        return qszt;
    }

    public String getQsztdesc() {
        return qsztdesc;
    }
}
