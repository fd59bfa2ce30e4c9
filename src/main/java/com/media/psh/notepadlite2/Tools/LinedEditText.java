package com.media.psh.notepadlite2.Tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that draws a line under each line of its text, in the text colour at half alpha.
 */
public class LinedEditText extends EditText {
    private Rect mRect = new Rect();
    private Paint mPaint = new Paint();

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(getCurrentTextColor());
        mPaint.setAlpha(128);
        for (int i = 0; i < getLineCount(); i++) {
            int baseline = getLineBounds(i, mRect);
            canvas.drawLine(mRect.left, baseline + 1, mRect.right, baseline + 1, mPaint);
        }
        super.onDraw(canvas);
    }
}
