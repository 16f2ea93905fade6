/*
 * Holds one shareable entry (title, subtitle, link) plus a selected flag and a position, and lets
 * Android pass it between components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the five fields in the same order, because Parcel reads are positional. CREATOR is
 * what Android uses to rebuild items from a parcel.
 */
package app.linkedin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareItem implements Parcelable {
  public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
    @Override
    public ShareItem createFromParcel(Parcel in) {
      return new ShareItem(in);
    }

    @Override
    public ShareItem[] newArray(int size) {
      return new ShareItem[size];
    }
  };
  private String title;
  private String subtitle;
  private String link;
  private boolean selected;
  private int position;

  public ShareItem(String title, String subtitle, String link) {
    this.title = title;
    this.subtitle = subtitle;
    this.link = link;
    // Position starts at -1, and nothing in this class changes it except reading it back from a
    // parcel.
    this.position = -1;
  }

  protected ShareItem(Parcel in) {
    title = in.readString();
    subtitle = in.readString();
    link = in.readString();
    // selected travels as one byte, 1 for true and 0 for false, and any non-zero byte reads back
    // as true.
    selected = in.readByte() != 0;
    position = in.readInt();
  }

  public int getPosition() {
    return position;
  }

  public String getTitle() {
    return title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getLink() {
    return link;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(subtitle);
    dest.writeString(link);
    dest.writeByte((byte) (selected ? 1 : 0));
    dest.writeInt(position);
  }
}
