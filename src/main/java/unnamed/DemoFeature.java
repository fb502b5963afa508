package unnamed;

/**
 * Features that open the panel; the name travels in the panel intent's "demo" extra.
 */
public enum DemoFeature {
    ADVANCED_TUMBLR
}
