/*
 * Shows an image rotated about its centre by a stored angle. On each draw it reports the
 * milliseconds since the previous draw to the attached LibFortuneWheel through updateRotate, and
 * rotateTo sets a new angle and asks for a redraw.
 */
package com.raldador.lib.opevents.fortunewheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

class RotatedImageView extends ImageView {
    public RotatedImageView(Context context) {
        super(context);
    }

    public RotatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float rotationDegree = 0;
    private long lastDraw = System.currentTimeMillis();
    private LibFortuneWheel lib;

    void SetLib(LibFortuneWheel lib)
    {
        this.lib = lib;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The elapsed time is taken before lastDraw is reset. setTime resets the same clock so
        // that the next delta leaves out idle time.
        if( lib != null )
            lib.updateRotate(System.currentTimeMillis() - lastDraw);
        lastDraw = System.currentTimeMillis();
        canvas.rotate(rotationDegree, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }

    public void setTime()
    {
      lastDraw = System.currentTimeMillis();
    }

    public void rotateTo(float deg) {
        rotationDegree = deg;
        invalidate();
    }
}
