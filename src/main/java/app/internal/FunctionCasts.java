/*
 * Checks at run time that an object is a function taking a given number of parameters. It returns
 * the object unchanged or throws ClassCastException. The arity comes from ArityFunction.getArity()
 * when the object implements that type. Otherwise it comes from which of Function0 to Function22
 * the object implements, and is -1 when none match. A null object always passes.
 */
package app.internal;

import app.checks.Checks;
import app.core.Function;
import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function10;
import app.functions.Function11;
import app.functions.Function12;
import app.functions.Function13;
import app.functions.Function14;
import app.functions.Function15;
import app.functions.Function16;
import app.functions.Function17;
import app.functions.Function18;
import app.functions.Function19;
import app.functions.Function2;
import app.functions.Function20;
import app.functions.Function21;
import app.functions.Function22;
import app.functions.Function3;
import app.functions.Function4;
import app.functions.Function5;
import app.functions.Function6;
import app.functions.Function7;
import app.functions.Function8;
import app.functions.Function9;

public class FunctionCasts {

    /**
     * Example: a Function2 checked with arity 2 is returned as is. Checked with arity 3, its
     * detected arity 2 differs, so the exception names its class and
     * kotlin.jvm.functions.Function3. An object that is not a Function fails for every arity, as
     * does a Function matching none of the listed types, whose -1 never equals a valid arity.
     */
    public static Object checkFunctionType(Object obj, int arity) {
        if (obj != null) {
            // anything that is not a function of the requested arity fails the cast
            if (!(obj instanceof Function) || (
                    obj instanceof ArityFunction ? ((ArityFunction) obj).getArity() :
                    obj instanceof Function0 ? 0 :
                    obj instanceof Function1 ? 1 :
                    obj instanceof Function2 ? 2 :
                    obj instanceof Function3 ? 3 :
                    obj instanceof Function4 ? 4 :
                    obj instanceof Function5 ? 5 :
                    obj instanceof Function6 ? 6 :
                    obj instanceof Function7 ? 7 :
                    obj instanceof Function8 ? 8 :
                    obj instanceof Function9 ? 9 :
                    obj instanceof Function10 ? 10 :
                    obj instanceof Function11 ? 11 :
                    obj instanceof Function12 ? 12 :
                    obj instanceof Function13 ? 13 :
                    obj instanceof Function14 ? 14 :
                    obj instanceof Function15 ? 15 :
                    obj instanceof Function16 ? 16 :
                    obj instanceof Function17 ? 17 :
                    obj instanceof Function18 ? 18 :
                    obj instanceof Function19 ? 19 :
                    obj instanceof Function20 ? 20 :
                    obj instanceof Function21 ? 21 :
                    obj instanceof Function22
                            ? 22
                            : -1) != arity) {
                // The message follows the JVM's own "X cannot be cast to Y" form, naming the
                // Kotlin function interface that was required.
                String requiredType = "kotlin.jvm.functions.Function" + arity;
                ClassCastException exception = new ClassCastException(
                        obj.getClass().getName() + " cannot be cast to " + requiredType);
                Checks.sanitizeStackTrace(exception, FunctionCasts.class.getName());
                throw exception;
            }
        }
        return obj;
    }

}
