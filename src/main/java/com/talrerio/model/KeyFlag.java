/*
 * Holds a string value together with a boolean flag, both in public fields set by the constructor.
 */
package com.talrerio.model;

public final class KeyFlag {
    public String value = null;
    public boolean flag = false;

    public KeyFlag(String value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }
}
