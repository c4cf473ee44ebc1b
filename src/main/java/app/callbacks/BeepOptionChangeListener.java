package app.callbacks;

/**
 * The collection service's reference that TelegramCollectionService hands to its running task
 * (kind 14): the task reads owner to post its notifications through the service.
 */
public final class BeepOptionChangeListener {

    public final Object owner;

    public final int kind;

    public BeepOptionChangeListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
