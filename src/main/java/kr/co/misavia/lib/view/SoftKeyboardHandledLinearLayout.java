/*
 * Infers soft keyboard visibility from changes in this layout's height and reports them to one
 * optional listener.
 */
package kr.co.misavia.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SoftKeyboardHandledLinearLayout extends LinearLayout {
	private SoftKeyboardVisibilityChangeListener mListener;

	public interface SoftKeyboardVisibilityChangeListener {
		public void onSoftKeyboardShow();

		public void onSoftKeyboardHide();
	}

	public SoftKeyboardHandledLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, which is not a keyboard change.
		if (oldh == 0 || mListener == null)
			return;
		// Shrinking means the keyboard opened, growing that it closed: 800 to 500 reports show,
		// 500 back to 800 reports hide, and an equal height reports nothing.
		if (h < oldh)
			mListener.onSoftKeyboardShow();
		else if (h > oldh)
			mListener.onSoftKeyboardHide();
	}
}
