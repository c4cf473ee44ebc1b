/*
 * Flow visualizer variant whose specific display unit exponent is three more than the inherited
 * flow value.
 */
package com.norvovia.common.units;

public class LeakageValueUnitVisualizer extends FlowValueUnitVisualizer {
    public static final LeakageValueUnitVisualizer INSTANCE = new LeakageValueUnitVisualizer();

    @Override
    public int getSpecificDisplayUnitExponent() { return super.getSpecificDisplayUnitExponent() + 3; }
}
