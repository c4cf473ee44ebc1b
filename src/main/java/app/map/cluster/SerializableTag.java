package app.map.cluster;

import java.io.Serializable;

/**
 * Serializable marker interface.
 */
public interface SerializableTag extends Serializable {
}
