/*
 * Receives rating callbacks from the rateme library and only writes the chosen rating and action
 * to the debug log. It is Parcelable so an instance can travel in a Bundle. Since it holds no
 * state, nothing goes into the parcel and the creator just builds a fresh listener.
 */
package com.valtavo.playvpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

class MyOnRatingListener implements com.androidsx.rateme.OnRatingListener {

    public static final String TAG = MyOnRatingListener.class.getSimpleName();

    @Override
    public void onRating(com.androidsx.rateme.OnRatingListener.RatingAction action, float rating) {
        Log.d(TAG, "Rating " + rating + ", after " + action);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * There is nothing to write because the class has no fields, which matches createFromParcel
     * reading nothing back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator CREATOR = new OnRatingListener();

    static class OnRatingListener implements Parcelable.Creator {

        public MyOnRatingListener createFromParcel(Parcel in) {

            return new MyOnRatingListener();
        }

        public MyOnRatingListener[] newArray(int size) {
            return new MyOnRatingListener[size];
        }

    }
}
