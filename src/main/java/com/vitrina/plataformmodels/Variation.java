/*
 * Holds one choice within an option, such as a size: its id and the value shown to the buyer.
 * Stock fields live in a subclass.
 */
package com.vitrina.plataformmodels;

import java.io.Serializable;

public class Variation implements Serializable {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
