/*
 * Two-valued flag type, STABLE or UNSTABLE, with no fields or methods.
 */
package model;

public enum Stability {
    STABLE, UNSTABLE
}
