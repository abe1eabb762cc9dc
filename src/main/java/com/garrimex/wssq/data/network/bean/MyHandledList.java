package com.garrimex.wssq.data.network.bean;

/**
 * 我的已办列表: one page of handled tasks.
 */
public class MyHandledList {
    private MyHandled[] dataResult;
    private PageResult pageResult;

    public MyHandled[] getDataResult() {
        return dataResult;
    }
}
