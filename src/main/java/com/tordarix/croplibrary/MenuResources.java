/*
 * Holds a single integer constant, crop_image_menu, which is assigned in the static block rather
 * than inline.
 */
package com.tordarix.croplibrary;

public final class MenuResources {
    public static final int crop_image_menu;

    static {
        crop_image_menu = 2131492864;
    }
}
