/*
 * Shows a screen-wide dialog with three flow tabs and six symptom tags. A click toggles an item's
 * selected state and icon, and the change goes to a SymptomChangeListener as (checked, groupType,
 * type). The flow tabs share group 6001 with codes 6001 to 6003, so in a map keyed by group one
 * pick replaces another. Each tag uses its own code as both group and type. Callers use open() to
 * set the selection gate and load saved choices from a JSON array of objects with an int "type".
 * Loading sets selections without calling the listener.
 */
package cn.ralvitor.ecalendar.myday;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *         此处需要带参构造方法，需要用到 Context.
 */
public class SymptomDialog extends Dialog implements View.OnClickListener {
    /**
     * Indexed by tab position, so the order must match tabButtons: slots 0, 1 and 2 are the tabs
     * reported as codes 6001, 6002 and 6003.
     */
    private int[] normalResIds = new int[]{R.drawable.ic_small, R.drawable.ic_middle, R.drawable.ic_big};//三个tab图片资源
    private int[] selectResIds = new int[]{R.drawable.ic_small_sel, R.drawable.ic_middle_sel, R.drawable.ic_big_sel};//三个tab图片资源
    private LinearLayout contentView;//tab 1 2 3 布局
    private BaseTextView tag_one;//tag 1
    private BaseTextView tag_two;//tag 2
    private BaseTextView tag_three;//tag 3
    private BaseTextView tag_four;//tag 4
    private BaseTextView tag_five;//tag 5
    private BaseTextView tag_seven;//tag 7
    /**
     * Tag seven holds either 7001 or 7002. A loaded 7002 is kept here so the click that clears the
     * tag reports 7002, the code that was stored.
     */
    private int tagSevenCode = 7001;//tag 7 当前选中的代码
    private BaseTextView[] tabButtons = new BaseTextView[3];//tab list
    private Context context;
    /**
     * Starts true, which makes onTouchEvent dismiss the dialog.
     */
    private boolean isDismiss = true;//当点击其它区域时，是否dismiss
    private SymptomChangeListener listener;
    /**
     * Together with type, this gates the flow tabs and tag five. They are blocked only when this
     * is false and type is 0.
     */
    private boolean canSelectTag = false;
    /**
     * Public and overwritten by each open() call. A value of 0 while canSelectTag is false makes
     * gated clicks show the choose-stage toast.
     */
    public int type = 0;//选项类型


    /**
     * 一个普通的初始化
     * @param context context
     */
    public SymptomDialog(Context context) {
        super(context, R.style.no_background_dialog);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without a parent, so its size comes from the layout params set below.
        contentView = (LinearLayout) inflater.inflate(R.layout.add_symptom_dialog, null);

        // Slots 0 to 2 tie each tab to its icon pair and to codes 6001 to 6003 in onClick.
        tabButtons[0] = (BaseTextView) contentView.findViewById(R.id.tag_live);
        tabButtons[1] = (BaseTextView) contentView.findViewById(R.id.tag_love);
        tabButtons[2] = (BaseTextView) contentView.findViewById(R.id.tag_gonaevent);

        tabButtons[0].setOnClickListener(this);
        tabButtons[1].setOnClickListener(this);
        tabButtons[2].setOnClickListener(this);

        tag_five = (BaseTextView) contentView.findViewById(R.id.tag_five);
        tag_one = (BaseTextView) contentView.findViewById(R.id.tag_one);
        tag_two = (BaseTextView) contentView.findViewById(R.id.tag_two);
        tag_four = (BaseTextView) contentView.findViewById(R.id.tag_four);
        tag_three = (BaseTextView) contentView.findViewById(R.id.tag_three);
        tag_seven = (BaseTextView) contentView.findViewById(R.id.tag_seven);

        tag_five.setOnClickListener(this);
        tag_one.setOnClickListener(this);
        tag_two.setOnClickListener(this);
        tag_four.setOnClickListener(this);
        tag_three.setOnClickListener(this);
        tag_seven.setOnClickListener(this);

        DisplayMetrics outMetrics = new DisplayMetrics();
        outMetrics = context.getResources().getDisplayMetrics();

        // Width is the full display width in pixels and height follows the content, so the dialog
        // spans the screen.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                outMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        this.setContentView(contentView);
    }

