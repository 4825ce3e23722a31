/*
 * A ListView that keeps vertical touches for itself while it is not at its top. On every touch and
 * intercept call it asks the parent not to take the gesture, so the parent only takes over once
 * the list is empty or fully scrolled up.
 */
package com.valtavo.playvpn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomSheetList extends ListView {
    public BottomSheetList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // True while the list has items and is not scrolled to its very top
    public boolean canScrollVertically(AbsListView absListView) {
        if (absListView == null ||
                absListView.getChildCount() <= 0 ||
                (absListView.getFirstVisiblePosition()==0 &&
                 absListView.getChildAt(0).getTop() == 0)){
            return false;
        }else{
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScrollVertically(this)) {
            // The parent's disallow flag is cleared at the start of each gesture, so the request
            // is repeated on every event.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScrollVertically(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
