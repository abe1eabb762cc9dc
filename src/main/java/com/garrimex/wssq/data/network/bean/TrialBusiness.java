package com.garrimex.wssq.data.network.bean;

import java.io.Serializable;

/**
 * 审批业务单 (the boData of a task detail): id is the bizKey, sqwjid the file to sign, fjxx the
 * attachment ids, wbdh the document number, qszt the signing state.
 */
public class TrialBusiness implements Serializable {
    private String id;
    private String sqwjid;
    private String qszt;
    private String fjxx;
    private String wbdh;

    public String getId() {
        return id;
    }

    public String getSqwjid() {
        return sqwjid;
    }

    public String getQszt() {
        return qszt;
    }

    public String getFjxx() {
        return fjxx;
    }

    public String getWbdh() {
        return wbdh;
    }
}
