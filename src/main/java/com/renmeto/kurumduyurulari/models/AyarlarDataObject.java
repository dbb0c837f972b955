/*
 * One institution on the settings list: its display title, its code and whether it is ticked. Only
 * the tick can change after construction, through the adapter's click handler.
 */
package com.renmeto.kurumduyurulari.models;

public class AyarlarDataObject {
    private String title;
    private String code;
    private boolean checked;

    public AyarlarDataObject(String title, String code, boolean checked) {
        this.title = title;
        this.code = code;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
