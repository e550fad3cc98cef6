package callback;

/**
 * An action run when a watched state changes (e.g. the low-power mode broadcast).
 */
public interface ActionCallback {
    void execute();
}
