/*
 * Gson fills it from the JSON names, and the constructor builds one from a cached row. kind has no
 * constructor parameter, so it is null for any object not parsed from JSON, and copy drops it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One community of the list from mobile/communities, also cached in the SQLite table community.
 */
public class Community2 {
    @SerializedName("id") private long id;
    @SerializedName("tag_name") private String tagName;
    @SerializedName("community_name") private String communityName;
    /**
     * Stored in the cache table as INTEGER 0 or 1.
     */
    @SerializedName("is_visible") private boolean visible;
    @SerializedName("is_selected") private boolean selected;
    @SerializedName("kind") private String kind;

    public Community2(long id, String tagName, String communityName, boolean visible, boolean selected) {
        this.id = id;
        this.tagName = tagName;
        this.communityName = communityName;
        this.visible = visible;
        this.selected = selected;
    }

    public long getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected is the only field that can change after creation.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A placeholder with id -1 and empty names that is visible but not selected.
     */
    public static Community2 empty() {
        return new Community2(-1, "", "", true, false);
    }

    /**
     * getLink and getTagName return the same tag_name value, just as getName and getCommunityName
     * share community_name.
     */
    public String getLink() {
        return tagName;
    }

    public String getName() {
        return communityName;
    }

    public String getKind() {
        return kind;
    }

    /**
     * Makes a new object with every value except kind, which is not passed on. Changing the copy's
     * selection leaves this object unchanged.
     */
    public Community2 copy() {
        return new Community2(id, tagName, communityName, visible, selected);
    }

    /**
     * Returns the same result as copy().
     */
    public Community2 toListItem() {
        return copy();
    }
}
