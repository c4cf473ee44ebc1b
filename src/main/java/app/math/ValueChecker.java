/*
 * Contract to validate a read total and pick one channel's value from a summary array.
 */
package app.math;

public interface ValueChecker {
	boolean isValid(int totalRead);
	double valueAt(double[] summary, int channel);
}
