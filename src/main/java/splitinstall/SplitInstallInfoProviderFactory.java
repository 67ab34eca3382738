/*
 * Provider that builds a new SplitInstallInfoProvider on each get call, using the Context the
 * delegate provider returns.
 */
package splitinstall;

import android.content.Context;

import playcore.Provider;

public final class SplitInstallInfoProviderFactory implements Provider {
    public final Provider delegate;

    public SplitInstallInfoProviderFactory(Provider contextProvider) {
        this.delegate = contextProvider;
    }

    @Override
    public final Object get() {
        return new SplitInstallInfoProvider((Context) this.delegate.get());
    }
}
