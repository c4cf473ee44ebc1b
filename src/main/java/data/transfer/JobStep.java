/*
 * Names the two steps of a job, GET and PROCESS.
 */
package data.transfer;

public enum JobStep {
  GET,
  PROCESS
}
