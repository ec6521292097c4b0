/*
 * Panel that lists the twelve signs in a grid so one can be picked. initView inflates the layout,
 * fills the grid through AstroZodiacAdapter, and passes item clicks to an Astro12ItemClickListener
 * built with this view. The back button calls onPicked(0, 0) on the listener.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;

/**
 * 12星座选择view
 * 
 */
public class Astro12View extends LinearLayout implements View.OnClickListener {
	private BaseButton closeButton;
	private Context context;
	/**
	 * Package-private, like signNames and settings, so other classes in this package can read
	 * them.
	 */
	AstroPickListener listener;
	String[] signNames;


	EcalendarPrefs settings;

	public Astro12View(Context ctx, AttributeSet attr) {
		super(ctx, attr);
		context = ctx;
		initView();
	}

	/**
	 * AstroActivity uses this constructor. Only this one sets listener and loads signNames from
	 * astro_signs_keys, and it does so before initView runs.
	 */
	public Astro12View(Context ctx, AstroPickListener listener) {
		super(ctx);
		context = ctx;
		this.listener = listener;
		signNames = context.getResources().getStringArray(R.array.astro_signs_keys);
		initView();
	}

	private void initView() {
		settings = EcalendarPrefs.create(context);
		View view = LayoutInflater.from(context).inflate(R.layout.astro_12view, null);
		closeButton = (BaseButton) view.findViewById(R.id.backButton);
		closeButton.setOnClickListener(this);
		GridView grid=(GridView) view.findViewById(R.id.astro_gridview);
		grid.setAdapter(new AstroZodiacAdapter(context));
		grid.setOnItemClickListener(new Astro12ItemClickListener(this));
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			listener.onPicked(0,0);
			break;
		}
	}
}
