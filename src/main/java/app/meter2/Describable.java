/*
 * Abstract base whose only member is an abstract describe method returning a String.
 */
package app.meter2;

public abstract class  Describable {
    public abstract String describe();
}
