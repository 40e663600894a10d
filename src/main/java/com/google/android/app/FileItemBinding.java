/*
 * Holds the title and image views of one inflated file_item row, found by id once at construction;
 * a missing id leaves its field null.
 */
package com.google.android.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of layout file_item (written by hand: Maven has no view-binding generator).
 */
public class FileItemBinding {
    private final View root;
    public final TextView title;
    public final ImageView image;

    private FileItemBinding(View root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        image = root.findViewById(R.id.image);
    }

    /**
     * With attachToParent true, inflate returns the parent, which then becomes root; rows for a
     * RecyclerView pass false.
     */
    public static FileItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FileItemBinding(inflater.inflate(R.layout.file_item, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
