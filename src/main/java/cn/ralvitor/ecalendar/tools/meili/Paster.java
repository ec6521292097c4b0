/*
 * An Android activity for editing an image: the user can apply one of nine colour styles through a
 * GL-backed image view, or overlay a chosen sticker bitmap on an effect view, and then save or
 * cancel. onCreate builds the views and the style menu and starts a background init thread.
 * Sticker entries come from a local cache first and then from a signed server request, and each
 * source rebuilds the sticker list and posts message 10 to uiHandler. Clicks route through one
 * onClick that tells views apart by id: small ids are sticker thumbnails, 1001 to 1009 are style
 * menu items, and the rest are layout buttons. The flags filterActive and filterApplied decide
 * which save path Apply takes.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.manager.ImageLoadListener;
import cn.ralvitor.ecalendar.view.LoadingView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.an;
import jp.co.cyberagent.android.gpuimage.n;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every thumbnail, menu item and button it creates, and as the
 * intensity SeekBar listener, so both interfaces are dispatched from this one instance.
 */
public class Paster extends EActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{

    @Override
    public boolean isUseGestureView() {
        return false;
    }
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Start time for the creation-time log line written at the end of onCreate.
		long s = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        appContext = this;
        // The layout must be set before initViews, because initViews looks up every view with
        // findViewById.
        setContentView(R.layout.image_vedit);
        this.initViews();
        // Must run after initViews, which assigns effectMenu; called earlier,
        // effectMenu.removeAllViews would throw a NullPointerException.
        initEffectMenu();
        // Background initialisation is handed to a thread that holds a reference to this activity,
        // so onCreate returns without waiting for it.
        PasterInitThread thread = new PasterInitThread(this);
        thread.start();
        Log.i("hhh","haoshi"+(System.currentTimeMillis()-s));
    }

//div data------------------------------

    boolean ready = false;
    // * * * * * * * * * * * * * * * * * * tabs **
   
    private int currentTab = 0;

    Context appContext;

    /**
     * Converts dp to whole pixels, rounding to nearest through the +0.5 before truncation; at
     * density 2.625, 72dp gives 189 and 76dp gives 199.5 + 0.5, which truncates to 200.
     */
    public static int dpToPx(Context context,float dp) {
    	return (int) (context.getResources().getDisplayMetrics().density * dp +0.5f);
    }
  
    
 // * * * * * * * * * * * *
    // * * * * * user interaction * * * * **

    private Matrix imageMatrix = new Matrix();

   
    private PointF pointStart = new PointF(), pointEnd = new PointF(),
            pointMid = new PointF(), pointLast = new PointF();
   
    OpenGLImageView glImageView;
    CommonImgEffectView imageEffectView;

// div filter-----

  //****************************************************************
    /*
     * filter control
     */
    boolean filterApplied = false;
    /**
     * True once createFilter has built any style other than NORMAL; Apply reads it to choose
     * between the no-effect path and the capture thread.
     */
    private boolean filterActive = false;
    LinearLayout progressLayout;
    private n currentFilter;
    int selectedFilterIndex = -1;
    private HorizontalScrollView filterScroll;

// div UI-----
    private LinearLayout effectMenu;
    private BaseButton cancelButton;
    private BaseTextView applyButton;

    private FrameLayout filterPanel, panelLayout;
    private LinearLayout actionLayout;
    /**
     * View id of the currently selected sticker thumbnail, or -1 when none has been chosen yet, so
     * the first click has nothing to deselect.
     */
    int selectedThumbId = -1;

    /**
     * Sticker entries rebuilt by parseEffects; its size also sets the upper bound of the ids that
     * onClick treats as thumbnails.
     */
    List<StickerInfo> effectItems = new ArrayList<StickerInfo>();
 

		private LoadingView loadingView;

    
//div UI_end------

    boolean saving = false;
//div attribute-----
    /*
     * thumbnails
     */
    int[] thumbnailIds = {
            R.drawable.compare_a, R.drawable.compare_b, R.drawable.compare_c,
            R.drawable.compare_d, R.drawable.compare_e
    };
