/*
 * Shows one bitmap that the user can drag, scale and rotate by touch, and draws a translucent
 * outline around it with two handle icons on its corners. A single Matrix, imageMatrix, holds the
 * transform. Each gesture starts from a copy saved on ACTION_DOWN and rebuilds the matrix from
 * that copy on every move. After each event the image's four corners and centre are mapped into
 * mappedPoints, which drawing and handle hit-testing both read. onDraw and onTouchEvent act only
 * when bitmap is set, and setImageBitmap and setImageDrawable assign it together with the points,
 * rectangles and handle bitmaps those methods use.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;

public class CommonImgEffectView extends ImageView{
	private float offsetX = 0;
	private float offsetY = 0;
	private float scale = 1f;
	private float rotation;
	private Bitmap bitmap = null;
	private Context context;
	private int imageHeight;
	private int imageWidth;
	private Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	/**
	 * Gesture chosen on ACTION_DOWN: 0 idle, 1 drag the whole image, 2 scale and rotate from the
	 * corner handle, 3 pressed on the rotate handle; reset to 0 on every up event.
	 */
	private int touchMode = 0;
	/**
	 * Set once a drag or scale has happened, or when the press lands outside the image and both
	 * handles; on release it makes onTouchEvent return true at once, skipping the base-class
	 * handling.
	 */
	private boolean hasMoved = false;
	private PointF touchStart = new PointF();
	private PointF touchPoint = new PointF();
	private PointF pivotPoint = new PointF();
	private PointF lastPoint = new PointF();
	/**
	 * Doubled centre-to-finger distance at the start of a corner gesture; the current distance
	 * divided by it gives the scale factor.
	 */
	private float startDistance;
	private float pivotX;
	private float pivotY;
	private float startRotation;
	private Matrix tmpMatrix = new Matrix();
	/**
	 * Screen positions of the image corners, clockwise from top-left as x,y pairs at indices 0 to
	 * 7, followed by the centre at 8 and 9; recomputed from originalPoints after every touch
	 * event.
	 */
	private float[] mappedPoints;
	/**
	 * Same layout as mappedPoints but in bitmap pixels, before any transform.
	 */
	private float[] originalPoints;
	/**
	 * srcRect is the bitmap bounds and dstRect their image under the matrix; dstRect decides
	 * whether a press starts a drag.
	 */
	private RectF srcRect;
	private RectF dstRect;

	private int rotateHandleWidth;
	private int rotateHandleHeight;
	private int cornerHandleWidth;
	private int cornerHandleHeight;
	private Bitmap rotateHandleBitmap = null;
	/**
	 * Returns the live matrix object itself, so changes a caller makes to it alter what onDraw
	 * renders.
	 */
	public Matrix getCurrentMatrix(){
		return imageMatrix;
	}
	private Bitmap cornerHandleBitmap = null;
	public CommonImgEffectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public CommonImgEffectView(Context context) {
		super(context);
		this.context = context;
	}
	
	// Twice the distance from the touch point to the image centre
	private float getTouchDistance(MotionEvent ev){
		float x = ev.getX()-mappedPoints[8];
		float y = ev.getY()-mappedPoints[9];
		return FloatMath.sqrt(x*x+y*y)*2;
	}
	
	/**
	 * Returns the direction from py to px in degrees, measured clockwise from straight up on
	 * screen (y grows downward), between -180 and 180. asin only sees the horizontal part, so the
	 * sign of y picks the half: x=10,y=0 gives 90; x=10,y=10 gives 180-45=135; x=0,y=10 gives
	 * -180; x=-10,y=0 gives -90. Equal points give 0/0, which is NaN, and return 0.
	 */
	public float getAngle(PointF px, PointF py) {
		float x = px.x - py.x;
		float y = px.y - py.y;
		double z = Math.sqrt(x * x + y * y);
		float jiaodu = (float) (Math.asin(x / z) * 180 / Math.PI);
		if (Float.isNaN(jiaodu)) {
			return 0;
		}
		if (x >= 0 && y <= 0) {
			// 第一象限
			return jiaodu;
		}
		if (x <= 0 && y <= 0) {
			// 第二象限
			return jiaodu;
		}

		if (x <= 0 && y >= 0) {
			// 第三象限
			return -180 - jiaodu;
		}
		if (x >= 0 && y >= 0) {
			// 第四象限
			return 180 - jiaodu;
		}
		return 0;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.drawBitmap(bitmap, imageMatrix, paint);
			
			// The outline joins the four mapped corners back to the start, so it follows the image
			// through rotation; alpha 73 keeps it translucent.
			paint.setColor(Color.argb(73, 255, 255, 255));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(6);
			Path path = new Path();
			path.moveTo(mappedPoints[0],mappedPoints[1]);
			path.lineTo(mappedPoints[2],mappedPoints[3]);
			path.lineTo(mappedPoints[4],mappedPoints[5]);
			path.lineTo(mappedPoints[6],mappedPoints[7]);
			path.lineTo(mappedPoints[0],mappedPoints[1]);
			canvas.drawPath(path,paint);
			paint.setColor(Color.WHITE);
			// Each icon is centred on its corner: the scale handle on the bottom-right (indices
			// 4,5), the rotate handle on the top-right (2,3); integer halving means a 45-pixel
			// icon is offset by 22.
			canvas.drawBitmap(cornerHandleBitmap, mappedPoints[4]-cornerHandleWidth/2, mappedPoints[5]-cornerHandleHeight/2, paint);
			canvas.drawBitmap(rotateHandleBitmap, mappedPoints[2]-rotateHandleWidth/2, mappedPoints[3]-rotateHandleHeight/2, paint);
		} else {
			super.onDraw(canvas);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap != null) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				hasMoved = false;
				savedMatrix.set(imageMatrix);
				touchStart.set(event.getX(), event.getY());
				if(bitmap!=null){
					// Hit boxes are rebuilt from the current mapped corners so they follow the
					// rotated image; each is axis-aligned and the size of its icon.
					RectF cornerHandleRect=new RectF(mappedPoints[4]-cornerHandleWidth/2,mappedPoints[5]-cornerHandleHeight/2,
							mappedPoints[4]+cornerHandleWidth/2,mappedPoints[5]+cornerHandleHeight/2);
					RectF rotateHandleRect=new RectF(mappedPoints[2]-rotateHandleWidth/2,mappedPoints[3]-rotateHandleHeight/2,
							mappedPoints[2]+rotateHandleWidth/2,mappedPoints[3]+rotateHandleHeight/2);
					// Order matters: a press on a handle never starts a drag even inside the
					// image, and where the two handle boxes overlap the corner handle wins.
					if(dstRect.contains(event.getX(),event.getY()) && (!cornerHandleRect.contains(event.getX(),event.getY())) && (!rotateHandleRect.contains(event.getX(),event.getY()))){
						touchMode = 1;
					}else if(cornerHandleRect.contains(event.getX(),event.getY())){
						touchMode = 2;
						// Records the start distance, finger angle and pivot so each move can
						// rebuild the transform from savedMatrix instead of piling up small steps.
						startDistance = getTouchDistance(event);
						PointF temp = new PointF(event.getX(),event.getY());
						PointF center = new PointF(mappedPoints[8],mappedPoints[9]);
						startRotation = getAngle(temp,center);
						
						pivotX = mappedPoints[8];
						pivotY = mappedPoints[9];
					}else if(rotateHandleRect.contains(event.getX(),event.getY())){
						touchMode = 3;
					}else{
						hasMoved = true;
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				float postX = event.getX();
				float postY = event.getY();
				// The rotate handle acts as a button: onComplete fires only if the finger is still
				// inside its box on release.
				if(touchMode == 3){
					RectF rotateHandleRect=new RectF(mappedPoints[2]-rotateHandleWidth/2,mappedPoints[3]-rotateHandleHeight/2,
							mappedPoints[2]+rotateHandleWidth/2,mappedPoints[3]+rotateHandleHeight/2);
					if(rotateHandleRect.contains(postX,postY)){
						clickListener.onComplete();
					}
				}
				
				touchMode = 0;
				// Returning here skips the point remap below, which changes nothing because the
				// matrix was not altered on this event.
				if(hasMoved == true){
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 1) {
					// Restarting from savedMatrix makes the offset absolute: a finger now 30px
					// right of touchStart places the image exactly 30px right of where it was at
					// the press.
					imageMatrix.set(savedMatrix);
					float currentX = event.getX();
					float currentY = event.getY();
					float dx = currentX - touchStart.x;
					float dy = currentY - touchStart.y;
					imageMatrix.postTranslate(dx, dy);
					hasMoved = true;
				} else if (touchMode==2) {
					float newDist = getTouchDistance(event);
					// Distances of 10 or less, with the finger almost on the centre, are ignored
					// so the factor cannot collapse toward zero.
					if (newDist > 10f) {
						imageMatrix.set(savedMatrix);
						// Example: an untransformed 200x100 image has its corner 111.8px from the
						// centre, so startDistance is 223.6; dragging the handle to 223.6px away
						// gives newDist 447.2 and scale 2, doubling the image about its centre.
						float scale = newDist / startDistance;
						float currentX = event.getX();
						float currentY = event.getY();
						PointF temp = new PointF(currentX,currentY);
						PointF center = new PointF(mappedPoints[8],mappedPoints[9]);
						rotation = getAngle(temp,center);
						imageMatrix.postScale(scale, scale, pivotX, pivotY);
						// Rotating by the change in finger angle about the same pivot keeps the
						// handle roughly under the finger while the centre stays put.
						imageMatrix.postRotate(rotation - startRotation, pivotX, pivotY);
					}
					hasMoved = true;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN: {
				// A second finger resets startDistance from the first pointer's position; the mode
				// is left unchanged.
				startDistance = getTouchDistance(event);
				break;
			}
			}		

			// Done after every event so drawing and the next press's hit tests see the new
			// corners.
			imageMatrix.mapPoints(mappedPoints, originalPoints);
			imageMatrix.mapRect(dstRect,srcRect);
			
			setImageMatrix(imageMatrix);
			return super.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// A null bitmap goes through setImageDrawable, which also clears the bitmap field so
		// drawing and touch fall back to ImageView.
		if (bitmap == null) {
			setImageDrawable(null);
		} else {
			this.bitmap = bitmap;
			// Starts from identity, placing the image at the view's top-left at its pixel size.
			imageMatrix.reset();
			imageHeight = this.bitmap.getHeight();
			imageWidth = this.bitmap.getWidth();

			originalPoints = new float[10];
			originalPoints[0] = 0;
			originalPoints[1] = 0;
			originalPoints[2] = imageWidth;
			originalPoints[3] = 0;
			originalPoints[4] = imageWidth;
			originalPoints[5] = imageHeight;
			originalPoints[6] = 0;
			originalPoints[7] = imageHeight;
			// The centre uses integer halving, so a width of 101 gives 50.
			originalPoints[8] = imageWidth/2;
			originalPoints[9] = imageHeight/2;
			
			mappedPoints = originalPoints.clone();
			
			imageMatrix.mapPoints(mappedPoints, originalPoints);
			
			srcRect=new RectF(0,0,imageWidth,imageHeight);
			dstRect=new RectF(0,0,imageWidth,imageHeight);
			// Handle icons are decoded once and reused for later images.
			if(cornerHandleBitmap==null){
				BitmapDrawable drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.corner_handle);
				cornerHandleBitmap = drawable.getBitmap();
				cornerHandleWidth = cornerHandleBitmap.getWidth();
				cornerHandleHeight = cornerHandleBitmap.getHeight();
			}
			
			if(rotateHandleBitmap==null){
				BitmapDrawable r = (BitmapDrawable)getResources().getDrawable(R.drawable.rotate_flip_handle);
				rotateHandleBitmap = r.getBitmap();
				rotateHandleWidth = rotateHandleBitmap.getWidth();
				rotateHandleHeight = rotateHandleBitmap.getHeight();
			}
			super.setImageBitmap(bitmap);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);

		if (drawable != null) {
			savedMatrix.reset();
			imageMatrix.reset();
			// The drawable must be a BitmapDrawable; any other type fails at this cast.
			bitmap = ((BitmapDrawable) drawable).getBitmap();
			imageHeight = bitmap.getHeight();
			imageWidth = bitmap.getWidth();
			WindowManager wm = (WindowManager) this.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			// Centres the image using the view's current size with integer halving: a 400px-wide
			// view and a 200px-wide image give a shift of 100. Before layout the view size is 0,
			// so the image moves up and left by half its size.
			imageMatrix.postTranslate((getWidth()-imageWidth)/2, (getHeight()-imageHeight)/2);
			savedMatrix.postTranslate((getWidth()-imageWidth)/2, (getHeight()-imageHeight)/2);
			originalPoints = new float[10];
			originalPoints[0] = 0;
			originalPoints[1] = 0;
			originalPoints[2] = imageWidth;
			originalPoints[3] = 0;
			originalPoints[4] = imageWidth;
			originalPoints[5] = imageHeight;
			originalPoints[6] = 0;
			originalPoints[7] = imageHeight;
			originalPoints[8] = imageWidth/2;
			originalPoints[9] = imageHeight/2;
			
			mappedPoints = originalPoints.clone();
			
			imageMatrix.mapPoints(mappedPoints, originalPoints);
			srcRect=new RectF(0,0,imageWidth,imageHeight);
			dstRect=new RectF(0,0,imageWidth,imageHeight);
			
			if(cornerHandleBitmap==null){
				BitmapDrawable cd = (BitmapDrawable)getResources().getDrawable(R.drawable.corner_handle);
				cornerHandleBitmap = cd.getBitmap();
				cornerHandleWidth = cornerHandleBitmap.getWidth();
				cornerHandleHeight = cornerHandleBitmap.getHeight();
			}
			
			if(rotateHandleBitmap==null){
				BitmapDrawable r = (BitmapDrawable)getResources().getDrawable(R.drawable.rotate_flip_handle);
				rotateHandleBitmap = r.getBitmap();
				rotateHandleWidth = rotateHandleBitmap.getWidth();
				rotateHandleHeight = rotateHandleBitmap.getHeight();
			}
			
		} else
			bitmap = null;
	}
	private SimpleCallback clickListener = null;
	/**
	 * Sets the callback that runs when a press that began on the rotate handle is released inside
	 * it.
	 */
	public void setOnCickButtonListener(SimpleCallback callback){
		this.clickListener = callback;
	}
}
