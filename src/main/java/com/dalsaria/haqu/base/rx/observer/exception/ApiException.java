package com.dalsaria.haqu.base.rx.observer.exception;

/**
 * The error a SimpleObserver hands to its error callbacks; the message is that of the cause.
 */
public class ApiException extends RuntimeException {

    public ApiException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
