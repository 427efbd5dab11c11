/*
 * Draws a circular progress indicator: a full light-grey ring, a blue arc sweeping clockwise from
 * twelve o'clock in proportion to progress out of 100, and a line of text centred in the view.
 * Each setter stores a value or a paint colour and calls invalidate, so the next onDraw repaints
 * with the new state. The paints and the rectangle are built once and reused on every draw.
 */
package vn.zenvodor.sexybutt.free.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc for the progress (0-100) and a text in its centre.
 */
public class DonutProgress extends View {

	/**
	 * Used as the stroke width of both ring paints; onDraw insets the oval by half of it so the
	 * whole stroke stays inside the view's bounds.
	 */
	private static final float STROKE_WIDTH = 12f;

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ringRect = new RectF();

	private int progress;
	private String text = "";

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(STROKE_WIDTH);
		ringPaint.setColor(Color.LTGRAY);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(STROKE_WIDTH);
		arcPaint.setColor(Color.rgb(66, 133, 244));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(60f);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = STROKE_WIDTH / 2;
		ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawOval(ringRect, ringPaint);
		// Sweep in degrees, starting at -90 (the top): progress 25 gives 25 * 360 / 100f = 90, a
		// quarter turn. The float divisor keeps fractions, so progress 3 gives 10.8 degrees.
		canvas.drawArc(ringRect, -90, progress * 360 / 100f, false, arcPaint);
		// Centres the text vertically. Ascent is negative, so subtracting half of (descent +
		// ascent) moves the baseline below the view's middle by about half the glyph height.
		float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
	}
}
