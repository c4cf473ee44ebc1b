package app.meter.read;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder for two lists.
 */
public final class SerializedLists implements Serializable {
	/**
	 * Serialization needs every element of both lists to be serializable.
	 */
	public ArrayList primary;
	public ArrayList secondary;
}
