package app.logging;

/** Logging switches of the SIRT link code (Logger2.config). */
public class LogConfig {
    public boolean verbose;
}
