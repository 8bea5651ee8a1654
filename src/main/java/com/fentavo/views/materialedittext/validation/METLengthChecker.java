/*
 * Abstract strategy for measuring text length; subclasses decide how characters are counted.
 */
package com.fentavo.views.materialedittext.validation;

public abstract class METLengthChecker {
    abstract public int getLength(CharSequence text);
}
