/*
 * A GLSurfaceView that hands rendering to a GPUImage instance bound to it at construction. Images
 * and filters set here are drawn on this surface, scaled to fit inside it. ratio, width over
 * height, is 0 by default, which leaves measuring to the base class. A nonzero ratio makes
 * onMeasure fit that shape inside the available space.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class OpenGLImageView extends GLSurfaceView {
    private GPUImage gpuImage;
    private GPUImageFilter filter;
    private float ratio;

    public OpenGLImageView(final Context context) {
        super(context);
        this.ratio = 0.0F;
        this.initGPUImage();
    }

    public OpenGLImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.ratio = 0.0F;
        this.initGPUImage();
    }

    private void initGPUImage() {
        (this.gpuImage = new GPUImage(this.getContext())).setGLSurfaceView(this);
        this.gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
    }

    public GPUImageFilter getFilter() {
        return this.filter;
    }

    public GPUImage getGPUImage() {
        this.gpuImage.c();
        return this.gpuImage;
    }

    public Bitmap getImage() {
        return this.gpuImage.c();
    }

    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // MeasureSpec.getSize ignores the mode, so the fit uses the spec sizes whatever mode they
        // carry.
        if (this.ratio == 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int newWidth = MeasureSpec.getSize(widthMeasureSpec);
            int newHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Example with ratio 1.5: 900x900 available gives 900/1.5=600, which is under 900, so
            // the size is 900x600. 900x300 gives 600, which is not under 300, so the width becomes
            // 300*1.5=450 and the size is 450x300.
            if (newWidth / this.ratio < newHeight) {
                newHeight = Math.round(newWidth / this.ratio);
            } else {
                newWidth = Math.round(newHeight * this.ratio);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, 1073741824),
                    MeasureSpec.makeMeasureSpec(newHeight, 1073741824));
        }
    }

    public void setFilter(final GPUImageFilter filter) {
        this.filter = filter;
        this.gpuImage.setFilter(filter);
        // A render is requested so the new filter shows without waiting for another frame request.
        this.requestRender();
    }

    public void setImage(final Bitmap bitmap) {
        this.gpuImage.setImage(bitmap);
    }

    public void setImage(final Uri uri) {
        this.gpuImage.setImage(uri);
    }

    public void setImage(final File file) {
        this.gpuImage.setImage(file);
    }

    public void setRatio(final float ratio) {
        this.ratio = ratio;
        // requestLayout makes onMeasure apply the new ratio.
        this.requestLayout();
        this.gpuImage.b();
    }
}
