/*
 * Flow visualizer variant whose main display unit exponent is three less than the inherited flow
 * value.
 */
package com.norvovia.common.units;

public class BrokenPipeFlowValueUnitVisualizer extends FlowValueUnitVisualizer {

   public static final BrokenPipeFlowValueUnitVisualizer INSTANCE = new BrokenPipeFlowValueUnitVisualizer();

   @Override
   public int getMainDisplayUnitExponent() {
      return super.getMainDisplayUnitExponent() - 3;
   }
}
