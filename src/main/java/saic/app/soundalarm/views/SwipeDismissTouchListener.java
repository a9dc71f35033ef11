package saic.app.soundalarm.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a view be swiped away sideways. The view follows the finger; let go past half its width it
 * slides out and the callback is told, otherwise it slides back.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

	public interface OnDismissCallback {
		void onDismiss(View view, Object token);
	}

	private View mView;
	private Object mToken;
	private OnDismissCallback mCallback;
	private long mAnimationTime;
	private float mDownX;

	public SwipeDismissTouchListener(View view, Object token, OnDismissCallback callback) {
		mView = view;
		mToken = token;
		mCallback = callback;
		mAnimationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float deltaX = event.getRawX() - mDownX;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			mView.setTranslationX(deltaX);
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(deltaX) > mView.getWidth() / 2) {
				// Slide out the way it was swiped, then report the dismissal.
				mView.animate().translationX(deltaX > 0 ? mView.getWidth() : -mView.getWidth())
						.setDuration(mAnimationTime).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								mCallback.onDismiss(mView, mToken);
							}
						});
				break;
			}
			// Not far enough: fall through and slide back.
		case MotionEvent.ACTION_CANCEL:
			mView.animate().translationX(0).setDuration(mAnimationTime).setListener(null);
			break;
		default:
			return false;
		}
		return true;
	}
}
