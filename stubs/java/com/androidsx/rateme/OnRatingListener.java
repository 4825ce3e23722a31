// Replacement for the rate-me library's rating callback.
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {
    enum RatingAction {
        LOW_RATING,
        HIGH_RATING_WENT_TO_GOOGLE_PLAY,
        DISMISSED
    }

    void onRating(RatingAction action, float rating);
}
