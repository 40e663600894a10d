/*
 * Turns a font style string into a fonts provider query; Callback reports whether the font loaded
 * and the typeface, if any.
 */
package com.google.android.app;

import android.graphics.Typeface;

/**
 * Makes the fonts provider's query from a style "Family" or "Family:weight", for example
 * "DejaVu Sans:700" gives "name=DejaVu Sans&weight=700".
 */
public class FontQueryBuilder {
    private final String style;

    public FontQueryBuilder(String style) {
        this.style = style;
    }

    public String build() {
        // Splits at the first colon only: "A:700:x" gives weight 700:x, and "A:" gives
        // name=A&weight= with an empty weight.
        String[] parts = style.split(":", 2);
        String query = "name=" + parts[0].trim();
        return parts.length > 1 ? query + "&weight=" + parts[1].trim() : query;
    }

    public interface Callback {
        void onFontLoaded(boolean succeed, Typeface typeface);
    }
}
