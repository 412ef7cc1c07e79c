/*
 * Holds one menu row: its menu id, icon drawable resource, title, and a type that selects item (0)
 * or separator (1) layout.
 */
package com.zalravo.globalinnischool.menu;

import com.zalravo.globalinnischool.common.AppEnumType;

public class MenuModel {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SEPERATOR = 1;

    public AppEnumType.GlobalMenu id;
    public int image;
    public String text;
    public int type;


    public MenuModel(AppEnumType.GlobalMenu id, int image, String text, int type) {
        this.id = id;
        this.image = image;
        this.text = text;
        this.type = type;
    }

}
