// Replacement for the CircleButton widget library: an image button drawn on a filled circle of the
// colour set with setColor (black until then).
package at.markushi.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleButton extends ImageView {
    private final GradientDrawable circle = new GradientDrawable();

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, cb_color from XML is ignored.
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.BLACK);
        setScaleType(ScaleType.CENTER);
        setBackground(circle);
        setClickable(true);
    }

    public void setColor(int color) {
        circle.setColor(color);
    }
}
