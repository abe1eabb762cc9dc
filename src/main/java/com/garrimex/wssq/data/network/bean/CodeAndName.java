package com.garrimex.wssq.data.network.bean;

/**
 * A code with its display name; spinners show it through toString(), so that returns the name.
 */
public class CodeAndName {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
