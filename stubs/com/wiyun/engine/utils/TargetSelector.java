// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
    private final Object target;
    private final String signature;
    private final Object[] args;
    private Method method;

    public TargetSelector(Object target, String signature, Object[] args) {
        this.target = target; this.signature = signature;
        this.args = args == null ? new Object[0] : args;
    }

    public String getSignature() { return signature; }

    public Object invoke() {
        try {
            Method m = resolve();
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length && i < args.length; i++) values[i] = convert(args[i], types[i]);
            return m.invoke(target, values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException("TargetSelector " + signature + " failed", cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("TargetSelector " + signature + " cannot be invoked", e);
        }
    }

    private Method resolve() throws NoSuchMethodException {
        if (method == null) {
            String sig = signature.replaceAll("\\s", "");
            int open = sig.indexOf('(');
            int close = sig.lastIndexOf(')');
            if (open <= 0 || close < open) {
                throw new IllegalArgumentException("bad selector signature: " + signature);
            }
            String params = sig.substring(open + 1, close);
            String[] names = params.isEmpty() ? new String[0] : params.split(",");
            Class<?>[] types = new Class<?>[names.length];
            for (int i = 0; i < names.length; i++) types[i] = typeOf(names[i]);
            method = target.getClass().getMethod(sig.substring(0, open), types);
            method.trySetAccessible();
        }
        return method;
    }

    private static Class<?> typeOf(String name) {
        switch (name) {
            case "float": return float.class;
            case "int": return int.class;
            default: throw new IllegalArgumentException("unknown selector parameter type: " + name);
        }
    }

    private static Object convert(Object v, Class<?> type) {
        if (!(v instanceof Number)) return v;
        Number n = (Number) v;
        if (type == float.class) {
            return n.floatValue();
        } else if (type == int.class) {
            return n.intValue();
        }
        return v;
    }
}
