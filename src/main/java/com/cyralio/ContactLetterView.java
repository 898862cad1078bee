package com.cyralio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index bar of the contacts grid: "#" and A to Z from top to bottom, the keys that
 * ContactActivity.getSortLetter gives. While touched, it tells the listener the letter under the
 * finger, once per change.
 */
public class ContactLetterView extends View {
	static final String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	SectionListener listener;
	int touchedIndex = -1;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ContactLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xff666666);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(SectionListener sectionListener) {
		listener = sectionListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getHeight() * 1f / letters.length;
		paint.setTextSize(cell * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(letters[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touchedIndex = -1;
			setBackgroundColor(0);
			return true;
		}
		setBackgroundColor(0x33000000);
		// The finger's row, kept inside the bar when it slides past either end.
		int index = (int) (event.getY() / getHeight() * letters.length);
		index = Math.max(0, Math.min(letters.length - 1, index));
		if (index != touchedIndex) {
			touchedIndex = index;
			if (listener != null) {
				listener.showSection(letters[index]);
			}
		}
		return true;
	}
}
