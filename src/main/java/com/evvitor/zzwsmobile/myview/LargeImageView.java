/*
 * Displays a tall image by decoding only the visible strip with BitmapRegionDecoder and scaling
 * that strip to the view's width, letting the user drag it vertically. setInputStream opens the
 * decoder and requests layout. onMeasure then sizes mRect to the full image width at the view's
 * aspect ratio and places it at the top. Touch moves feed MoveGestureDetector, whose onMove shifts
 * and clamps mRect, and onDraw decodes and scales mRect on every frame. Until setInputStream has
 * succeeded, nothing is drawn.
 */
package com.evvitor.zzwsmobile.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class LargeImageView extends View {

	private MoveGestureDetector mDetector;
	private BitmapRegionDecoder mDecoder;
	private volatile Rect mRect = new Rect();
	private int mImageWidth, mImageHeight;
	private Context context;
	private int rectWidth;
	private int rectHeight;
	/**
	 * Decode options shared by all instances. RGB_565 stores two bytes per pixel instead of four,
	 * which halves the memory each region bitmap uses.
	 */
	private static final BitmapFactory.Options options = new BitmapFactory.Options();
	static {
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
	}

	public LargeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public void setInputStream(InputStream is, Context context) {
		this.context = context;
		try {
			// The decoder supplies the dimensions used everywhere else. On IOException, mDecoder
			// keeps its earlier value.
			mDecoder = BitmapRegionDecoder.newInstance(is, false);
			BitmapFactory.Options tmpOptions = new BitmapFactory.Options();

			// 获取图片的宽和高，初始化时未创建bitmap；流已被区域解码器读过，宽高取自解码器
			tmpOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, tmpOptions);
			mImageWidth = mDecoder.getWidth();
			mImageHeight = mDecoder.getHeight();
			Log.e("outWidth", tmpOptions.outWidth + "");
			Log.e("outHeight", tmpOptions.outHeight + "");
			Log.e("getWidth", getWidth() + "");

			// Re-measuring recomputes mRect for the new image size, which also resets scrolling to
			// the top.
			requestLayout();
			invalidate();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The finally block closes the stream whether or not decoding succeeded, so
				// callers must not reuse it.
				is.close();
			} catch (Exception e) {
			}
		}
	}

	public void init() {
		mDetector = new MoveGestureDetector(getContext(),
				new MoveGestureDetector.SimpleMoveGestureDetector() {
					@Override
					public boolean onMove(MoveGestureDetector detector) {
						int moveX = (int) detector.getMoveX();
						int moveY = (int) detector.getMoveY();
						// only scroll vertically when the image is taller than the view
						if (mImageHeight > getHeight()) {
							// Dragging down (positive moveY) moves the window up the image, so the
							// content follows the finger. checkHeight then pulls the window back
							// inside the image.
							mRect.offset(0, -moveY);
							checkHeight();
							invalidate();
						}

						return true;
					}
				});
	}

	private void checkWidth() {
		Rect rect = mRect;
		int imageWidth = mImageWidth;
		int imageHeight = mImageHeight;

		if (rect.right > imageWidth) {
			rect.right = imageWidth;
			rect.left = imageWidth - getWidth();
		}

		if (rect.left < 0) {
			rect.left = 0;
			rect.right = getWidth();
		}
	}

	/**
	 * Keeps mRect inside the image vertically while preserving rectHeight. With image height 3000
	 * and rectHeight 1920, a bottom of 3100 becomes bottom 3000 and top 1080. A negative top snaps
	 * the window to rows 0 through 1920.
	 */
	private void checkHeight() {
		Rect rect = mRect;
		int imageWidth = mImageWidth;
		int imageHeight = mImageHeight;

		if (rect.bottom > imageHeight) {
			rect.bottom = imageHeight;
			rect.top = imageHeight - rectHeight;
		}

		if (rect.top < 0) {
			rect.top = 0;
			rect.bottom = rectHeight;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims the gesture, so the view keeps receiving move events after
		// ACTION_DOWN.
		mDetector.onToucEvent(event);
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		if (mDecoder == null) {
			return;
		}
		// Decodes only the pixels under mRect, at full resolution.
		Bitmap bm = mDecoder.decodeRegion(mRect, options);

		Matrix matrix = new Matrix();

		// Both axes use view width over image width, so the strip fills the view's width without
		// distortion. A 1080-pixel-wide image in a 540-pixel-wide view scales by 0.5.
		matrix.postScale(((float) (getWidth())) / mImageWidth,
				((float) (getWidth())) / mImageWidth);

		Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
				 bm.getHeight(), matrix, true);
		canvas.drawBitmap(resizeBmp, 0, 0, null);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int picWidth = getMeasuredWidth();
		int picHeight = getMeasuredHeight();

		int width = mImageWidth;
		int height = mImageHeight;

		// the visible region spans the full image width, with the view's aspect ratio
		rectWidth = mImageWidth;
		// The height gives the strip the view's aspect ratio. Image width 1080 and a 540x960 view
		// give (1080/540)*960 = 1920 image rows, which fill exactly 960 view pixels after onDraw's
		// 0.5 scale.
		rectHeight = (int) ((((float) rectWidth) / picWidth) * picHeight);
		mRect.left = 0;
		mRect.top = 0;
		mRect.right = rectWidth;
		mRect.bottom = rectHeight;

	}

}
