/*
 * Lets a dynamic proxy stand in for an object by passing each call, with its arguments, to target.
 */
package com.ralrirex.mobile.http;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards every proxied call to the wrapped object.
 */
public class HttpInvocationHandler implements InvocationHandler {
    private final Object target;

    public HttpInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrows the target's own exception; without this, callers would get
            // InvocationTargetException, and the proxy would wrap it in
            // UndeclaredThrowableException.
            throw e.getTargetException();
        }
    }
}
