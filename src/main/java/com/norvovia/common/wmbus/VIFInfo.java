package com.norvovia.common.wmbus;

import com.norvovia.common.units.MeterUnit;

// this class holds information about a VIF value
class VIFInfo {
    public int code;
    public int mask;
    public VIFType type; // VIF type
    public MeterUnit.Base base; // unit base
    public boolean flow; // is this flow unit
    /**
     * baseExp is only stored next to base. All fields stay public and mutable after construction.
     */
    public int baseExp;

    public VIFInfo(int code, int mask, VIFType type, MeterUnit.Base base, int baseExp, boolean flow) {
        this.code = code;
        this.mask = mask;
        this.type = type;
        this.base = base;
        this.flow = flow;
        this.baseExp = baseExp;
    }
}
