/*
 * Mode that a card fragment receives through its ARG_MODE argument.
 */
package app.evrevan;

public enum ViewMode {
    VIEW,
    EDIT
}
