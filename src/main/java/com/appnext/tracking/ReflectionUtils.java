/*
 * Builds reflective method calls: the builder collects a method name and parallel lists of
 * parameter types and arguments, then invoke resolves the method with findMethod and calls it on
 * the target instance or, after setTargetClass, statically.
 */
package com.appnext.tracking;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectionUtils {
    public static class MethodCallBuilder {

        private final Object target;
        private final String methodName;
        private List<Class<?>> paramTypes;
        private List<Object> args;
        private boolean accessible;

        private Class<?> targetClass;
        private boolean isStatic;

        public MethodCallBuilder(Object target, String methodName) {
            this.target = target;
            this.methodName = methodName;

            paramTypes = new ArrayList<>();
            args = new ArrayList<>();

            // With a null target and no setTargetClass call, findMethod receives null and throws
            // NoSuchMethodException.
            targetClass = (target != null) ? target.getClass() : (Class<?>) null;
        }

        /**
         * Switches invoke to a static call, so the receiver passed to it is null.
         */
        public MethodCallBuilder setTargetClass(Class<?> targetClass) {
            this.isStatic = true;
            this.targetClass = targetClass;

            return this;
        }

        /**
         * Types must match the declaration exactly. An int parameter needs int.class, and the
         * argument is autoboxed.
         */
        public <T> MethodCallBuilder addParam(Class<T> clazz, T arg) {
            this.paramTypes.add(clazz);
            this.args.add(arg);

            return this;
        }

        /**
         * Parameter types and arguments stay aligned because addParam always appends both
         * together.
         */
        public Object invoke() throws Exception {
            Class<?>[] parameterTypes = new Class<?>[this.paramTypes.size()];
            parameterTypes = this.paramTypes.toArray(parameterTypes);

            Method method = ReflectionUtils.findMethod(targetClass, this.methodName, parameterTypes);
            // Needed for non-public methods, which getDeclaredMethod can return.
            if (this.accessible)
                method.setAccessible(true);

            Object[] args = this.args.toArray();

            if (isStatic)
                return method.invoke(null, args);
            else
                return method.invoke(this.target, args);
        }

        public MethodCallBuilder allowAccess() {
            this.accessible = true;

            return this;
        }
    }

    /**
     * Walks from the class up through its superclasses, matching declared methods of any
     * visibility. Interfaces are not searched.
     */
    public static Method findMethod(Class<?> clazz, final String methodName, final Class<?>... parameterTypes) throws NoSuchMethodException {
        while (clazz != null) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (NoSuchMethodException ex) {
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchMethodException();
    }

    /**
     * Any failure, including linkage errors, yields false. A successful check also initializes the
     * class.
     */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
