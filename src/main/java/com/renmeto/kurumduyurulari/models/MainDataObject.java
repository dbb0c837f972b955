/*
 * An institution's display title and its code. Both are fixed at construction, and the code names
 * its icon.
 */
package com.renmeto.kurumduyurulari.models;

public class MainDataObject {
    private String title;
    private String code;

    public MainDataObject(String title, String code) {
        this.title = title;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }
}
