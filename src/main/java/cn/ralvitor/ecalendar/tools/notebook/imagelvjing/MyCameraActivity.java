/*
 * Runs a custom camera screen that can take several photos and returns their file paths to the
 * caller. The camera is opened in surfaceCreated, configured and previewed in startCamera from
 * surfaceChanged, and released in surfaceDestroyed or before switching lenses. The shutter hands
 * the capture to PhotoTakenCallback, while other helper objects built with this activity handle
 * saving, thumbnails and scrolling, and share pictureUrls, bitmaps and handler through its fields.
 * Confirm returns pictureUrls under "file" with RESULT_OK, the shape that DealImageActivity reads
 * for request 1. An accelerometer listener is registered in onCreate, and onDestroy unregisters
 * it, recycles the thumbnails and shuts down the executor.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自定义照相机
 *
 */
public class MyCameraActivity extends EActivity implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private FrameLayout frameLayout;
    ImageButton shutterButton;
    private ImageButton confirmButton;
    private ImageButton switchCameraButton;
    LinearLayout bottomLayout;
    ScrollView thumbScrollView;

    // 横竖屏检测
    private SensorManager sensorManager;
    private Sensor sensor;
    SensorEventListener sensorListener;

    /**
     * Starts as portrait.
     */
    int displayOrientation = Configuration.ORIENTATION_PORTRAIT; // 方向
    private int cameraCount = 1; // 相机数量
    private int previewWidth;
    private int previewHeight;
    /**
     * Starts at the back camera id (0); startCamera sets orientation parameters only for ids 0 and
     * 1.
     */
    int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private String[] brandInfo;

    /**
     * Given in dp; onCreate converts it to pixels once.
     */
    int thumbSize = 80;// 缩略图大小
    int selectedIndex = 0;
    String photoUrl;
    byte[] pictureData;
    Bitmap bitmap;

    ExecutorService executor;
    Camera camera;
    /**
     * startCamera treats 0 and 2 as landscape and any other value as portrait, so the starting
     * value of 1 gives portrait.
     */
    int rotation = 1;// 横竖屏记录

    // 旋转角度需用到的参数
    float lastX;
    float lastY;
    RotateAnimation rotateAnimation;

    // 保存选择的图片地址和Bitmap
    ArrayList<String> pictureUrls = new ArrayList<String>();
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    boolean isOnly = false; // 是否只能选择一张
    // 需要特殊处理的机型
    private int brandRotation1 = -1;
    private int brandRotation2 = -1;
    private int brandRotation3 = -1;
    private int brandRotation4 = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);

        Intent intent = getIntent();
        photoUrl = intent.getStringExtra("url");
        isOnly = intent.getBooleanExtra("only", false);
        brandInfo = intent.getStringArrayExtra("BrandInfo");
        // Index 0 of BrandInfo is not read here; Integer.parseInt throws NumberFormatException for
        // a non-numeric entry.
        if (brandInfo != null) {
            if (brandInfo[1] != null) {
                brandRotation1 = Integer.parseInt(brandInfo[1]);
            }
            if (brandInfo[2] != null) {
                brandRotation2 = Integer.parseInt(brandInfo[2]);
            }
            if (brandInfo[3] != null) {
                brandRotation3 = Integer.parseInt(brandInfo[3]);
            }
            if (brandInfo[4] != null) {
                brandRotation4 = Integer.parseInt(brandInfo[4]);
            }
        }

        // getNumberOfCameras exists only from API 9; on older devices cameraCount stays 1, which
        // hides the switch button.
        if (Build.VERSION.SDK_INT >= 9) {
            cameraCount = Camera.getNumberOfCameras();
        }

        thumbSize = AppUtils.dipToPx(getApplicationContext(),
                thumbSize);
        executor = Executors.newSingleThreadExecutor();

        // 监听横竖屏
        sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new OrientationListener(this);

        initViews();

        // Registered here and unregistered in onDestroy, so the listener lives as long as the
        // activity.
        sensorManager.registerListener(sensorListener, sensor,
                SensorManager.SENSOR_DELAY_UI);
        surfaceView.setOnTouchListener(this);
        surfaceHolder = surfaceView.getHolder();
        // Push buffers are needed for camera preview on older Android versions and ignored on
        // newer ones.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Adding the callback starts the flow: surfaceCreated opens the camera, then
        // surfaceChanged configures it and starts the preview.
        surfaceHolder.addCallback(this);
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        shutterButton = (ImageButton) findViewById(R.id.shutterButton);
        shutterButton.setOnClickListener(this);

        confirmButton = (ImageButton) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);

        // 切换镜头
        switchCameraButton = (ImageButton) findViewById(R.id.cameraSwitchButton);
        if (cameraCount > 1) {
            switchCameraButton.setOnClickListener(this);
        } else {
            // 隐藏切换摄像头按钮
            switchCameraButton.setVisibility(View.GONE);
        }

        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        thumbScrollView = (ScrollView) findViewById(R.id.thumbScrollView);
    }

    /**
     * 初始化相机
     */
    private void startCamera() {
        AppUtils.log("初始化相机.........................");
        try {
            // Reuses the camera opened in surfaceCreated; it is null here only after a lens
            // switch, and then it is opened again.
            if (camera == null) {
                if (cameraCount > 1) {
                    camera = Camera.open(cameraId);
                } else {
                    camera = Camera.open();
                }
            }

            Camera.Parameters parameters = camera.getParameters();

            // 后置摄像头
            if (cameraId == 0) {
                if (rotation == 0) {
                    parameters.set("orientation", "landscape");
                    parameters.set("rotation", 0);
                    AppUtils.log("in横屏模式");
                } else if (rotation == 2) {
                    parameters.set("orientation", "landscape");
                    parameters.set("rotation", 180);
                    AppUtils.log("in横屏模式");
                } else {
                    parameters.set("orientation", "portrait");
                    parameters.set("rotation", 90);
                    AppUtils.log("in竖屏模式");
                }
            }else if(cameraId == 1){//拍自拍
                if (rotation == 0 || rotation == 2) {
                    parameters.set("orientation", "landscape");
                    parameters.set("rotation", 0);
                    AppUtils.log("in横屏模式1");
                }else{
                    parameters.set("orientation", "portrait");
                    parameters.set("rotation", 270);
                    AppUtils.log("in竖屏模式1");
                }
            }
            camera.setParameters(parameters);
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                camera.release();
                camera = null;
            }
            camera.startPreview();
            // 自动对焦
            camera.autoFocus(null);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(5);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == shutterButton) {
            // 拍照
            shutterButton.setClickable(false);
            camera.takePicture(null, null, pictureCallback);

        } else if (v == confirmButton) {
            // 返回选择的照片
            Intent intent = new Intent();
            // Sends the list collected so far; an empty list makes DealImageActivity delete its
            // temporary photo.
            intent.putExtra("file", pictureUrls);
            setResult(RESULT_OK, intent);
            finish();
        } else if (v == switchCameraButton) {
            // 切换镜头
            if (cameraCount > 1) {
                // Cycles through the camera ids; with two cameras, 0 goes to 1 and back to 0.
                cameraId = (cameraId + 1) % cameraCount;
                if (camera != null) {
                    // The old camera must be released before another can be opened, and setting
                    // camera to null makes startCamera open cameraId afresh.
                    camera.release();
                }
                camera = null;
                startCamera();
            }
        }
    }

    Handler handler = new CameraHandler(this);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each tap on the preview refocuses; returning true keeps the rest of the gesture on this
        // view.
        if (v == surfaceView && event.getAction() == MotionEvent.ACTION_DOWN) {
            // 重新对焦
            if (camera != null) {
                camera.autoFocus(null);
            }
            return true;
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Each surface change re-runs startCamera, which reapplies the orientation parameters and
        // restarts the preview.
        previewWidth = width;
        previewHeight = height;
        startCamera();
        AppUtils.log("===================surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

            // Opens the camera as soon as the surface exists; on failure it posts message 5 and
            // finishes, as startCamera does.
            try {
                if (cameraCount > 1) {
                    camera = Camera.open(cameraId);
                } else {
                    camera = Camera.open();
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(5);
                finish();
            }


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thumbnail bitmaps are recycled and the list cleared before the fields are dropped.
        for (Bitmap b : bitmaps) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        bitmaps.clear();
        bitmap = null;
        pictureData = null;

        sensorManager.unregisterListener(sensorListener);
        if (executor != null) {
            // shutdown lets tasks already queued finish but accepts no new ones.
            executor.shutdown();
        }
        System.gc();
        System.runFinalization();
    }

    // 拍照完成后的回调
    private Camera.PictureCallback pictureCallback = new PhotoTakenCallback(this);


    /**
     * Each helper is built with this activity and works through its fields, such as pictureUrls,
     * bitmaps and handler.
     */
    Runnable updateRunnable = new PhotoSaveTask(this);
    View.OnClickListener clickListener = new ThumbnailDeleteListener(this);
    Runnable openCameraRunnable = new ScrollToBottomTask(this);


}