//div init-----

    LinearLayout thumbnailContainer;
  
    

    String pendingJson = "";
    int pendingCount = 0;
    boolean dataLoaded = false;

    /*
     * data handling
     */
    final Handler uiHandler = new PasterHandler(this);

    ImageLoadListener imageLoadListener = new PasterImageListener(this);

	final Paster getActivity() {
		return this;
	}
   
    
    /*
     * load sticker data from the local cache, then from the server
     */
    final void loadEffects(){
        String result = "";
        // Reads the cached sticker list first so entries can be shown before the server responds;
        // the JSON text sits in column index 2 of the first row.
        Cursor c = HistoryCacheManager.getInstance(this).queryCache(StickerInfo.KEY_STICKER_INFO);
        if(c != null && c.moveToFirst()){
            result = c.getString(2);
        }
        // The cursor is closed whether or not it had a row, so an empty cache leaves result empty
        // and parseEffects ignores it.
        if(c != null){
            c.close();
        }
        // Parsed with sync false so the cached text is not written back to the cache.
        parseEffects(result,false);
        ApiClient outClient = ApiClient.getInstance(this);
        Map<String, String> reqParams = new LinkedHashMap<String, String>();
        reqParams.put("app_key", "YOUR_APP_KEY");
        // The server reply is parsed with sync true, so a valid reply both replaces the list built
        // from the cache and refreshes the cache entry.
        result = outClient.requestSignedUrl(UrlConstants.stickerListUrl,reqParams);
        parseEffects(result,true);
    }

    /**
     * Handed to imageEffectView in initViews as its button callback.
     */
    private SimpleCallback buttonListener = new PasterDeleteAction(this);

	/*
     * parse the sticker list, caching it when it comes from the server
     */
    private void parseEffects(String eStr, boolean sync){
        // Empty input, a missing "status" key or any status other than 1000 leaves effectItems as
        // it was, so a failed server call keeps the cached list.
        try {
    	    if (!TextUtils.isEmpty(eStr)) {
                final JSONObject jsonObject = new JSONObject(eStr);
                if (jsonObject.has("status")) {
                    int status = jsonObject.getInt("status");
                    if (status == 1000){
                        if(sync){
                            // The raw reply is cached as soon as the status is 1000, before the
                            // "data" array is checked.
                            HistoryCacheManager.getInstance(this).saveToCache(StickerInfo.KEY_STICKER_INFO, eStr, System.currentTimeMillis());
                        }
                        if(jsonObject.has("data")){
                            // The list is cleared before rebuilding, so a second parse replaces
                            // entries instead of appending duplicates.
                            effectItems.clear();
                            JSONArray effectArray = jsonObject.getJSONArray("data");
                            for(int i=0;i<effectArray.length();i++){
                                JSONObject effectObj = effectArray.getJSONObject(i);
                                // Each entry keeps its array position and the "image" string; a
                                // missing "image" raises JSONException, which leaves the entries
                                // parsed so far and skips the message below.
                                StickerInfo info = new StickerInfo(i,effectObj.getString("image"));
                                effectItems.add(info);
                            }
                            // Message 10 tells uiHandler that effectItems was rebuilt; it is sent
                            // only after the whole array parsed.
                            Message msg = uiHandler.obtainMessage();
                            msg.what= 10;
                            uiHandler.sendMessage(msg);
                        }
                    }
                }
    	    }
            
		} catch (JSONException e) {
			e.printStackTrace();
		}
     }
    
    
    /**
     * Rotation in degrees; adjustImageSize swaps width and height when it is 90 or 270.
     */
    int rotation;
    /**
     * Returns null for a null drawable or when allocation runs out of memory; onClick passes the
     * result straight to imageEffectView.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if(drawable==null){
            return null;
        }
        
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                // A ColorDrawable reports no intrinsic size, so a 1 by 1 bitmap is drawn and
                // filled with its colour instead.
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(1, 1, Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), Config.ARGB_8888);
                }
                // Other drawables are rendered at their intrinsic size by stretching their bounds
                // over the whole canvas.
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (OutOfMemoryError e){
                return null;
            } 

        }
        return bitmap;
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back finishes without setting a result, unlike the Cancel button, which sets one before
    	// finishing.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		finish();
    	}
    	return super.onKeyDown(keyCode, event);
    }

   

    /*
     * ui related field and methods
     */
    private HorizontalScrollView effectScroll;
    private FrameLayout effectPanel;
    private LinearLayout effectTab, filterTab;
    private FrameLayout rootPanel;
    private ImageView leftTabIcon, rightTabIcon;
    private BaseTextView leftTabLabel, rightTabLabel;
    private int selectedEffectId;

    /**
     * Holds the style menu as parallel lists filled by addEntry: labels, sizes (used as drawable
     * ids) and styles, all indexed by menu position.
     */
    final StickerColumns effectGroup = new StickerColumns();
   
    /**
     * Builds the object for a style; NORMAL gives a plain n, and every other style gives an an,
     * which the assignment shows is an n, fed its own raw resource through a.
     */
    private n createFilter(Context context,StickerStyle type) {
        // Set first so that every branch except NORMAL leaves the flag true.
        filterActive = true;
        n filter = null;
        switch (type) {
            case NORMAL:
                // NORMAL resets the flag, so picking Original again sends Apply back to the
                // no-effect path unless a sticker was chosen.
                filterActive = false;
                filter = new n();
                break;
            case MEMORY:
            	an lookupFilter = new an();
            	lookupFilter.a(context.getResources().openRawResource(R.raw.memory));
                filter= lookupFilter;
                break;
            case FLEETING:
            	an lookupFilter1 = new an();
            	lookupFilter1.a(context.getResources().openRawResource(R.raw.fleeting));
                filter= lookupFilter1;
                break;
            case FRESH:
            	an lookupFilter2 = new an();
            	lookupFilter2.a(context.getResources().openRawResource(R.raw.fresh));
                filter= lookupFilter2;
                break;
            case SUNSET:
            	an lookupFilter3 = new an();
            	lookupFilter3.a(context.getResources().openRawResource(R.raw.sunset));
                filter= lookupFilter3;
                break;
            case JAPANESE:
            	an lookupFilter4 = new an();
            	lookupFilter4.a(context.getResources().openRawResource(R.raw.japanese));
                filter= lookupFilter4;
                break;
            case FASHION:
            	an lookupFilter5 = new an();
            	lookupFilter5.a(context.getResources().openRawResource(R.raw.fashion));
                filter= lookupFilter5;
                break;
            case GORGEOUS:
            	an lookupFilter6 = new an();
            	lookupFilter6.a(context.getResources().openRawResource(R.raw.gorgeous));
                filter= lookupFilter6;
                break;
            case ELEGANT:
            	an lookupFilter7 = new an();
            	lookupFilter7.a(context.getResources().openRawResource(R.raw.elegant));
                filter= lookupFilter7;
                break;
            // Reached only for a StickerStyle value without a case here; the menu built in
            // initEffectMenu uses only the nine handled values.
            default:
                throw new IllegalStateException("No filter of that type!");
        }
        return filter;
    }

    private FilterAdjuster intensityController;
    /**
     * Replaces the current object on the GL view and builds a fresh FilterAdjuster around it, so
     * the intensity bar always drives the most recently chosen style.
     */
    void applyFilter(n filter){
        currentFilter = filter;
        glImageView.setFilter(currentFilter);
        intensityController = new FilterAdjuster(currentFilter);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
  
    /*
     * save bitmap as a PNG file
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath){
        // Writes the bitmap as PNG and recycles it on success, so callers must not use the bitmap
        // after a true return; on any exception it returns false and leaves the bitmap unrecycled.
        FileOutputStream fOut = null;
        try {
            File f = new File(filePath);
            fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The stream is already closed here; the finally block closes it again, and any
            // exception from that second close is swallowed.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception ignored) {
                }
            }
        }

    }
    
    /**
     * Fills effectGroup in menu order and inflates one item per entry; entry i gets id 1001 + i,
     * so the nine entries take ids 1001 to 1009.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initEffectMenu(){
        effectGroup.addEntry(getString(R.string.beauty_original), StickerStyle.NORMAL, R.drawable.beauty_origin);
        effectGroup.addEntry(getString(R.string.beauty_old), StickerStyle.MEMORY, R.drawable.beauty_old);
        effectGroup.addEntry(getString(R.string.beauty_fleeting), StickerStyle.FLEETING, R.drawable.beauty_floating);
        effectGroup.addEntry(getString(R.string.beauty_fresh), StickerStyle.FRESH, R.drawable.beauty_fresh);
        effectGroup.addEntry(getString(R.string.beauty_sunset), StickerStyle.SUNSET, R.drawable.beauty_sunset);
        effectGroup.addEntry(getString(R.string.beauty_japanese_tone), StickerStyle.JAPANESE, R.drawable.japanese_style);
        effectGroup.addEntry(getString(R.string.beauty_fashion), StickerStyle.FASHION, R.drawable.fasion);
        effectGroup.addEntry(getString(R.string.beauty_gorgeous), StickerStyle.GORGEOUS, R.drawable.magnificent);
        effectGroup.addEntry(getString(R.string.beauty_elegant), StickerStyle.ELEGANT, R.drawable.elegant);
        
        LayoutInflater mInflater = getLayoutInflater();
        
        // Item size in pixels: 72 by 76 dp converted for the current screen density.
        final int THIS_DP = dpToPx(this, 72);
        final int HEIGHT_DP = dpToPx(this, 76);
        
        effectMenu.removeAllViews();
        for(int i=0;i<effectGroup.labels.size();i++){
        	final String label = effectGroup.labels.get(i);
        	final int imageId = effectGroup.sizes.get(i);
        	final View button = mInflater.inflate(R.layout.layout_beauty_effect_item, null);
        	BaseTextView textView = (BaseTextView)button.findViewById(R.id.text);
        	textView.setText(label);
        	textView.setBackgroundResource(R.drawable.beauty_button_shadow_not_selected);
        	ImageView imageView = (ImageView)button.findViewById(R.id.image);
        	imageView.setImageDrawable(getResources().getDrawable(imageId));
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(THIS_DP,HEIGHT_DP);
            // The right margin of 12 is raw pixels, since setMargins takes pixels and is not
            // passed through dpToPx.
            params.setMargins(0, 0, 12, 0);
            params.gravity = Gravity.CENTER;
            // menu item ids start at 1001, matching the cases in onClick
        	button.setId(1001+i);
        	button.setLayoutParams(params);
        	button.setOnClickListener(this);
        	effectMenu.addView(button);
        }
        // Marks the first entry, Original, as selected so that onClick always has a previous item
        // to clear.
        findViewById(1001).findViewById(R.id.text).setSelected(true);
        selectedEffectId = 1001;
        
    }
    /**
     * Looks up the views, registers this activity as their listener, hides all three panels, and
     * builds the five fixed sticker thumbnails.
     */
    @SuppressWarnings("deprecation")
	public void initViews(){
    	DisplayMetrics dm = getResources().getDisplayMetrics();
   
        imageEffectView = (CommonImgEffectView)findViewById(R.id.imageEffectView);
        imageEffectView.setOnCickButtonListener(buttonListener);
        // 01: initialize views
        glImageView = (OpenGLImageView) findViewById(R.id.opengl_image_view);
        
        cancelButton = (BaseButton) findViewById(R.id.cancel);
        applyButton = (BaseTextView) findViewById(R.id.apply);
        
        effectPanel = (FrameLayout) findViewById(R.id.effect_panel);
        filterPanel = (FrameLayout) findViewById(R.id.filter_panel);
        panelLayout = (FrameLayout) findViewById(R.id.layout_panel);
        effectScroll = (HorizontalScrollView) findViewById(R.id.effect_scroll);
        effectScroll.setSmoothScrollingEnabled(true);
        filterScroll = (HorizontalScrollView) findViewById(R.id.filter_scroll);
        filterScroll.setSmoothScrollingEnabled(true);
        thumbnailContainer = (LinearLayout) findViewById(R.id.thumbnails);
        actionLayout = (LinearLayout) findViewById(R.id.control_layout);

        effectMenu = (LinearLayout) findViewById(R.id.effect_menu);
        effectTab = (LinearLayout) findViewById(R.id.effect_tab);
        filterTab = (LinearLayout) findViewById(R.id.filter_tab);
        leftTabIcon = (ImageView) findViewById(R.id.left_tab_image);
        rightTabIcon = (ImageView) findViewById(R.id.right_tab_image);
        leftTabLabel = (BaseTextView) findViewById(R.id.left_tab_text);
        rightTabLabel = (BaseTextView) findViewById(R.id.right_tab_text);

        rootPanel = (FrameLayout) findViewById(R.id.root_panel);

        // 02: add listeners
        applyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        effectTab.setOnClickListener(this);
        filterTab.setOnClickListener(this);
        imageEffectView.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        panelLayout.setVisibility(View.GONE);
        filterPanel.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
        // The global layout callback lets work wait until the GL view has real dimensions.
        glImageView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new PasterLayoutListener(this));

        ((SeekBar)findViewById(R.id.intensity_bar))
                .setOnSeekBarChangeListener(this);
        
        final int THIS_DP = dpToPx(getApplicationContext(), 72);
        final int HEIGHT_DP = dpToPx(getApplicationContext(), 76);
     // add thumbnails
        thumbnailContainer.removeAllViewsInLayout();
        // Each thumbnail gets its array index as view id, 0 to 4, which places it inside the id
        // range that onClick treats as a thumbnail.
        for (int i = 0; i < thumbnailIds.length; i++) {
            ETNetworkImageView imageView = new ETNetworkImageView(getApplicationContext());
            imageView.setImageResource(thumbnailIds[i]);
            imageView.setId(i);
            imageView.setOnClickListener(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(THIS_DP,HEIGHT_DP);
            params.setMargins(0, 0, 12, 0);
            params.gravity = Gravity.CENTER;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.paster_item_background);
            thumbnailContainer.addView(imageView);
        }
        
        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        
        loadingView = (LoadingView)findViewById(R.id.loadingView);
        loadingView.setLoadingText(getResources().getString(R.string.loadding));
    }
    
    /**
     * Sizes imageEffectView to the image scaled to fit inside the GL view with its aspect ratio
     * kept, and hands the same file to the GL view.
     */
    void adjustImageSize(){
    	//calculate view width and height
        int width = glImageView.getWidth();
        int height = glImageView.getHeight();
        
        //calculate image width and height
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the bounds are decoded, so the size is read without loading pixels; imagePath must
        // already be set.
        BitmapFactory.decodeFile(imagePath, options);
        
        int imageWidth;
        int imageHeight;
        // At 90 or 270 degrees the image is shown on its side, so stored width and height swap
        // places.
        if(rotation == 90 || rotation == 270){
	    	//rotate width and height
            imageWidth = options.outHeight;
            imageHeight = options.outWidth;
        } else {
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }
        
        //calculate zoom ratio so that the image fits inside the view
        float widthZoomRatio = (float)width / (float)imageWidth;
        float heightZoomRatio =  (float)height / (float)imageHeight;
        
        // The smaller ratio makes both sides fit: a 1080 by 1440 view and a 4000 by 3000 image at
        // rotation 0 give ratios 0.27 and 0.48, so 0.27 is used and the size is 1080 by 810; at
        // rotation 90 both ratios are 0.36 and the size is 1080 by 1440.
        float zoomRatio = widthZoomRatio > heightZoomRatio ? heightZoomRatio : widthZoomRatio;
        
        final int zoomWidth = (int)(imageWidth * zoomRatio);
        final int zoomHeight = (int)(imageHeight * zoomRatio);
        
        //adjust image size
        glImageView.setImage(new File(imagePath));
        // Before the GL view is laid out its width and height are 0, which would give a zero ratio
        // and a zero-sized effect view.
        ViewGroup.LayoutParams params = imageEffectView.getLayoutParams();
        params.height = zoomHeight;
        params.width = zoomWidth;
        imageEffectView.setLayoutParams(params);
    }

    String imagePath;
    @Override
    protected void onResume() {
       super.onResume();
    }
    @Override
    public void onClick(View v) {
    	// Every id below effectItems.size() + 5 is treated as a sticker thumbnail; with three
    	// sticker entries, ids 0 to 7 take this branch, which assumes the view is an
    	// ETNetworkImageView.
    	if(v.getId() < effectItems.size()+5){
    		if(selectedThumbId != -1){
    			findViewById(selectedThumbId).setSelected(false);
    		}
            selectedThumbId = v.getId();
    		filterApplied = true;
    		v.setSelected(true);
    		// With no drawable loaded, only a toast is shown, but the thumbnail stays selected and
    		// filterApplied is already true.
    		if(((ETNetworkImageView)v).getDrawable() != null){
                imageEffectView.setImageBitmap(drawableToBitmap(((ETNetworkImageView)v).getDrawable()));
            } else {
                AppUtils.showToast(getActivity(), "下载图片失败！");
            }
    	} else switch (v.getId()) {
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            	// Clicking the already selected style does nothing, so the object is not rebuilt
            	// and the intensity setting is kept.
            	if(v.getId() != selectedEffectId){
	            	findViewById(selectedEffectId).findViewById(R.id.text).setSelected(false);
	                selectedEffectId = v.getId();
	                v.findViewById(R.id.text).setSelected(true);
	                // The id is turned back into a menu position; for id 1004 that is index 3, the
	                // FRESH entry.
	                applyFilter(createFilter(Paster.this, effectGroup.styles.get(v.getId() -1001)));
            	}
                
                break;
            // Cancel reports RESULT_OK with the action string "cancle"; the caller tells cancel
            // apart from save by that action.
            case R.id.cancel: {
                Intent data = new Intent();
                data.setAction("cancle");
                setResult(RESULT_OK, data);
                finish();
                break;
            }
            case R.id.apply:
            	// The progress layout is shown on every Apply click, even when a save is already
            	// in progress.
            	progressLayout.setVisibility(View.VISIBLE);
            	if(!saving){
	            	// With neither a style nor a sticker, saving is set and message 1001 goes to
	            	// uiHandler; a chosen sticker takes priority over a style and starts the merge
	            	// thread.
	            	if(!filterActive && !filterApplied){//no effect
	            		saving = true;
	                	uiHandler.sendEmptyMessage(1001);
	                } else if(filterApplied){
	                	PasterMergeThread mergeThread = new PasterMergeThread(this);
	                	mergeThread.start();
	            	} else {//filter effect
	 
	            		// Only a style other than NORMAL is active here, so the capture thread
	            		// takes the GL result.
	            		PasterCaptureThread captureThread = new PasterCaptureThread(this);
	                    captureThread.start();
	            	}
            	}
                break;
            case R.id.effect_tab:
            	// Toggles the effect panel, highlighting the left tab when it opens and clearing
            	// both tabs when it closes; opening it always hides the filter panel.
            	if(effectPanel.getVisibility()==View.VISIBLE){
            		rightTabIcon.setImageResource(R.drawable.beauty_effects);
                    leftTabIcon.setImageResource(R.drawable.beauty_levels);
                    rightTabLabel.setTextColor(getResources().getColor(R.color.beauty_text));
                    leftTabLabel.setTextColor(getResources().getColor(R.color.beauty_text));
                    panelLayout.setVisibility(View.GONE);
                    filterPanel.setVisibility(View.GONE);
                    effectPanel.setVisibility(View.GONE);
            	} else {
            		rightTabIcon.setImageResource(R.drawable.beauty_effects);
                    leftTabIcon.setImageResource(R.drawable.beauty_levels_selected);
                    rightTabLabel.setTextColor(getResources().getColor(R.color.beauty_text));
                    leftTabLabel.setTextColor(getResources().getColor(R.color.beauty_theme_color));
                    panelLayout.setVisibility(View.VISIBLE);
                    filterPanel.setVisibility(View.GONE);
                    effectPanel.setVisibility(View.VISIBLE);           		
            	}

                break;
           
            case R.id.filter_tab:
            	// Mirrors the effect tab for the filter panel, highlighting the right tab instead;
            	// both toggles share panelLayout, so it is hidden whenever either panel closes.
            	if(filterPanel.getVisibility() == View.VISIBLE){
            		rightTabIcon.setImageResource(R.drawable.beauty_effects);
                    leftTabIcon.setImageResource(R.drawable.beauty_levels);
                    rightTabLabel.setTextColor(getResources().getColor(R.color.beauty_text));
                    leftTabLabel.setTextColor(getResources().getColor(R.color.beauty_text));
                    panelLayout.setVisibility(View.GONE);
                    filterPanel.setVisibility(View.GONE);
                    effectPanel.setVisibility(View.GONE);
            	} else {
            		rightTabIcon.setImageResource(R.drawable.beauty_effects_selected);
                    leftTabIcon.setImageResource(R.drawable.beauty_levels);
                    rightTabLabel.setTextColor(getResources().getColor(R.color.beauty_theme_color));
                    leftTabLabel.setTextColor(getResources().getColor(R.color.beauty_text));
                    panelLayout.setVisibility(View.VISIBLE);
                    filterPanel.setVisibility(View.VISIBLE);
                    effectPanel.setVisibility(View.GONE);
            	}
            	
                break;
            default:
                break;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // The adjuster exists only after the first style is chosen; before that, moving the bar
        // only requests a redraw.
        if(intensityController != null){
            intensityController.setIntensity(progress);
        }
        // The GL view is redrawn on every change so the new intensity shows at once.
        glImageView.requestRender();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
