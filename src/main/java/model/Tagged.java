/*
 * Marker interface extending Element without declaring any members of its own.
 */
package model;

import app.element.Element;

public interface Tagged extends Element {
}
