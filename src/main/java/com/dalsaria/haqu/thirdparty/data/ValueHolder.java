/*
 * Wraps one String fixed at construction; there is no setter.
 */
package com.dalsaria.haqu.thirdparty.data;

public class ValueHolder {

    private String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
