/*
 * Picks an intensity adjuster for a GPUImage filter by its runtime type and forwards 0-100
 * intensity values to it. The constructor runs a chain of instanceof tests, builds the matching
 * BaseFilterAdjuster subclass with this as owner and hands it the filter; that adjuster then maps
 * each setIntensity call into the filter's own parameter range. A filter matching no test leaves
 * the adjuster null, after which setIntensity does nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.aa;
import jp.co.cyberagent.android.gpuimage.ab;
import jp.co.cyberagent.android.gpuimage.ac;
import jp.co.cyberagent.android.gpuimage.ad;
import jp.co.cyberagent.android.gpuimage.aj;
import jp.co.cyberagent.android.gpuimage.ak;
import jp.co.cyberagent.android.gpuimage.al;
import jp.co.cyberagent.android.gpuimage.am;
import jp.co.cyberagent.android.gpuimage.au;
import jp.co.cyberagent.android.gpuimage.av;
import jp.co.cyberagent.android.gpuimage.g;
import jp.co.cyberagent.android.gpuimage.h;
import jp.co.cyberagent.android.gpuimage.j;
import jp.co.cyberagent.android.gpuimage.k;
import jp.co.cyberagent.android.gpuimage.l;
import jp.co.cyberagent.android.gpuimage.m;
import jp.co.cyberagent.android.gpuimage.n;
import jp.co.cyberagent.android.gpuimage.u;
import jp.co.cyberagent.android.gpuimage.w;
import jp.co.cyberagent.android.gpuimage.x;
import jp.co.cyberagent.android.gpuimage.z;

public class FilterAdjuster {
    /**
     * Fixed at construction; null when the filter's type matches none of the tests.
     */
    private final BaseFilterAdjuster<? extends n> adjuster;

    /**
     * The first matching test wins, so if one of these types extends another, the order of the
     * branches decides which adjuster is built. A null filter fails every instanceof test and so
     * also yields no adjuster.
     */
    public FilterAdjuster(final n filter) {
        if (filter instanceof al) {
            adjuster = new SharpnessAdjuster(this).setFilter(filter);
        } else if (filter instanceof ak) {
            adjuster = new SaturationAdjuster(this).setFilter(filter);
        } else if (filter instanceof j) {
            adjuster = new ContrastAdjuster(this).setFilter(filter);
        } else if (filter instanceof u) {
            adjuster = new ExposureAdjuster(this).setFilter(filter);
        } else if (filter instanceof h) {
            adjuster = new BrightnessAdjuster(this).setFilter(filter);
        } else if (filter instanceof am) {
            adjuster = new HazeAdjuster(this).setFilter(filter);
        } else if (filter instanceof g) {
            adjuster = new GammaAdjuster(this).setFilter(filter);
        } else if (filter instanceof l) {
            adjuster = new PosterizeAdjuster(this).setFilter(filter);
        } else if (filter instanceof x) {
            adjuster = new HueRotationAdjuster(this).setFilter(filter);
        } else if (filter instanceof ac) {
            adjuster = new BlurRadiusAdjuster(this).setFilter(filter);
        } else if (filter instanceof ab) {
            adjuster = new PixelSizeAdjuster(this).setFilter(filter);
        } else if (filter instanceof aj) {
            adjuster = new ColorShiftAdjuster(this).setFilter(filter);
        } else if (filter instanceof m) {
            adjuster = new HueAdjuster(this).setFilter(filter);
        } else if (filter instanceof w) {
            adjuster = new HighlightShadowAdjuster(this).setFilter(filter);
        } else if (filter instanceof z) {
            adjuster = new SepiaAdjuster(this).setFilter(filter);
        } else if (filter instanceof aa) {
            adjuster = new SoftnessAdjuster(this).setFilter(filter);
        } else if (filter instanceof ad) {
            adjuster = new VignetteAdjuster(this).setFilter(filter);
        } else if (filter instanceof av) {
            adjuster = new KelvinAdjuster(this).setFilter(filter);
        } else if (filter instanceof au) {
            adjuster = new GlowAdjuster(this).setFilter(filter);
        } else if (filter instanceof k) {
            adjuster = new OpacityAdjuster(this).setFilter(filter);
        } else {
            adjuster = null;
        }
    }

    /**
     * Each adjuster maps 0 to its minimum and 100 to its maximum; nothing clamps the input, so 150
     * on a 0.0-1.0 adjuster passes 1.5 on.
     */
    public void setIntensity(final int intensity) {
        if (adjuster != null) {
            adjuster.apply(intensity);
        }
    }
}
