/*
 * Holds two mutable static fields shared by the whole process: a message string and an enabled
 * flag that starts as false.
 */
package app.state;

public abstract class SessionState {
    public static String message = "";
    public static Boolean enabled = false;
}
