/*
 * Shows a paged list of credit records. onCreate sets up the list, its hidden loading footer and
 * the click and scroll listeners, then calls loadRecords, which starts a CentRecordFetchThread
 * unless a load is already in progress. parseRecords turns the server JSON into a
 * CreditRecordResult and uses getRuleName and formatDate to fill the display fields of each
 * record. CentRecordHandler, CentRecordClickListener and CentRecordScrollListener are each handed
 * this activity.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示积分明细的界面
 *
 */
public class MyCentRecordActivity extends EFragmentActivity {
	
	BaseButton backButton;
	BaseButton rightButton;
	
	RecordAdapter recordAdapter;
	ListView recordList;
	LinearLayout contentLayout;
	RelativeLayout loadingLayout;
	LinearLayout headerLayout;
	
	ArrayList<CreditRecord> records;
	
	Context appContext;
	/** 加载更多视图 */
	View footerView;
	/** 当没有数据时的空视图 */
	View emptyView;
	/** "加载"动画图片 */
	private ImageView loadingImage;
	/** "加载"动画 */
	private AnimationDrawable loadingAnimation;
	private SimpleDateFormat dateFormat;
	int pageIndex;
	int pageSize;
	//是否正在加载
	boolean loading=false;
	boolean hasMore=false;
	boolean refreshing=false;
	boolean reachedEnd=false;
	
	Handler handler=new CentRecordHandler(this);
	
	View.OnClickListener clickListener=new CentRecordClickListener(this);
	
	AbsListView.OnScrollListener scrollListener=new CentRecordScrollListener(this);
	/**
	 * 加载积分明细
	 */
	final void loadRecords()
	{
		// The loading flag stops a second fetch while one is running; this class sets it but never
		// clears it, so a later call does nothing until other code resets the field.
		if (!loading)
		{
			loading=true;
			CentRecordFetchThread thread=new CentRecordFetchThread(MyCentRecordActivity.this);
			thread.start();
		}
		
	}
	
	/**
	 * 解析读取的积分明细JSON数据
	 */
	final CreditRecordResult parseRecords(String strJson) {
		
		CreditRecordResult result=new CreditRecordResult(MyCentRecordActivity.this);
		
	 	ArrayList<CreditRecord> records =new ArrayList<CreditRecord>();
	
		try
		{
		 
			JSONObject obj = new JSONObject(strJson);
			
			result.status = obj.getInt("status");
			
			result.message = obj.getString("desc");
			
			if (obj.has("data")) {
				
				JSONArray arr = obj.getJSONArray("data");
				
				for (int i = 0; i < arr.length(); i++) {
					
					JSONObject itemJson = (JSONObject) arr.get(i);
					
					CreditRecord record = new CreditRecord(this);
					
					// Every item field is optional, and a missing one keeps CreditRecord's
					// default; the uid value is stored as itemType.
					if (itemJson.has("uid")) {
						record.itemType = itemJson.getInt("uid");
					}
					
					if (itemJson.has("rule_key")) {
						record.ruleKey = itemJson.getString("rule_key");
						// ruleValue is the local display name for the key, or empty for an unknown
						// key.
						record.ruleValue = getRuleName(record.ruleKey);
					}
					if (itemJson.has("rule_name")) {
						record.ruleName = itemJson.getString("rule_name");
					}
					if (itemJson.has("create_time")) {
						// create_time goes to Date as milliseconds and is formatted with the
						// yyyy.MM.dd pattern set in onCreate.
						record.timestamp = itemJson.getLong("create_time");
						record.date = formatDate(record.timestamp);
					}
					if (itemJson.has("credits")) {
						record.credits = itemJson.getInt("credits");
					}
					
					records.add(record);
				}
				
				result.records=records;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		
		return result;
	}
	
	/**
	 * Needs dateFormat, which onCreate creates; a call made before then throws a
	 * NullPointerException.
	 */
	public String formatDate(long timestamp) {
		return dateFormat.format(new Date(timestamp));
	}
	
	/**
	 * Maps a known rule key to a string resource and returns an empty string for null or unmatched
	 * keys; calling equals on the literal keeps a null key from throwing.
	 */
	public String getRuleName(String key) {
		String ret = "";
		if ("ML_CHECKIN".equals(key)) {
			ret = getString(R.string.credits_name_checkin);
		} else if ("ML_COMMENT".equals(key)) {
			ret = getString(R.string.credits_name_comment);
		} else if ("ML_COMPLETE_PROFILE".equals(key)) {
			ret = getString(R.string.credits_name_complete_profile);
		} else if ("ML_FAVORITE".equals(key)) {
			ret = getString(R.string.credits_name_favorite);
		} else if ("ML_POST".equals(key)) {
			ret = getString(R.string.credits_name_post);
		} else if ("ML_REGISTER".equals(key)) {
			ret = getString(R.string.credits_name_register);
		} else if ("ML_SHARE".equals(key)) {
			ret = getString(R.string.credits_name_share);
		}
		return ret;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycent_record);
        
        appContext=getApplicationContext();
        
        emptyView=findViewById(R.id.empty_view);
        
        recordList=(ListView) findViewById(R.id.listview_content);
        
        backButton=(BaseButton) findViewById(R.id.button_back);
        rightButton=(BaseButton) findViewById(R.id.button_right);
        backButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        
        // Must exist before loadRecords at the end of onCreate, since parsing formats each
        // record's date with it.
        dateFormat=new SimpleDateFormat("yyyy.MM.dd");
        recordAdapter=new RecordAdapter(this, appContext);
        //加载更多视图
		footerView = LayoutInflater.from(appContext).inflate(R.layout.loading_more, null);
		loadingImage = (ImageView) footerView.findViewById(R.id.iv_loading_more);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		loadingAnimation.start();
		footerView.setVisibility(View.GONE);
		recordList.addFooterView(footerView, null, false);
        recordList.setAdapter(recordAdapter);
        
        loadingLayout=(RelativeLayout) findViewById(R.id.layout_loading);
        headerLayout=(LinearLayout) findViewById(R.id.layout_header);
        contentLayout=(LinearLayout) findViewById(R.id.empty_view);
        
        recordList.setOnScrollListener(scrollListener);
        
        // The last step, after the adapter, listeners and date format are in place.
        loadRecords();
    }
}
