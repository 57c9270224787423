package com.sytenia.s20.launcher.h;

import android.os.Process;
import android.os.UserHandle;

/** One user profile of the device (the owner or, for example, a work profile) and its serial number. */
public class UserProfile {
    private final long serial;
    private final UserHandle handle;

    public UserProfile(long serial, UserHandle handle) {
        this.serial = serial;
        this.handle = handle;
    }

    /** Keys of other profiles' apps get the profile's serial appended, so they differ from the owner's. */
    public String addUserSuffixToString(String string, char separator) {
        return isCurrentUser() ? string : string + separator + serial;
    }

    public boolean isCurrentUser() {
        return Process.myUserHandle().equals(handle);
    }

    public UserHandle getRealHandle() {
        return handle;
    }
}
