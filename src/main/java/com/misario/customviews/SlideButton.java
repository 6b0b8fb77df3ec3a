package com.misario.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Slide-to-confirm control: the thumb must be dragged from where it rests to the far end, and
 * handleSlide is called when it is let go there. Otherwise it slides back.
 */
public class SlideButton extends SeekBar {

	public interface SlideButtonListener {
		void handleSlide();
	}

	private SlideButtonListener listener;

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideButtonListener(SlideButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// a touch that does not start on the thumb is not a slide
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& !getThumb().getBounds().contains((int) event.getX() - getPaddingLeft(), (int) event.getY() - getPaddingTop())) {
			return false;
		}
		boolean handled = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (event.getAction() == MotionEvent.ACTION_UP && getProgress() == getMax() && listener != null) {
				listener.handleSlide();
			}
			setProgress(0);
		}
		return handled;
	}
}
