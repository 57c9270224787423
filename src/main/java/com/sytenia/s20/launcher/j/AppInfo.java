/*
 * A mutable record of one app entry that can be passed through Parcels. The Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them: mID, userId, label, pkg,
 * activityInfoName, isHidden, isLocked, isCurrentUser, isSorted, isSelected. A new field must take
 * the same place in both. Booleans travel as the ints 1 and 0.
 */
package com.sytenia.s20.launcher.j;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A launchable activity of one user profile, as the start menu and the app picker list it.
 * userId is the profile-qualified key ALActivity builds; it is also the icon key's middle part.
 */
public class AppInfo implements Parcelable {
    public long mID;
    /**
     * The "" default keeps string concatenation, as in icon keys, from inserting "null".
     */
    public String userId = "";
    public String label;
    public String pkg;
    public String activityInfoName;
    public boolean isSorted;
    public boolean isSelected;
    public boolean isHidden;
    public boolean isLocked;
    /**
     * Defaults to true, so an AppInfo made with the empty constructor counts as the owner
     * profile's.
     */
    public boolean isCurrentUser = true;

    public AppInfo() {
    }

    public AppInfo(long mID, String userId, String label, String pkg, String activityInfoName, boolean isHidden,
                   boolean isLocked, boolean isCurrentUser) {
        this.mID = mID;
        this.userId = userId;
        this.label = label;
        this.pkg = pkg;
        this.activityInfoName = activityInfoName;
        this.isHidden = isHidden;
        this.isLocked = isLocked;
        this.isCurrentUser = isCurrentUser;
    }

    /** Section headers (a letter of the alphabet) have no package. */
    public boolean isSection() {
        return pkg == null;
    }

    protected AppInfo(Parcel in) {
        // Java evaluates arguments left to right, so these eight reads happen in the written
        // order.
        this(in.readLong(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt() != 0,
                in.readInt() != 0, in.readInt() != 0);
        // isSorted and isSelected are not constructor parameters, so they are read after the
        // delegating call, matching their last two places in the Parcel.
        isSorted = in.readInt() != 0;
        isSelected = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mID);
        dest.writeString(userId);
        dest.writeString(label);
        dest.writeString(pkg);
        dest.writeString(activityInfoName);
        dest.writeInt(isHidden ? 1 : 0);
        dest.writeInt(isLocked ? 1 : 0);
        dest.writeInt(isCurrentUser ? 1 : 0);
        dest.writeInt(isSorted ? 1 : 0);
        dest.writeInt(isSelected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires a static CREATOR to rebuild objects and arrays when unparceling.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
