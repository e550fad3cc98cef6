package com.vivo.globalanimation.utils;

/**
 * Unchecked wrapper for reflection exceptions.
 *
 * @see Throwable#getCause()
 */
public class ReflectUtils$ReflectException extends RuntimeException {
    private static final long serialVersionUID = 858774075258496016L;

    public ReflectUtils$ReflectException(Throwable cause) {
        super(cause);
    }
}
