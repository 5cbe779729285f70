/*
 * Holds one contact address of the store with the title it is listed under; the parser requires
 * both as text.
 */
package com.vitrina.plataformmodels;

import java.io.Serializable;

public class Email implements Serializable {

    private String title;
    private String email;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
