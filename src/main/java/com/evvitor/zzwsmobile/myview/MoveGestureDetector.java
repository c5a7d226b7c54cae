package com.evvitor.zzwsmobile.myview;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports a finger's drag to its listener, move by move: getMoveX/getMoveY give the distance
 * since the last move the listener accepted.
 */
public class MoveGestureDetector {
	private final SimpleMoveGestureDetector mListener;
	private float mLastX, mLastY;
	private float mMoveX, mMoveY;
	private boolean mDown;

	public MoveGestureDetector(Context context, SimpleMoveGestureDetector listener) {
		mListener = listener;
	}

	/**
	 * Always returns true, so a view that returns this result keeps receiving the moves that
	 * follow ACTION_DOWN.
	 */
	public boolean onToucEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			mDown = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no down before it, or one after up or cancel, is ignored.
			if (!mDown) {
				break;
			}
			mMoveX = event.getX() - mLastX;
			mMoveY = event.getY() - mLastY;
			// The start point moves only when the listener accepts the move, so a refused move is
			// added to the next one. For example, moves of 3 px and then 4 px, with the first
			// refused, report 3 and then 7.
			if (mListener.onMove(this)) {
				mLastX = event.getX();
				mLastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDown = false;
			break;
		default:
			break;
		}
		return true;
	}

	public float getMoveX() {
		return mMoveX;
	}

	public float getMoveY() {
		return mMoveY;
	}

	/** Listener with a default that ignores the moves; override onMove. */
	public static class SimpleMoveGestureDetector {
		public boolean onMove(MoveGestureDetector detector) {
			return false;
		}
	}
}
