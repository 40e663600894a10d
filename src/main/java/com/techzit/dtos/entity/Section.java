/*
 * Gson leaves tags null when the JSON has none, as in {}.
 */
package com.techzit.dtos.entity;

import java.util.List;

public class Section {
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }
}
