/*
 * Specialises FallbackFutureBase: doFallback casts its first argument to ValueMapper and applies
 * it to the thrown exception, and setResult completes the future with the given value.
 */
package app.core;

public final class FallbackFuture<V, X extends Throwable> extends FallbackFutureBase {

    public FallbackFuture(FutureValue<? extends V> input, Class<X> exceptionType, ValueMapper<? super X, ? extends V> fallback) {
        super(input, exceptionType, fallback);
    }

    @Override
    public final void setResult(Object obj) {
        complete(obj);
    }

    @Override
    public final Object doFallback(Object obj, Throwable th) throws Exception {
        return ((ValueMapper) obj).apply(th);
    }
}
