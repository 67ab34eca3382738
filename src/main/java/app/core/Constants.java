package app.core;

/**
 * Loading this class runs the static block, which constructs a CoreInitializer.
 */
public final class Constants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Created only for the side effects of its construction.
        new CoreInitializer();
    }
}
