/*
 * Plain popup record with public fields: id, title, image, width and height, and a pair of link
 * type and link index.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.model.Image;

public class MainPopupData {

    public int id;
    public String title;
    public Image image;
    public int width;
    public int height;
    public String linkType;
    public String linkIdx;

}
