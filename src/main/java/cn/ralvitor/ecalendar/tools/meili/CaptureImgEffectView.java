/*
 * Shows one image file inside a fixed-height crop band and lets the user drag and pinch it. On
 * each layout it decodes the file to fit the view, applying EXIF rotation, and centres it with
 * imageMatrix. It derives scale limits from captureRect, which setCaptureRect supplies. Each touch
 * rebuilds imageMatrix from savedMatrix plus the gesture delta, then clamps scale and translation
 * so the image fills the view width and the band. On release it raises the scale to boundaryScale
 * if it is below it. getCaptureBmp renders the view and cuts out the band.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;

public class CaptureImgEffectView extends ImageView {
    private Bitmap bitmap = null;
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    private int touchMode = 0;//初始0，单指1，双指2 
    private int captureHeight;//截图区域方形高度
    /**
     * Fit factor found by loadImage. onLayout uses it to enlarge images smaller than the view.
     */
    float scale = 0.0f;
    
    
    private String imagePath = "";
    
    private PointF pointOne = new PointF();
    private PointF pointTwo = new PointF();
    private PointF pointThree = new PointF();
    private PointF pointFour = new PointF();

    /**
     * imageMatrix is the live transform. savedMatrix is the snapshot taken when a gesture starts,
     * and each move rebuilds from it.
     */
    private Matrix imageMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private Matrix tempMatrix = new Matrix();//临时仿射矩阵    
    /**
     * Bitmap corners as two (x, y) pairs: top-left then bottom-right. dstPoints holds them mapped
     * into view coordinates, so dstPoints[0..1] is the image's top-left on screen and
     * dstPoints[2..3] its bottom-right.
     */
    private float[] srcPoints = new float[4];
    private float[] dstPoints = new float[4];
    private float[] matrixValues = new float[9]; //保存Matrix对象的变换值    

    //单指触摸
    private PointF startPoint = new PointF();
    
    //双指触摸
    private PointF midPoint = new PointF();//双指触摸的中点    
    private float initialDistance; //双指触摸的初始距离
    private PointF movePoint = new PointF();
    
    private float minScaleLimit = 0f;//最小缩放限制
    private float boundaryScale = 0f;//边界限制缩放比例

    private Rect captureRect = new Rect();
    private Context context;
    public CaptureImgEffectView(Context context) {
        super(context);
        this.context = context;
    }
    
    public CaptureImgEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    //计算两点之间距离
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Maps the EXIF orientation to 0, 90, 180 or 270 degrees. Flipped or unknown values, and an
     * unreadable file, give 0.
     */
    public static int getExifRotation(String imgPath) {
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            switch (ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    /**
     * Decodes the image scaled to fit the view. A bounds-only pass reads the size, then a sampled
     * decode runs, then the bitmap is rotated and, when shrinking, resized to exactly the fit size.
     */
    private void loadImage() {
        // Uses the laid-out size, so this only gives useful numbers when called from onLayout.
        int source_w = getWidth();
        int source_h = getHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);
        int degree = CaptureImgEffectView.getExifRotation(imagePath);
        int input_w = 1, input_h = 1;
        // For 90 or 270 degrees width and height swap, so the fit is computed for the image as it
        // will appear after rotation.
        if (degree == 90 || degree == 270) {
            input_w = options.outHeight;
            input_h = options.outWidth;
        }else {
            input_w = options.outWidth;
            input_h = options.outHeight;
        }
        
        // scale is the smaller ratio, so the whole image fits. Example: view 1080x1920 and a
        // 90-degree 4000x3000 photo give input 3000x4000, h_s 0.36 and v_s 0.48, so scale is 0.36.
        float h_s = ((float)source_w) / input_w;
        float v_s = ((float)source_h) / input_h;
        if (h_s > v_s) {
            scale = v_s;
        }else {
            scale = h_s;
        }
        
        int be = 1;
        if (scale < 1.0f) {
            // With scale 0.36, be is ceil(2.78) = 3. The decoder may round the sample size down to
            // a power of two, so the result can be larger than the fit size.
            be = (int)Math.ceil((double)(1/scale));
        }
        
        options.outHeight = (int)(input_h * scale);
        options.outWidth = (int)(input_w * scale);
        options.inSampleSize = be;
        options.inJustDecodeBounds = false;
        Bitmap im = BitmapFactory.decodeFile(imagePath, options);
        // If decoding fails, the view keeps its previous bitmap.
        if (im == null) {
            return;
        }
        // Rotation happens after sampling, so sampling works on the stored orientation.
        // rotateBitmap recycles the decoded copy.
        im = rotateBitmap(degree, im);
        int imw = im.getWidth();
        // Sampling only gives a coarse size, so the bitmap is resized to the exact fit size. Only
        // the width is compared. Enlargement is left to the view matrix.
        if (scale < 1.0f && imw != (int)(input_w * scale)) {
            // In the example the target is 3000*0.36 by 4000*0.36, i.e. 1080x1440, already in
            // rotated orientation.
            Bitmap newBitmap = Bitmap.createScaledBitmap(im, (int)(input_w * scale), (int)(input_h * scale), true);
            // createScaledBitmap can hand back the same instance when no change is needed, and
            // recycling it then would destroy the result.
            if (newBitmap != im) {
                im.recycle();
                System.gc();
                im = newBitmap;
            }
        }
        setImageBitmap(im);
        
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    private void calcMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    
    /**
     * Does nothing until both a non-empty band and a bitmap width exist. It is called from
     * onLayout and setCaptureRect, so the limits appear whichever arrives last. Example: bitmap
     * 1080x1440, view width 1080, band height 800 give widthScale 1.0 and heightScale 0.556.
     * minScaleLimit becomes 0.556 and boundaryScale 1.0, the scale at which the image covers both
     * the width and the band.
     */
    private void getMiniScale() {
        if (!captureRect.isEmpty()) {
            if (bitmapWidth != 0) {
                float widthScale = ((float)getWidth()) / ((float)this.bitmapWidth);
                float heightScale = ((float)captureHeight) / ((float)this.bitmapHeight);
                if (widthScale < heightScale) {
                    this.minScaleLimit = widthScale;
                }else {
                    this.minScaleLimit = heightScale;
                }
                if (widthScale > heightScale) {
                    this.boundaryScale = widthScale;
                }else {
                    this.boundaryScale = heightScale;
                }
            }
        }
    }
    
    /**
     * Returns a rotated copy and recycles the input only when a new bitmap was made. With 0
     * degrees the same instance may come back.
     */
    public Bitmap rotateBitmap(int degrees, Bitmap rotaimg) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap bitmap = Bitmap.createBitmap(rotaimg, 0, 0, rotaimg.getWidth(),
                                             rotaimg.getHeight(), m, true);
        
        if (rotaimg != bitmap) {
            rotaimg.recycle();
        }
        return bitmap;
    }
    
    public Bitmap getCaptureBmp() {
            setDrawingCacheEnabled(true);
            buildDrawingCache(); 
            // The cache is copied before caching is disabled, because disabling discards it. The
            // crop then takes the full view width and captureHeight rows starting at the band's
            // top-left.
            Bitmap cacheBmp = Bitmap.createBitmap(getDrawingCache());
            setDrawingCacheEnabled(false);
            Bitmap captureBmp = Bitmap.createBitmap(cacheBmp, captureRect.left, captureRect.top, getWidth(), captureHeight);
            return captureBmp;
    }
    
    public Matrix getCurrentMatrix() {
        return imageMatrix;
    }
    
    /**
     * Runs on every layout pass, so the image is decoded again and position and zoom return to the
     * centred start.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (imagePath != "") {
            loadImage();
        }
        if (bitmap != null){
            savedMatrix.reset();
            imageMatrix.reset();  
            this.bitmapHeight = bitmap.getHeight();
            this.bitmapWidth = bitmap.getWidth();
            this.srcPoints = new float[]{0, 0, bitmapWidth, bitmapHeight};
            this.dstPoints = this.srcPoints.clone();
            // Integer division centres the bitmap. A 1080x1440 bitmap in a 1080x1920 view shifts
            // by (0, 240).
            imageMatrix.postTranslate((getWidth() - bitmapWidth) / 2, (getHeight() - bitmapHeight )/ 2);//将图片居中              
            savedMatrix.postTranslate((getWidth() - bitmapWidth) / 2, (getHeight() - bitmapHeight )/ 2);//将图片居中  
            // scale above 1 means the image was smaller than the view. It is enlarged about the
            // view centre to fit instead of being upscaled in memory.
            if (scale > 1.0f) {
                imageMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            }
            imageMatrix.mapPoints(dstPoints, srcPoints); 
        }else {
            bitmap = null;
        }
        setImageMatrix(imageMatrix);
        getMiniScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits, so the second finger arrives as
        // ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {  
        case MotionEvent.ACTION_DOWN:  
            savedMatrix.set(imageMatrix);
            startPoint.set(event.getX(), event.getY());
            touchMode = 1;  
            break;  
        case MotionEvent.ACTION_POINTER_DOWN:  
            initialDistance = spacing(event);  
            // A pinch starts only if the fingers are over 10 px apart. Later moves divide by
            // initialDistance, so a tiny start would give huge zoom jumps.
            if (initialDistance > 10f) {  
                savedMatrix.set(imageMatrix);  
                calcMidPoint(midPoint, event);  
                touchMode = 2;  
            }  
            break;  
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:  
            imageMatrix.getValues(matrixValues);
            
            // Writing MSCALE directly keeps the translation, so the image grows from its current
            // top-left. The edges are then clamped again for the new size.
            if (matrixValues[Matrix.MSCALE_X] < boundaryScale) {
                matrixValues[Matrix.MSCALE_X] = boundaryScale;
                matrixValues[Matrix.MSCALE_Y] = boundaryScale;
                imageMatrix.setValues(matrixValues);
                imageMatrix.mapPoints(dstPoints, srcPoints);
                int w = (int)(bitmapWidth * matrixValues[Matrix.MSCALE_X]);
                int h = (int)(bitmapHeight * matrixValues[Matrix.MSCALE_Y]);
                // If the image is at least as wide as the view, a gap on either side snaps that
                // edge to the view edge. If it is narrower, it is kept inside the view. Example: w
                // 1200 in a 1080 view with dstPoints[0] 30 gives translate 0; with dstPoints[2]
                // 1050 it gives -120.
                if (w >= getWidth()) {
                    if (dstPoints[0] >= 0) {
                        matrixValues[Matrix.MTRANS_X] = 0;
                    }else if (dstPoints[2] <= getWidth()){
                        matrixValues[Matrix.MTRANS_X] = getWidth() - w;
                    }
                }else {
                    if (dstPoints[0] < 0) {
                        matrixValues[Matrix.MTRANS_X] = 0;
                    }else if (dstPoints[2] > getWidth()){
                        matrixValues[Matrix.MTRANS_X] = getWidth() - w;
                    }
                }
                // The same rule applies vertically against the band. With band 560..1360, h 1000
                // and dstPoints[1] 600, translate Y becomes 560.
                if (h >= captureHeight) {
                    if (dstPoints[1] >= captureRect.top) {
                        matrixValues[Matrix.MTRANS_Y] = captureRect.top;
                    }else if (dstPoints[3] <= captureRect.bottom){
                        matrixValues[Matrix.MTRANS_Y] = captureRect.bottom - h;
                    }
                }else {
                    if (dstPoints[1] < captureRect.top) {
                        matrixValues[Matrix.MTRANS_Y] = captureRect.top;
                    }else if (dstPoints[3] > captureRect.bottom){
                        matrixValues[Matrix.MTRANS_Y] = captureRect.bottom - h;
                    }
                }
                imageMatrix.setValues(matrixValues);
            }
            touchMode = 0;  
            break;
        case MotionEvent.ACTION_MOVE:                  
            // Each move restarts from savedMatrix, so the offset is measured from the gesture
            // start and does not accumulate.
            if (touchMode == 1) {  
                imageMatrix.set(savedMatrix);  
                imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY()  - startPoint.y); // 平移                  
            }  
            else if (touchMode == 2) {  
                float mv_distance = spacing(event);  
                if (mv_distance > 10.0) {  
                    calcMidPoint(movePoint, event);                      
                    imageMatrix.set(savedMatrix); 
                    // The zoom is relative to the saved matrix: fingers going from 200 px to 300
                    // px apart multiply the saved scale by 1.5 about the starting midpoint. The
                    // pan follows the midpoint's movement.
                    float scale = (mv_distance / initialDistance);
                    imageMatrix.postTranslate(movePoint.x - midPoint.x, movePoint.y - midPoint.y);
                    imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

                }                  
            } 
            
             imageMatrix.getValues(matrixValues);
             // A scale at or below minScaleLimit is pinned to it, keeping the current translation.
             if (matrixValues[Matrix.MSCALE_X] <= minScaleLimit) {
                 matrixValues[Matrix.MSCALE_X] = minScaleLimit;
                 matrixValues[Matrix.MSCALE_Y] = minScaleLimit;
                 imageMatrix.setValues(matrixValues);
             }
            
            imageMatrix.mapPoints(dstPoints, srcPoints);
            // Reading the size from MSCALE alone holds because this matrix only ever gets
            // translations and uniform scales, never rotation or skew.
            int w = (int)(bitmapWidth * matrixValues[Matrix.MSCALE_X]);
            int h = (int)(bitmapHeight * matrixValues[Matrix.MSCALE_Y]);
            if (w >= getWidth()) {
                if (dstPoints[0] >= 0) {
                    matrixValues[Matrix.MTRANS_X] = 0;
                }else if (dstPoints[2] <= getWidth()){
                    matrixValues[Matrix.MTRANS_X] = getWidth() - w;
                }
            }else {
                if (dstPoints[0] < 0) {
                    matrixValues[Matrix.MTRANS_X] = 0;
                }else if (dstPoints[2] > getWidth()){
                    matrixValues[Matrix.MTRANS_X] = getWidth() - w;
                }
            }
            if (h >= captureHeight) {
                if (dstPoints[1] >= captureRect.top) {
                    matrixValues[Matrix.MTRANS_Y] = captureRect.top;
                }else if (dstPoints[3] <= captureRect.bottom){
                    matrixValues[Matrix.MTRANS_Y] = captureRect.bottom - h;
                }
            }else {
                if (dstPoints[1] < captureRect.top) {
                    matrixValues[Matrix.MTRANS_Y] = captureRect.top;
                }else if (dstPoints[3] > captureRect.bottom){
                    matrixValues[Matrix.MTRANS_Y] = captureRect.bottom - h;
                }
            }
            imageMatrix.setValues(matrixValues);
            break;
        }
        // Applies the matrix after every event and consumes them all.
        setImageMatrix(imageMatrix);
        return true;
    }
    
    /**
     * Keeps the passed Rect itself rather than a copy, so later changes to it affect the crop.
     */
    public void setCaptureRect(Rect rect) {
        this.captureRect = rect;
        this.captureHeight = captureRect.bottom - captureRect.top;
        getMiniScale();
        
    }
    
    /**
     * The bitmap field mirrors what the view shows, so onLayout sizes and centres the right image.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
    }
    
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A non-null drawable must be a BitmapDrawable; any other type throws ClassCastException.
        this.bitmap = getDrawable() == null ? null : ((BitmapDrawable)getDrawable()).getBitmap();
    }
    
    /**
     * The path is only read on the next layout, so it must be set before the view is laid out.
     */
    public void setImagePath(String path) {
        imagePath = path;
    }
}
