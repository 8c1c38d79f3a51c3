package app.events;

// Listener interface for bool events.

public interface BooleanListener {
    /**
     * Implementations get only the boolean value; no source or event object is passed.
     */
    public void onFlagChanged(boolean value);
}
