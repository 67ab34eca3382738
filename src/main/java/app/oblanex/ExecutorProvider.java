/*
 * Creates a new single-thread ExecutorService on every get call, using the shared Threads.factory,
 * and fails with NullPointerException if that ever yields null.
 */
package app.oblanex;

import common.Provider;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorProvider implements Provider {
   @Override
   public final Object get() {
      ExecutorService service = Executors.newSingleThreadExecutor(Threads.factory);
      Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
      return service;
   }
}
