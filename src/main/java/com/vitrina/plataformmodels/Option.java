/*
 * Holds one option of a product, with its id, name and the variations a buyer chooses between. The
 * parser builds exactly one Option for each product it reads.
 */
package com.vitrina.plataformmodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product option, such as a size, with its variations.
 */
public class Option implements Serializable {

    private String id;
    private String name;
    /**
     * The parser adds PrilaLixVariation instances here, so a caller needing stock has to cast
     * them.
     */
    private ArrayList<Variation> variations = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Variation> getVariations() {
        return variations;
    }

    /**
     * Appends in call order and keeps duplicates.
     */
    public void addVariations(Variation variation) {
        variations.add(variation);
    }
}
