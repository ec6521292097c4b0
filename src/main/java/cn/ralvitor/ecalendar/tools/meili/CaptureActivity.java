/*
 * Lets the user frame one picture and save the framed part. onCreate takes the first path from the
 * "pictures" list extra. CaptureImgEffectView shows that image, and CaptureView draws the frame
 * and reports changes to captureRectListener. Save takes the framed bitmap from the image view and
 * writes it as PNG beside the original, named with the current time in milliseconds. It returns
 * the new path as "picpath" with RESULT_OK, or RESULT_CANCELED if the write fails.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class CaptureActivity extends EActivity implements View.OnClickListener {
    private BaseButton backButton;
    private LinearLayout saveLayout;
    CaptureImgEffectView imageView;
    CaptureView captureView;
    private String imagePath;
    
    private ActionCallback captureRectListener = new CaptureRectCallback(this);
    
    private void initViews() {
        backButton = (BaseButton) findViewById(R.id.capture_btn_back);
        saveLayout = (LinearLayout) findViewById(R.id.top_btn_save);
        backButton.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        imageView = (CaptureImgEffectView)findViewById(R.id.capture_image);
        captureView = (CaptureView) findViewById(R.id.capture_view);
        captureView.setOnCaptureRectChangeListener(captureRectListener);
        imageView.setImagePath(imagePath);
    }
    
    /**
     * Writes the bitmap as PNG, where the quality value has no effect. On success the bitmap is
     * recycled, so the caller must not use it afterwards. Any exception, including a null bitmap,
     * closes the stream if it was opened and returns false without recycling.
     */
    public static boolean saveBitmap(Bitmap bitmap, String savePath) {
        FileOutputStream fos = null;
        try {
            File picFile = new File(savePath);
            fos = new FileOutputStream(picFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return true;
        } catch (Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }
    
    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.capture_btn_back:
            finish();
            break;
        case R.id.top_btn_save:
            File orignalImage = new File(imagePath);
            String absoluteImagepath = orignalImage.getAbsolutePath();
            // Keeps the directory with its trailing slash, so "/sdcard/DCIM/a.jpg" gives
            // "/sdcard/DCIM/".
            String savePath = absoluteImagepath.substring(0, absoluteImagepath.lastIndexOf("/") + 1);
            String fileName = orignalImage.getName();
            // The suffix includes the dot. A file name without a dot gives an empty suffix.
            String subffix = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";
            // The new name is the current millisecond count plus the original suffix, e.g.
            // "/sdcard/DCIM/" + millis + ".jpg". A new name leaves the source file in place.
            savePath = savePath + String.valueOf(new Date().getTime()) + subffix;
            if (!saveBitmap(imageView.getCaptureBmp(), savePath)) {
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            }
            Intent i = new Intent();
            i.putExtra("picpath", savePath);
            setResult(Activity.RESULT_OK, i);
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        // The "pictures" extra must be present and non-empty, or this throws. It must be read
        // before initViews, which hands imagePath to the image view.
        imagePath = getIntent().getStringArrayListExtra("pictures").get(0);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
