/*
 * Declares a function type that also exposes its number of parameters.
 */
package app.internal

interface ArityFunction<R> : Function<R> { val arity: Int }
