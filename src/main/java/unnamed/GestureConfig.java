package unnamed;

/**
 * The gestures of the floating icon. Each is stored as a string preference under the constant's
 * name, holding the name of the BaseType.KEY it runs.
 */
public class GestureConfig {

    public enum GestureType {
        ONE_CLICK, DOUBLE_CLICK, LONG_PRESS
    }
}
