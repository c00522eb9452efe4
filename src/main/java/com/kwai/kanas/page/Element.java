/*
 * An immutable name and value pair that a PageRecord holds as its element and prints in toString.
 */
package com.kwai.kanas.page;

public final class Element {
    public final String name;
    public final String value;

    public Element(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final String toString() {
        return "element(" + name + ", " + value + ")";
    }
}
