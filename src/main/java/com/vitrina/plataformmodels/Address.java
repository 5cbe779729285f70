/*
 * Holds one postal address of the store as plain strings, with getters and setters and no checks.
 * When the platform's answer is parsed, every field but addressLine2 is required text, and the
 * number stays a string, so a value like "12B" keeps its form.
 */
package com.vitrina.plataformmodels;

import java.io.Serializable;

public class Address implements Serializable {

    private String addressLine1;
    /**
     * Null when the answer's address_line2 is missing or is JSON null.
     */
    private String addressLine2;
    private String number;
    private String postalCode;
    private String city;
    private String state;

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
