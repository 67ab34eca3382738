/*
 * Adapts a ScheduledExecutorService to the DelegatingExecutor type. Each schedule method builds an
 * r1_2 or o1_2 from the caller's task, schedules that object on the delegate, and returns a
 * DelegatingScheduledFuture pairing it with the delegate's future. One-shot schedules use r1_2,
 * while the fixed-rate and fixed-delay forms use o1_2. The constructor passes the same service to
 * the superclass and also keeps it here, typed as ScheduledExecutorService, for the scheduling
 * calls.
 */
package app.core;

import com.google.android.gms.internal.ads.o1_2;
import com.google.android.gms.internal.ads.r1_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelegatingScheduledExecutor extends DelegatingExecutor implements ScheduledExecutorService {

    @Override
    public final ScheduledFuture schedule(Callable callable, long delay, TimeUnit timeUnit) {
        r1_2 task = new r1_2(callable);
        return new DelegatingScheduledFuture(task, delegate.schedule(task, delay, timeUnit));
    }

    @Override
    public final ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        o1_2 task = new o1_2(runnable);
        ScheduledFuture<?> scheduledFuture = delegate.scheduleAtFixedRate(task, initialDelay, period, timeUnit);
        return new DelegatingScheduledFuture(task, scheduledFuture);
    }

    @Override
    public final ScheduledFuture<?> scheduleWithFixedDelay(Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
        o1_2 task = new o1_2(runnable);
        ScheduledFuture<?> scheduledFuture = delegate.scheduleWithFixedDelay(task, initialDelay, delay, timeUnit);
        return new DelegatingScheduledFuture(task, scheduledFuture);
    }

    public DelegatingScheduledExecutor(ScheduledExecutorService scheduledExecutorService) {
        super(scheduledExecutorService);
        delegate = scheduledExecutorService;
    }

    @Override
    public final ScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        // Executors.callable turns the Runnable into a Callable that returns null. So this
        // overload builds the same r1_2 form as the Callable overload, and its future yields null.
        r1_2 task = new r1_2<>(Executors.callable(runnable, null));
        ScheduledFuture<?> scheduledFuture = delegate.schedule(task, delay, timeUnit);

        return new DelegatingScheduledFuture<>(task, scheduledFuture);
    }

    public final ScheduledExecutorService delegate;
}
