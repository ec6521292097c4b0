/*
 * Holds the start and end scale and rectangle of an image transition, plus the current values that
 * the animation overwrites frame by frame.
 */
package cn.ralvitor.ecalendar.view;

class ImageTransformState {
    ImageRect currentRect;
    ImageRect endRect;
    float endScale = 0.0f;
    final SmoothImageView imageView;
    float scale = 0.0f;
    float startScale = 0.0f;
    ImageRect startRect;

    ImageTransformState(SmoothImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Both setters clone the chosen rectangle instead of sharing it, so per-frame writes to
     * currentRect never alter startRect or endRect. startRect or endRect must be set first, or the
     * clone call throws.
     */
    void setStartState() {
        this.scale = this.startScale;
        try {
            this.currentRect = (ImageRect) this.startRect.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    void setEndState() {
        this.scale = this.endScale;
        try {
            this.currentRect = (ImageRect) this.endRect.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
