/*
 * Holds the icon, title and container of one menu row, found by id once; a missing id leaves its
 * field null.
 */
package com.google.android.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of layout menu_item (written by hand: Maven has no view-binding generator).
 */
public class MenuItemBinding {
    private final View root;
    public final ImageView icon;
    public final TextView title;
    public final LinearLayout container;

    /**
     * Package-private so EmptyMenuItemBinding can bind its own layout through it.
     */
    MenuItemBinding(View root) {
        this.root = root;
        icon = root.findViewById(R.id.icon);
        title = root.findViewById(R.id.title);
        container = root.findViewById(R.id.container);
    }

    /**
     * With attachToParent true, inflate returns the parent as root, so adapter rows pass false.
     */
    public static MenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new MenuItemBinding(inflater.inflate(R.layout.menu_item, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
