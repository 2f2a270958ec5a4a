package bth.media.antivirussecurity.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc spans progress degrees (0 to 360), with a text in its middle. The callback hears
 * of each new progress at once, whether or not the wheel is drawn.
 */
public class ProgressWheel extends View {

    public interface ProgressCallback {
        void onProgressUpdate(float value);
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private String text = "";
    private ProgressCallback callback;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12);
        arcPaint.setColor(0xFF00796B);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(48);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
        if (callback != null) {
            callback.onProgressUpdate(progress);
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - 12;
        bounds.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        canvas.drawArc(bounds, -90, progress, false, arcPaint);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + 16, textPaint);
    }
}
