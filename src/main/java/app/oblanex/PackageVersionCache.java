/*
 * Reads the app's own version code from the package manager once and caches it; the method is
 * synchronized, so concurrent first calls do not both look it up.
 */
package app.oblanex;

import android.content.Context;
import android.content.pm.PackageManager;

import common.Logger;

public final class PackageVersionCache {
   public static final Logger logger = new Logger("PackageStateCache");
   public final Context context;
   public int versionCode;

   public PackageVersionCache(Context context) {
      this.context = context;
      this.versionCode = -1;
   }

   public final synchronized int getVersionCode() {
      // A value of -1 means not loaded yet; if the lookup fails it stays -1, which is returned,
      // and the lookup is tried again on the next call.
      if (this.versionCode == -1) {
         try {
            String packageName = this.context.getPackageName();
            this.versionCode = this.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
         } catch (PackageManager.NameNotFoundException e) {
            logger.error("The current version of the app could not be retrieved");
         }
      }

      return this.versionCode;
   }
}
