/*
 * Holds an id, a display name and an int resource id for one list entry; all three are set once
 * and only read afterwards.
 */
package com.prilelia.resume.syvino.data.model;

public class AdapterModel {
    private int mResId;
    private int mId;
    private String name;


    /**
     * Argument order is id, name, resource id, which differs from the field order.
     */
    public AdapterModel(int mId, String name, int mResId) {
        this.mId = mId;
        this.mResId = mResId;
        this.name = name;
    }

    public int getmId() {
        return mId;
    }

    public int getmResId() {
        return mResId;
    }

    public String getnName() {
        return name;
    }
}
