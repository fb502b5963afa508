package unnamed;

/**
 * Values used when nothing is stored yet.
 */
public class Defaults {

    /**
     * Panel colour when "set_color" is unset: a dark blue grey.
     */
    public static final int DEFAULT_COLOR = 0xFF37474F;
}
