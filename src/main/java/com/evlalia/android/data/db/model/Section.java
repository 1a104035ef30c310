/*
 * Models a tree node: a Section keeps a parent link and a child list, which add fills and
 * setSections replaces.
 */
package com.evlalia.android.data.db.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Section implements Serializable, Model {
    private static final long serialVersionUID = -2501981739749715601L;
    long id;
    String name;
    Boolean folder;
    String thumbnailUrl;
    Section parent;

    ArrayList<Section> sections;

    public void add(Section section) {
        // The child list is created on the first add, so getSections returns null for a section
        // that never received children.
        if (null == sections)
            sections = new ArrayList<>();
        sections.add(section);
    }

    @Override
    public boolean equals(Object obj) {
        // getId boxes both ids and Long.equals compares their values, so sections with the same id
        // are equal whatever their names.
        return (null != obj && obj instanceof Section && getId().equals(((Section) obj).getId()));
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Section getParent() {
        return parent;
    }

    public ArrayList<Section> getSections() {
        return sections;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Boolean isFolder() {
        return folder;
    }

    public void setSections(ArrayList<Section> sections) {
        this.sections = sections;
    }
}
