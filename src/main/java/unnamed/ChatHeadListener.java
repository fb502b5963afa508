package unnamed;

/**
 * Told of the floating head's events; every callback is optional, so the owner overrides only
 * what it needs.
 */
public interface ChatHeadListener {
}
