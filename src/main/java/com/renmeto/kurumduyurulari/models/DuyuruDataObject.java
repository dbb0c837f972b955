/*
 * A mutable announcement record, filled through setters and read by DuyuruRecyclerViewAdapter.
 * title and url stay null until set. isNew shows the "YENİ" label, and isBold switches the title
 * to the bold font.
 */
package com.renmeto.kurumduyurulari.models;

/**
 * One announcement: an empty date or agency stays "".
 */
public class DuyuruDataObject {
    private String title;
    private String url;
    /**
     * Defaulting to "" lets the adapter call isEmpty and equals on these without a null check.
     */
    private String date = "";
    private String agency = "";
    private boolean isNew;
    private boolean isBold;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setIsBold(boolean isBold) {
        this.isBold = isBold;
    }
}
