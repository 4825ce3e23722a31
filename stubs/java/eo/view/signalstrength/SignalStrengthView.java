// Replacement for the signal strength widget library: draws up to four bars, as many filled as the
// signal level (0 to 4).
package eo.view.signalstrength;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SignalStrengthView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    public SignalStrengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSignalLevel(int level) {
        this.level = Math.max(0, Math.min(4, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 7f;
        for (int i = 0; i < 4; i++) {
            paint.setColor(i < level ? Color.rgb(46, 125, 50) : Color.LTGRAY);
            float left = i * 2 * barWidth;
            canvas.drawRect(left, getHeight() * (3 - i) / 4f, left + barWidth, getHeight(), paint);
        }
    }
}
