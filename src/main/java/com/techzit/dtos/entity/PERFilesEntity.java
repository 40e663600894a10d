/*
 * Filled by Gson from a menu's files in the settings; uuid names the file when its row is tapped.
 */
package com.techzit.dtos.entity;

import java.util.List;

/**
 * A file of a menu: its url, or else the first of its files, is both its image and its download.
 */
public class PERFilesEntity {
    private String uuid;
    private String title;
    private String url;
    private List<String> files;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getFiles() {
        return files;
    }
}
