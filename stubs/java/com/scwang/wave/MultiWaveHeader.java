// Stand-in for com.scwang.wave.MultiWaveHeader (the MultiWaveHeader library, not on Maven Central):
// a View that draws one plain solid shape, a filled band over the lower part of its area in one
// light colour. Nothing moves, so start() only redraws.
package com.scwang.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MultiWaveHeader extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x402196F3);
    }

    public void start() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, getHeight() * 0.4f, getWidth(), getHeight(), paint);
    }
}
