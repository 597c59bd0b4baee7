/*
 * Checked exception with a fixed message, raised when a model handed back by the model layer
 * differs from the model the presenter holds.
 */
package com.melranor.walkon.walkon_framework.mvp;

public class TypeMismatchException extends Exception {

    public TypeMismatchException() {
        super("Model returned from mvp model doesn't match the model from presenter");
    }
}
