/*
 * Custom star rating view that scales two drawables to the view height and draws numStars square
 * stars evenly spaced across the width. The star holding the fractional part is split into a lit
 * left slice and a dark right slice. numStars, rating, stepSize and isIndicator come from XML
 * attributes. rating and rating2, its fractional part, are shared by setRating, onDraw and the
 * touch handler and are always updated together. A touch maps its x position to a multiple of
 * stepSize, redraws the view and notifies OnRatingChangeListener when the value changes.
 */
package com.evvitor.zzwsmobile.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evvitor.zzwsmobile.R;

public class MyRatingBar extends View {
	private Context context;
	private int mWidth, mHeight, spaceWidth, myX, allWidth;
	private float rating, rating2;
	private int rating1;
	private int numStars;
	private float stepSize;
	private Bitmap lightStar, darkStar, halfLightStar, halfdarkStar;
	private Rect mBounds;
	private Paint mPaint;

	private boolean isIndicator;

	public OnRatingChangeListener getOnRatingChangeListener() {
		return onRatingChangeListener;
	}

	public void setOnRatingChangeListener(
			OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	private OnRatingChangeListener onRatingChangeListener;

	public interface OnRatingChangeListener {
		void onChange();
	}

	public float getRating() {
		return rating;
	}

	/**
	 * Does not call invalidate, so the new value appears at the next redraw.
	 */
	public void setRating(float rating) {
		this.rating = rating;
		// 小数部分决定半颗星的宽度
		this.rating2 = rating - (int) rating;
	}

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.mBounds = new Rect();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MyRatingBar);
		this.numStars = a.getInt(R.styleable.MyRatingBar_numStars, 5);
		this.rating = a.getFloat(R.styleable.MyRatingBar_rating, 0);
		this.rating1 = (int) this.rating;
		this.rating2 = this.rating - this.rating1;
		this.stepSize = a.getFloat(R.styleable.MyRatingBar_stepSize, 0.5f);
		this.isIndicator = a
				.getBoolean(R.styleable.MyRatingBar_isIndicator, true);
		a.recycle();
		Log.e(">>>>", this.numStars + "    " + rating + "   " + rating1 + "   "
				+ rating2);

		setOntouch();

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.allWidth = w;
		// 正方向
		this.mWidth = h;
		// The gap is the width left after all stars, split into numStars+1 equal parts by integer
		// division: w=500, h=60 and 5 stars give (500-300)/6 = 33 px.
		this.mHeight = h;
		// 间距
		this.spaceWidth = (allWidth - mWidth * numStars) / (numStars + 1);
		// 设置图片
		Resources res = getResources();
		Bitmap lightStar = BitmapFactory.decodeResource(res,
				R.drawable.ratingbar_on);
		Bitmap darkStar = BitmapFactory.decodeResource(res,
				R.drawable.ratingbar_down);

		// Bitmaps are rebuilt on every size change; onDraw uses them, so drawing depends on this
		// having run first.
		this.lightStar = Bitmap.createScaledBitmap(lightStar, mWidth, mHeight,
				false);
		this.darkStar = Bitmap.createScaledBitmap(darkStar, mWidth, mHeight,
				false);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		// Star i (1-based) starts at x = spaceWidth + (spaceWidth+mWidth)*(i-1). For rating 2.5,
		// stars 1 and 2 are lit, star 3 is half lit, and stars 4 and 5 are dark. For an integer
		// rating such as 3, star 4 gives i-rating = 1 and is drawn dark, so no partial star
		// appears.
		for (float i = 1; i <= numStars; i++) {

			if (i <= rating) {
				// 画亮的
				canvas.drawBitmap(lightStar, spaceWidth + (spaceWidth + mWidth)
						* (i - 1), 0, mPaint);

			}

			if (i - rating >= 1) {
				// 画灰色的
				canvas.drawBitmap(darkStar, spaceWidth + (spaceWidth + mWidth)
						* (i - 1), 0, mPaint);

			}

			// Crops the lit bitmap to mWidth*rating2 pixels and the dark bitmap to the rest,
			// placing the dark slice right after the lit one; with mWidth 60 and rating2 0.5 each
			// slice is 30 px.
			if (i - rating < 1 && i - rating > 0) {
				// 最后一个
				halfLightStar = Bitmap.createBitmap(lightStar, 0, 0,
						(int) (mWidth * rating2), mHeight);
				halfdarkStar = Bitmap.createBitmap(darkStar,
						(int) (mWidth * rating2), 0, (int) (mWidth
								* (1 - rating2)), mHeight);

				canvas.drawBitmap(halfLightStar, spaceWidth
						+ (spaceWidth + mWidth) * (i - 1), 0, mPaint);
				canvas.drawBitmap(halfdarkStar, spaceWidth
						+ (spaceWidth + mWidth) * (i - 1)
						+ (int) (mWidth * rating2), 0, mPaint);

			}

		}

	}

	private void setOntouch() {
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touches are handled and consumed only while isIndicator is true, which is the
				// XML default; otherwise the event is passed on.
				if (isIndicator) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						myX = (int) event.getX();

						break;

					case MotionEvent.ACTION_MOVE:
						myX = (int) event.getX();

						break;
					case MotionEvent.ACTION_UP:
						myX = (int) event.getX();

						break;

					default:
						break;
					}
					float myRating = -1;

					// Left of the first gap gives 0 and near the right edge gives numStars.
					// Otherwise i steps from 1 to numStars/stepSize, and the rating is i*stepSize
					// for the first i whose threshold the x position falls under. With spaceWidth
					// 33, mWidth 60, stepSize 0.5 and x=150: i=1 gives 87.5, i=2 gives 41, and i=3
					// gives -5.5 < 0.5, so the rating is 1.5.
					if (myX < spaceWidth) {
						myRating = 0;

					} else if (myX > allWidth - spaceWidth - stepSize) {
						myRating = numStars;

					} else {
						int j = (int) (numStars / stepSize);

						for (int i = 1; i <= j; i++) {

							if (myX - spaceWidth / 2 - (spaceWidth + mWidth)
									* stepSize * i < stepSize) {
								myRating = i * stepSize;

								break;

							}

						}

					}

					Log.e(".....", myRating + "");
					// The redraw and listener call happen only when the value changes, so repeated
					// MOVE events at one position notify once.
					if (myRating != rating) {
						// 判断结果是否不同
						rating = myRating;
						rating2 = rating - (int) rating;
						invalidate();

						if (onRatingChangeListener != null) {
							onRatingChangeListener.onChange();

						}

					}

					return true;

				} else {

					return false;

				}

			}

		});

	}
}
