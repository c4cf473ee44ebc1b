/*
 * Saved view state that carries a list position and counts, three texts, two intents, a mode and
 * two flags on top of the superclass state. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, and CREATOR uses that constructor to rebuild the state. The
 * Parcelable constructor wraps a superclass state and leaves every field at 0, false or null.
 */
package com.norvovia.common.view;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

public final class ViewSavedState extends View.BaseSavedState {
    /**
     * Android reads this static CREATOR field when it unparcels the state.
     */
    public static final Parcelable.Creator<ViewSavedState> CREATOR = new Parcelable.Creator<ViewSavedState>() {
        @Override
        public ViewSavedState createFromParcel(Parcel parcel) {
            return new ViewSavedState(parcel);
        }

        @Override
        public ViewSavedState[] newArray(int size) {
            return new ViewSavedState[size];
        }
    };
    public int checkedPosition;
    public boolean enabled;
    public boolean expanded;
    public int firstVisible;
    public int itemCount;
    public int mode;
    public Intent primaryIntent;
    public Intent secondaryIntent;
    public CharSequence subtitle;
    public CharSequence summary;
    public CharSequence title;
    public int totalCount;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.checkedPosition);
        parcel.writeInt(this.firstVisible);
        parcel.writeInt(this.itemCount);
        parcel.writeInt(this.totalCount);
        // TextUtils writes the CharSequence together with its parcelable spans, and it accepts
        // null.
        TextUtils.writeToParcel(this.title, parcel, 0);
        TextUtils.writeToParcel(this.subtitle, parcel, 0);
        TextUtils.writeToParcel(this.summary, parcel, 0);
        parcel.writeParcelable(this.primaryIntent, 0);
        parcel.writeParcelable(this.secondaryIntent, 0);
        parcel.writeInt(this.mode);
        // Booleans are written as 1 or 0; reading treats any nonzero int as true.
        parcel.writeInt(this.enabled ? 1 : 0);
        parcel.writeInt(this.expanded ? 1 : 0);
    }

    public ViewSavedState(Parcel parcel) {
        super(parcel);
        // Read back in the order writeToParcel writes them.
        this.checkedPosition = parcel.readInt();
        this.firstVisible = parcel.readInt();
        this.itemCount = parcel.readInt();
        this.totalCount = parcel.readInt();
        this.title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.subtitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.summary = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        // The Intent class loader is passed so the parcelled Intent can be resolved when reading.
        this.primaryIntent = parcel.readParcelable(Intent.class.getClassLoader());
        this.secondaryIntent = parcel.readParcelable(Intent.class.getClassLoader());
        this.mode = parcel.readInt();
        this.enabled = parcel.readInt() != 0;
        this.expanded = parcel.readInt() != 0;
    }

    public ViewSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
