/*
 * Holds no state: the static block makes a tagged Logger and discards it, and the constructors
 * keep nothing.
 */
package splitinstall;

import android.content.Context;

import playcore.Logger;

/**
 * Provider for split install information.
 */
public final class SplitInstallInfoProvider {
    static {
        new Logger("SplitInstallInfoProvider");
    }

    public SplitInstallInfoProvider(Context context, String packageName) {
    }

    public SplitInstallInfoProvider(Context context) {
        context.getPackageName();
    }
}
