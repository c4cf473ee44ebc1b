/*
 * Mutable record tying a VIF code and mask to a VIFType, a MeterUnit and a flag marking flow
 * values; the constructor stores each argument through its setter, so any logic added to a setter
 * also applies at construction.
 */
package com.norvovia.common.wmbus;

import com.norvovia.common.units.MeterUnit;

public class VIF {
    /**
     * Stored exactly as given; no masking is applied to the code here.
     */
    private int code;
    private int mask;
    private VIFType type; // type of VIF
    private MeterUnit unit;
    private boolean flow; // is it flow indication

    public VIF(int code, int mask, VIFType type, MeterUnit unit, boolean flow) {
        setCode(code);
        setMask(mask);
        setType(type);
        setUnit(unit);
        setFlow(flow);
    }

    public int getCode() {
        return code;
    }

    public int getMask() {
        return mask;
    }

    public VIFType getType() {
        return type;
    }

    public MeterUnit getUnit() {
        return unit;
    }

    public boolean isFlow() {
        return flow;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFlow(boolean flow) {
        this.flow = flow;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public void setType(VIFType type) {
        this.type = type;
    }

    public void setUnit(MeterUnit unit) {
        this.unit = unit;
    }
}
