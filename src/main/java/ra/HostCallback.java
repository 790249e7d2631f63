package ra;

/**
 * A view that a page shows in place of its own web content (such as the multi-engine search view).
 */
public interface HostCallback {
}
