/*
 * Carries a template's title, tags, categories, version, label and two boolean arrays, and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, because a parcel stores values by position, not by name.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class TemplateInfo implements Parcelable {
    public String title;
    public String[] tags;
    public String[] categories;
    public int version;
    public String label;
    public boolean[] enabled;
    public boolean[] checked;

    public TemplateInfo(String title, String[] tags, String[] categories, int version, String label,
                        boolean[] enabled, boolean[] checked) {
        this.title = title;
        // Null arrays become empty ones here, so code using an object built by this constructor
        // can read lengths without a null check.
        this.tags = tags != null ? tags : new String[0];
        this.categories = categories != null ? categories : new String[0];
        this.version = version;
        this.label = label;
        this.enabled = enabled != null ? enabled : new boolean[0];
        this.checked = checked != null ? checked : new boolean[0];
    }

    @Override
    public int describeContents() {
        // Zero, because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeStringArray(this.tags);
        dest.writeStringArray(this.categories);
        dest.writeInt(this.version);
        dest.writeString(this.label);
        dest.writeBooleanArray(this.enabled);
        dest.writeBooleanArray(this.checked);
    }

    /**
     * Reads the values back in exactly the order writeToParcel writes them. A new field must be
     * added at the same position in both methods, or every later value is read into the wrong
     * field.
     */
    protected TemplateInfo(Parcel in) {
        this.title = in.readString();
        this.tags = in.createStringArray();
        this.categories = in.createStringArray();
        this.version = in.readInt();
        this.label = in.readString();
        this.enabled = in.createBooleanArray();
        this.checked = in.createBooleanArray();
    }

    public static final Parcelable.Creator<TemplateInfo> CREATOR = new Parcelable.Creator<TemplateInfo>() {
        @Override
        public TemplateInfo createFromParcel(Parcel source) {
            return new TemplateInfo(source);
        }

        @Override
        public TemplateInfo[] newArray(int size) {
            return new TemplateInfo[size];
        }
    };
}
