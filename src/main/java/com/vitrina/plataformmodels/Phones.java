/*
 * Holds one of the store's contact numbers with its title. The area code is optional and may be
 * null, and getFullNumber joins it to the number for dialling.
 */
package com.vitrina.plataformmodels;

import java.io.Serializable;

public class Phones implements Serializable {

    private String title;
    private String areaCode;
    private String number;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * The area code followed by the number, as dialled: "11" and "5555-0101" give "115555-0101".
     */
    public String getFullNumber() {
        // A null area code becomes empty text, so a number with no area code is returned
        // unchanged.
        return (areaCode != null ? areaCode : "") + number;
    }
}
