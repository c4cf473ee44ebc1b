package app.map.cluster;

import java.io.Serializable;

/**
 * Serializable holder for a single boolean flag.
 */
public final class FlagState implements Serializable {
    /**
     * Defaults to false. No serialVersionUID is declared, so the JVM derives one from the class
     * shape.
     */
    public boolean enabled;
}
