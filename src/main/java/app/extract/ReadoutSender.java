package app.extract;

/**
 * A SIRT reader session as the read code passes it around (SirtHelper, TaskRunner, the read
 * tasks). SirtManager is the implementation; callers cast to it for the commands.
 */
public interface ReadoutSender {
}
