package bookmark.sync;

/**
 * Delayed step: passes the listener's flag back to the fragment.
 */
class DelayedRefreshRunnable implements Runnable {
    final DialogOkClickListener owner;

    DelayedRefreshRunnable(final DialogOkClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DialogOkClickListener listener = owner;
        // The flag is final on the listener, so the value given at construction is passed on.
        listener.fragment.onSyncChanged(listener.flag);
    }
}
