// Small replacement for the Calligraphy font library (no 2.x is served by any registry here):
// holds the default font path, an asset path, that CalligraphyContextWrapper applies.
package uk.co.chrisjenx.calligraphy;

public class CalligraphyConfig {
    private static CalligraphyConfig instance = new CalligraphyConfig(null);

    private final String fontPath;

    private CalligraphyConfig(String fontPath) {
        this.fontPath = fontPath;
    }

    public static void initDefault(CalligraphyConfig config) {
        instance = config;
    }

    public static CalligraphyConfig get() {
        return instance;
    }

    public String getFontPath() {
        return fontPath;
    }

    /**
     * Only the default font path is kept, unlike the library's builder, which also takes the
     * attribute id that marks a per-view font.
     */
    public static class Builder {
        private String fontPath;

        public Builder setDefaultFontPath(String defaultFontAssetPath) {
            fontPath = defaultFontAssetPath;
            return this;
        }

        public CalligraphyConfig build() {
            return new CalligraphyConfig(fontPath);
        }
    }
}
