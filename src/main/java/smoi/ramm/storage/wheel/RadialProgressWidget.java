/*
 * Draws a circular progress ring: a light grey full circle, a teal arc from the top covering
 * currentValue percent, the value as N% at the centre and secondaryText smaller below it. Every
 * size is worked out in onDraw from the smaller side of the view, so the ring scales with its
 * layout. The setters only store values and request no redraw, so a new value appears at the next
 * draw.
 */
package smoi.ramm.storage.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc fills to the current percentage, with "N%" in its centre and the secondary
 * text under it.
 */
public class RadialProgressWidget extends View {

	private int currentValue = 0;
	private String secondaryText = "";
	private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public RadialProgressWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(Color.LTGRAY);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(Color.rgb(0, 150, 136));
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setCurrentValue(int value) {
		// Read as a percentage in onDraw.
		currentValue = value;
	}

	public void setSecondaryText(String text) {
		secondaryText = text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		// The radius is reduced by half a stroke so the stroked ring stays inside the view: at 240
		// px the stroke is 20 and r is 110, so the outer edge reaches 120 from the centre.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = (size - stroke) / 2;
		ringPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeWidth(stroke);
		oval.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawOval(oval, ringPaint);
		// Starts at -90 degrees, the top, and sweeps clockwise: a value of 25 gives 90 degrees, a
		// quarter ring.
		canvas.drawArc(oval, -90, 360 * currentValue / 100f, false, arcPaint);
		textPaint.setTextSize(size / 5);
		// The baseline sits at the centre, so the percentage is drawn just above the middle and
		// the secondary text a sixth of the size lower.
		canvas.drawText(currentValue + "%", cx, cy, textPaint);
		textPaint.setTextSize(size / 12);
		canvas.drawText(secondaryText, cx, cy + size / 6, textPaint);
	}
}
