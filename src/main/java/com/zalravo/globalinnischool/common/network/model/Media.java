/*
 * Plain public fields for a media file's metadata; with no annotations, Gson's default mapping
 * uses each field name as its JSON key.
 */
package com.zalravo.globalinnischool.common.network.model;

public class Media {
    public int chunkCount;
    public String contentType;
    public float duration;
    public int height;
    public String id;
    public String name;
    public String originalName;
    public String resourceUri;
    public int size;
    public int width;
    public String[] subFileResourceUri;
}
