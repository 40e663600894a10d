/*
 * Holds the settings Gson reads from the JSON file, one field per key of the same name; a key
 * missing from the file leaves its field null.
 */
package com.google.android.app;

import com.techzit.dtos.entity.Menu;

import java.util.List;

/**
 * The shipped settings, as read from assets/settings.json.
 */
public class AppConfig {
    /**
     * Fields are package-private so tests in this package can overwrite them to try other
     * settings.
     */
    String tinyUrl;
    List<String> tags;
    String quoteUuids;
    String likeEnabledSectionTypes;
    String logo;
    String bgImageUrl;
    List<Menu> menus;

    public String getTinyUrl() {
        return tinyUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getQuoteUuids() {
        return quoteUuids;
    }

    public String getLikeEnabledSectionTypes() {
        return likeEnabledSectionTypes;
    }

    public String getLogo() {
        return logo;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public List<Menu> getMenus() {
        return menus;
    }
}
