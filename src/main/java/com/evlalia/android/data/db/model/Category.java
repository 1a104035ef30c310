/*
 * Serializable category with an id, a name, a thumbnail URL and a drawable resource id. The
 * two-argument constructor sets drawableId to -1.
 */
package com.evlalia.android.data.db.model;

import java.io.Serializable;

public class Category implements Serializable, Model {
    /**
     * A fixed serialVersionUID keeps categories that were serialized earlier readable, as long as
     * the field layout stays compatible.
     */
    private static final long serialVersionUID = -3291981739749715601L;

    Long id;
    String name;
    /**
     * Neither constructor sets this field, so it stays null unless code in the same package
     * assigns it directly.
     */
    String thumbnailUrl;
    int drawableId;


    public int getDrawableId() {
        return drawableId;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Category (Long id, String name) {
        this.id = id;
        this.name = name;
        this.drawableId = -1;
    }

    public Category (Long id, String name, int drawableId) {
        this.id = id;
        this.name = name;
        this.drawableId = drawableId;
    }

}
