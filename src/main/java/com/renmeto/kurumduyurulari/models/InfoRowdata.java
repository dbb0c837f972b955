/*
 * A plain pair with public fields that callers read and write directly; nothing here keeps index
 * in range.
 */
package com.renmeto.kurumduyurulari.models;

/**
 * One institution's row of the old settings screen: whether it is picked, and its index.
 */
public class InfoRowdata {
    public boolean isclicked;
    public int index;

    public InfoRowdata(boolean isclicked, int index) {
        this.isclicked = isclicked;
        this.index = index;
    }
}
