/*
 * Font asset names and build switches. The plain names go to TypefaceSpan, which adds "fonts/"
 * itself; the WithPath forms go to Typeface.createFromAsset.
 */
package com.renmeto.kurumduyurulari.utils;

public class Constants {
    public static final String mainFont = "ProximaNova-Regular.otf";
    public static final String mainBoldFont = "ProximaNova-SemiBold.otf";
    public static final String mainFontWithPath = "fonts/" + mainFont;
    public static final String mainBoldFontWithPath = "fonts/" + mainBoldFont;

    /**
     * The free edition, with ads.
     */
    public static final boolean isProUser = false;

    /**
     * Gates Utils.showLogMessage, which logs nothing while this is false.
     */
    public static final boolean is_Debug = false;
    public static final boolean is_Production = true;
}
