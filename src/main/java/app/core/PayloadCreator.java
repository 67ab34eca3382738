/*
 * Parcelable.Creator for Payload: rebuilds each instance through Payload's Parcel constructor and
 * allocates typed Payload arrays in newArray.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayloadCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel temp) {
        return new Payload(temp);
    }

    @Override
    public final Object[] newArray(int sizeFactor) {
        return new Payload[sizeFactor];
    }
}
