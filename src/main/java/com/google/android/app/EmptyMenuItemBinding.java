/*
 * Binds empty_menu_item through MenuItemBinding's constructor, so that layout must carry the icon,
 * title and container ids, or those fields end up null.
 */
package com.google.android.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views of layout empty_menu_item, which has the same views as menu_item.
 */
public class EmptyMenuItemBinding extends MenuItemBinding {
    private EmptyMenuItemBinding(View root) {
        super(root);
    }

    public static EmptyMenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new EmptyMenuItemBinding(inflater.inflate(R.layout.empty_menu_item, parent, attachToParent));
    }
}
