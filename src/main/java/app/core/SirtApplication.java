package app.core;

/**
 * Marks an application that talks to SIRT readers: its start sets up the Bluetooth LE central, and
 * the SIRT code reads its sessions and receivers through it.
 */
public interface SirtApplication {
}
