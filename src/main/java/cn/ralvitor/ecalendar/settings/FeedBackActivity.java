/*
 * Takes a feedback text and submits it on a FeedBackSubmitThread. The user id and secret are read
 * from UserSettings once in onCreate and kept in fields. A submit tap checks that text was
 * entered, then that a network is available. Without a network, message 0 goes to resultHandler
 * instead of starting the thread.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.sync.UserSettings;

/**
 * 用户反馈页面
 */
public class FeedBackActivity extends EActivity implements View.OnClickListener{
	BaseEditText feedbackInput;
	/** 左上角按钮 */
	private BaseButton backButton;
	/** 右上角提交按钮 */
	private BaseButton submitButton;
	ProgressDialog progressDialog = null;
	/** Application上下文 */
	Context appContext;
	/** 账户管理入口 */
	private UserSettings accountManager;
	String userId = "";
	private String userSecret = "";
	/** 处理结果的入口 */
	Handler resultHandler = new FeedBackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		appContext = getApplicationContext();
		accountManager = UserSettings.getInstance(appContext);
		userId = accountManager.getUid();
		userSecret = accountManager.getSecret();
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews(){
		backButton = (BaseButton)findViewById(R.id.imageview_bsns_back);
		submitButton = (BaseButton)findViewById(R.id.feedback_submit);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		feedbackInput = (BaseEditText)findViewById(R.id.edittext_feedback_title);
	}

	/**
	 * 提交反馈信息
	 */
	private void submitFeedback(){
		new FeedBackSubmitThread(this).start();
	}

	@Override
	public void onClick(View v) {
		if(v == backButton){
			this.finish();
		}
		else if(v == submitButton){
			// TextUtils.isEmpty only tests for null or zero length, so text made only of spaces
			// passes this check and is submitted.
			if(!TextUtils.isEmpty(feedbackInput.getText().toString())){
				if(ApiClient.isNetworkAvailable(appContext))
					submitFeedback();
				else
					resultHandler.sendEmptyMessage(0);
			}
			else {
				// The error text is wrapped in a black font tag, so the error popup shows it in
				// black.
				feedbackInput.setError(Html.fromHtml("<font color=\"#000000\">" + getString(R.string.error_input_empty) + "</font>"));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean isUseGestureView() {
		return false;
	}



}
