package app.internal

import p9.b_2

/**
 * arity is the number of parameters the function takes.
 */
interface ArityFunction<R> : b_2<R> { val arity: Int }
