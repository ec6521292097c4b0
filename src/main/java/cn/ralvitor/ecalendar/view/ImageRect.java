/*
 * Mutable rectangle of float left, top, width and height used by the image transform. clone copies
 * the four floats, so changes to a copy leave the source unchanged, and toString prints the four
 * values.
 */
package cn.ralvitor.ecalendar.view;

class ImageRect implements Cloneable {
    float height = 0.0f;
    final SmoothImageView imageView;
    float width = 0.0f;

    ImageRect(SmoothImageView imageView) {
        this.imageView = imageView;
    }

    float left = 0.0f;
    float top = 0.0f;

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        return "[left:" + this.left + " top:" + this.top + " width:" + this.width + " height:" + this.height + "]";
    }
}
