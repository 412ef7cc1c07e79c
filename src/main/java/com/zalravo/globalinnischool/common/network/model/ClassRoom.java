/*
 * Gson model of a class room entry: an id, a name, a free-form memo, a depth, an ordinal and a
 * thumbnail Image, all readable and writable through accessors. The thumbnail is exposed as
 * getImage and setImage. toString prints all six fields under the label Category.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassRoom {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Typed Object so Gson keeps whatever JSON arrives: a string, a number, a map for an object,
     * or null.
     */
    @SerializedName("memo")
    @Expose
    private Object memo;
    @SerializedName("depth")
    @Expose
    private Integer depth;
    @SerializedName("ordinal")
    @Expose
    private Integer ordinal;
    @SerializedName("thumbnail")
    @Expose
    private Image thumbnail;


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getMemo() {
        return memo;
    }

    public Integer getDepth() {
        return depth;
    }

    public Integer getOrdinal() {
        return ordinal;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMemo(Object memo) {
        this.memo = memo;
    }

    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    public void setOrdinal(Integer ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * Returns the field read from the JSON key thumbnail.
     */
    public Image getImage() {
        return thumbnail;
    }

    public void setImage(Image image) {
        this.thumbnail = image;
    }

    /**
     * For example, id "7", name "A" and the rest null print as Category{id=7, name='A',
     * memo='null', depth='null', ordinal='null', image='null'}.
     */
    @Override
    public String toString() {
        return "Category{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", memo='" + memo + '\'' +
                ", depth='" + depth + '\'' +
                ", ordinal='" + ordinal + '\'' +
                ", image='" + thumbnail + '\'' +
                '}';
    }
}
