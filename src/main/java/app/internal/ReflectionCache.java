/*
 * Holds up to three Method references in an immutable MethodSet. EMPTY has all three null, and the
 * mutable static cached starts null.
 */
package app.internal;

import java.lang.reflect.Method;

public final class ReflectionCache {
    public final static MethodSet EMPTY = new MethodSet(null, null, null);
    public static MethodSet cached;

    public static final class MethodSet {
        public final Method first;
        public final Method second;
        public final Method third;

        public MethodSet(Method first, Method second, Method third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }
}