    /**
     * Clears all three tabs to unselected, the light text colour and the normal icon. Unlike
     * select(), it also sets the text colour.
     */
    private void reset(){
        for(int i = 0; i < tabButtons.length; i++){
            tabButtons[i].setSelected(false);
            //设置图标
            tabButtons[i].setTextColor(context.getResources().getColor(R.color.ml_text_light));
            Drawable drawable = context.getResources().getDrawable(normalResIds[i]);
            tabButtons[i].setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }
    /**
     * Toggles the tag for the given code and reports it with the code as both group and type.
     * change is true only when the tag turns on, and only then is the tip toast shown. Turning a
     * tag off reports false with no toast. Codes other than 1001, 2001, 3001, 4001, 5001, 7001 and
     * 7002 return early with no listener call. For example, with tag one off, updateTag(1001)
     * selects it and reports (true, 1001, 1001).
     */
    private void updateTag(int code){
        boolean change = false;
        String tips = "";
        if(code == 1001) {
            tips = context.getString(R.string.tip_symptom_acne);
            if (tag_one.isSelected()) {
                tag_one.setSelected(false);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_doudou);
                tag_one.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else {
                tag_one.setSelected(true);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_doudou_sel);
                tag_one.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                change = true;
            }
        }else if(code == 2001){
            tips = context.getString(R.string.tip_symptom_dark_circles);
            if (tag_two.isSelected()) {
                tag_two.setSelected(false);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_xiongmao);
                tag_two.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else {
                tag_two.setSelected(true);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_xiongmao_sel);
                tag_two.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                change = true;
            }
        }else if(code == 3001){
            tips = context.getString(R.string.tip_symptom_dizzy);
            if (tag_three.isSelected()) {
                tag_three.setSelected(false);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_touyun);
                tag_three.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else {
                tag_three.setSelected(true);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_touyun_sel);
                tag_three.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                change = true;
            }
        }else if(code == 4001){
            tips = context.getString(R.string.tip_symptom_chest_tight);
            if (tag_four.isSelected()) {
                tag_four.setSelected(false);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_xiongmen);
                tag_four.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else {
                tag_four.setSelected(true);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_xiongmen_sel);
                tag_four.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                change = true;
            }
        }else if(code == 5001){
            tips = context.getString(R.string.tip_symptom_cramps);
            if (tag_five.isSelected()) {
                tag_five.setSelected(false);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_tongjin);
                tag_five.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else {
                tag_five.setSelected(true);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_tongjin_sel);
                tag_five.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                change = true;
            }
        }else if(code == 7001 || code == 7002){
            // Records which of the two codes the tag now holds. onClick passes 7001 whenever the
            // tag is off.
            tagSevenCode = code;
            tips = context.getString(R.string.tip_symptom_constipation);
            if (tag_seven.isSelected()) {
                tag_seven.setSelected(false);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_bianbian);
                tag_seven.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else {
                tag_seven.setSelected(true);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_bianbian_sel);
                tag_seven.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                change = true;
            }
        }else{
            return;
        }

        if(!change){
            if(listener != null){
                listener.onSymptomChanged(false, code, code);
            }
        }else{
            if(listener != null){
                listener.onSymptomChanged(true, code, code);
            }
            AppUtils.showToast(context, tips);
        }
    }
    /**
     * Selects only the tab at the given position and puts the others back to their normal icon. A
     * position outside 0 to 2 leaves all three unselected. Text colour is not changed here.
     */
    private void select(int position){
        for(int i = 0; i < tabButtons.length; i++){
            if(i == position){
                tabButtons[i].setSelected(true);
                //设置图标
                Drawable drawable = context.getResources().getDrawable(selectResIds[i]);
                tabButtons[i].setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }else{
                tabButtons[i].setSelected(false);
                //设置图标
                Drawable drawable = context.getResources().getDrawable(normalResIds[i]);
                tabButtons[i].setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        }
    }
    public void setListener(SymptomChangeListener listener){
        this.listener = listener;
    }
    /**
     * Applies saved codes on top of the current state. It only turns items on, so anything already
     * selected stays selected. Null or empty input does nothing.
     */
    public void loadSelections(String tagStr){

        if(!TextUtils.isEmpty(tagStr)){
            StringBuilder tipsBuilder = new StringBuilder();
            try{
                // A bad array, an element that is not an object, or one without an int "type"
                // throws JSONException. Elements before it stay applied and later ones are
                // skipped.
                JSONArray array = new JSONArray(tagStr);
                if(array.length() > 0){
                    for(int i = 0; i < array.length(); i++){
                        JSONObject obj = array.getJSONObject(i);
                        int code = obj.getInt("type");
                        String tag = AppUtils.getSymptomName(context, code);
                        // Codes for which AppUtils gives no name are skipped entirely.
                        if(!TextUtils.isEmpty(tag)){
                            if(code == 1001) {
                                tag_one.setSelected(true);
                                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_doudou_sel);
                                tag_one.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            }else if(code == 2001){
                                tag_two.setSelected(true);
                                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_xiongmao_sel);
                                tag_two.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            }else if(code == 3001){
                                tag_three.setSelected(true);
                                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_touyun_sel);
                                tag_three.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            }else if(code == 4001){
                                tag_four.setSelected(true);
                                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_xiongmen_sel);
                                tag_four.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            }else if(code == 5001){
                                tag_five.setSelected(true);
                                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_tongjin_sel);
                                tag_five.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            }else if(code == 6001){
                                select(0);
                            }else if(code == 6002){
                                select(1);
                            }else if(code == 6003){
                                select(2);
                            }else if(code == 7001 || code == 7002){
                                tagSevenCode = code;
                                tag_seven.setSelected(true);
                            	Drawable drawable = context.getResources().getDrawable(R.drawable.ic_bianbian_sel);
                            	tag_seven.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            }
                            tipsBuilder.append((i == 0 ? "" : "、") + tag);
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Sets the gate and the type before loading, so later clicks see them. Earlier selections are
     * not cleared first, because loadSelections only turns items on.
     */
    public void open(boolean canSelectTag, int type, String record){
        this.canSelectTag = canSelectTag;
        this.type = type;
        loadSelections(record);
    }
    /**
     * The three flow tabs and tag five check the gate first, while tags one to four and tag seven
     * are not gated. A flow tab that is already selected is cleared through reset() and reported
     * as false. Otherwise it becomes the only selected tab and is reported as true. In both cases
     * the group is 6001.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_live:
            	if(!canSelectTag && type == 0){
            		AppUtils.showToast(context, context.getString(R.string.toast_choose_stage_first));
            		break;
            	}
                // Tapping the selected tab clears every tab, then reports false for group 6001 so
                // the group's entry can be removed.
                if(tabButtons[0].isSelected()){
					reset();
					if (listener != null) {
						listener.onSymptomChanged(false, 6001, 6001);
					}
                    break;
                }
                AppUtils.showToast(context, context.getString(R.string.toast_flow_little));
                select(0);
				if (listener != null) {
					listener.onSymptomChanged(true, 6001, 6001);
				}
                break;
            case R.id.tag_love:
            	if(!canSelectTag && type == 0){
            		AppUtils.showToast(context, context.getString(R.string.toast_choose_stage_first));
            		break;
            	}
                if(tabButtons[1].isSelected()){
					reset();
					if (listener != null) {
						// The group stays 6001 for every tab; only the type differs, here 6002.
						listener.onSymptomChanged(false, 6001, 6002);
					}
                    break;
                }
                AppUtils.showToast(context, context.getString(R.string.toast_flow_medium));
                select(1);
				if (listener != null) {
					listener.onSymptomChanged(true, 6001, 6002);
				}
                break;
            case R.id.tag_gonaevent:
            	if(!canSelectTag && type == 0){
            		AppUtils.showToast(context, context.getString(R.string.toast_choose_stage_first));
            		break;
            	}
                if(tabButtons[2].isSelected()){
					reset();
					if (listener != null) {
						listener.onSymptomChanged(false, 6001, 6003);
					}
                    break;
                }
                AppUtils.showToast(context, context.getString(R.string.toast_flow_heavy));
                select(2);
				if (listener != null) {
					listener.onSymptomChanged(true, 6001, 6003);
				}
                break;
            case R.id.tag_five:
            	if(!canSelectTag && type == 0){
            		AppUtils.showToast(context, context.getString(R.string.toast_choose_stage_first));
            		break;
            	}
                updateTag(5001);
                break;
            case R.id.tag_one:
                updateTag(1001);
                break;
            case R.id.tag_two:
                updateTag(2001);
                break;
            case R.id.tag_four:
                updateTag(4001);
                break;
            case R.id.tag_three:
                updateTag(3001);
                break;
            case R.id.tag_seven:
                // When the tag is on, it is cleared with the code it holds. When it is off, it is
                // turned on as 7001. For example, with 7002 loaded, one tap reports false for 7002
                // and the next reports true for 7001.
                updateTag(tag_seven.isSelected() ? tagSevenCode : 7001);
                break;
        }
    }

    /**
     * A Dialog receives touches that no view inside it consumed, such as touches outside its
     * window. While isDismiss is true, each such touch closes the dialog before the default
     * handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDismiss)
            this.dismiss();
        return super.onTouchEvent(event);
    }

}
