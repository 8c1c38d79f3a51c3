package app.events;

// Listener interface for regular events.

public interface Listener {
    /**
     * Takes no arguments, so implementations receive no result or event details.
     */
    public void onFinished();
}
