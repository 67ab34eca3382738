/*
 * Builds a new c_2 on each get call from an Android Context and a PackageVersionCache, each taken
 * from its injected provider; the context provider must be a ContextProvider, because getContext
 * is called on it directly instead of get.
 */
package app.oblanex;

import android.content.Context;

import com.google.android.play.core.assetpacks.c_2;

import common.Provider;

public final class AssetPackStorageProvider implements Provider {
   public final Provider contextProvider;
   public final Provider packageStateCacheProvider;

   public AssetPackStorageProvider(Provider contextProvider, Provider packageStateCacheProvider) {
      this.contextProvider = contextProvider;
      this.packageStateCacheProvider = packageStateCacheProvider;
   }

   @Override
   public final Object get() {
      Context context = ((ContextProvider)this.contextProvider).getContext();
      PackageVersionCache cache = (PackageVersionCache)this.packageStateCacheProvider.get();
      return new c_2(context, cache);
   }
}
