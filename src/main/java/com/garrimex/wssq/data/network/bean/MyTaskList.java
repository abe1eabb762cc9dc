/*
 * Pairs a page of task entries with its paging result; the getters and setters only store and
 * return both references.
 */
package com.garrimex.wssq.data.network.bean;

public class MyTaskList {

     /**
      * Null until set; the array is shared with the caller, not copied.
      */
     private TaskdataResult[] dataResult;
     private PageResult pageResult;

    public TaskdataResult[] getDataResult() {
        return dataResult;
    }

    public void setDataResult(TaskdataResult[] dataResult) {
        this.dataResult = dataResult;
    }

    public PageResult getPageResult() {
        return pageResult;
    }

    public void setPageResult(PageResult pageResult) {
        this.pageResult = pageResult;
    }

}
