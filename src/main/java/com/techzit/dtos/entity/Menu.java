/*
 * One menu as Gson reads it from the settings; getItemCount counts its files and gives 0 when the
 * JSON had no files. Fields not in the JSON stay null.
 */
package com.techzit.dtos.entity;

import java.util.List;

/**
 * A menu of the settings with its files.
 */
public class Menu {
    private String title;
    private String logo;
    private List<String> tags;
    private String bgImageUrl;
    private List<PERFilesEntity> files;

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    public List<String> getTags() {
        return tags;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public List<PERFilesEntity> getFiles() {
        return files;
    }
}
