/*
 * Lists either SMS texts or gift goods, chosen by the "type" intent extra, and searches them by
 * keyword. onCreate derives the keyword and day label from the intent extras, binds the views,
 * picks the list item listener by type, and starts the first search through sendGift. sendGift
 * disables the search button and starts GiftSendThread, while loadGifts starts GiftLoadThread for
 * one page. onDestroy clears running and recycles the bitmaps held by giftList.
 */
package cn.ralvitor.ecalendar.tools.festival;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.model.GiftItem;
import cn.ralvitor.ecalendar.model.GiftList;
import cn.ralvitor.ecalendar.model.GiftRequest;

import java.util.Iterator;

public class FestivalSmsGiftActivity extends EActivity {
    private ViewGroup rootView;
    private TextView titleView;
    private int dayType;
    private int keywordIndex;
    Handler handler = new SmsGiftHandler(this);
    GiftDataSource dataSource;
    Button actionButton;
    Button cartButton;
    Button backButton;
    EditText keywordEdit;
    TextView countText;
    TextView loadingText;
    private LayoutInflater inflater;
    ProgressBar progressBar;
    FrameLayout contentFrame;
    LinearLayout headerLayout;
    LinearLayout footerLayout;
    GiftRequest request = new GiftRequest();
    GiftList giftList = new GiftList();
    GiftAdapter adapter;
    ListView listView;
    /**
     * Only "sms" and "goods" set the title, the keyword and the item listener.
     */
    String type = "";
    private String keyword = "";
    String dayText = "";
    /**
     * Starts true and is cleared in onDestroy.
     */
    boolean running = true;
    View loadingView = null;
    boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mc_setting);
        // getStringExtra returns null when the extra is absent, and the equals calls below would
        // then throw, so "type" must be supplied.
        this.type = getIntent().getStringExtra("type");
        // Defaults to 1 when the extra is absent, which counts as a plain festival below.
        this.dayType = getIntent().getIntExtra("daytype", 1);
        if (this.type.equals("goods")) {
            this.keyword = getIntent().getStringExtra("keyword");
            // For dayType 1 or lower the keyword itself is the day label. Higher values map
            // through getDayText.
            if (this.dayType <= 1) {
                this.dayText = this.keyword;
            } else {
                this.dayText = getDayText(this.dayType);
            }
        } else if (this.type.equals("sms")) {
            if (this.dayType <= 1) {
                this.keyword = getIntent().getStringExtra("keyword");
                this.dayText = this.keyword;
            } else {
                // Here the "keyword" extra is read as an int and mapped to a label. For example, 2
                // gives the birthday label, and values outside 2 to 5 give an empty keyword.
                this.keywordIndex = getIntent().getIntExtra("keyword", 1);
                this.keyword = getDayText(this.keywordIndex);
                this.dayText = getDayText(this.dayType);
            }
        }
        this.rootView = (ViewGroup) findViewById(R.id.rl_root);
        this.inflater = LayoutInflater.from(this);
        // Inflated without a parent and clickable through the shared click listener.
        this.loadingView = this.inflater.inflate(R.layout.addrichnote, null);
        this.loadingText = (TextView) this.loadingView.findViewById(R.id.listitem_text);
        this.progressBar = (ProgressBar) this.loadingView.findViewById(R.id.progress);
        this.loadingView.setOnClickListener(createClickListener());
        this.keywordEdit = (EditText) findViewById(R.id.et_keyword);
        this.actionButton = (Button) findViewById(R.id.btn_search);
        this.listView = (ListView) findViewById(R.id.lv_content);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.backButton = (Button) findViewById(R.id.header_btn_back);
        if (this.type.equals("sms")) {
            this.titleView.setText(getResources().getString(R.string.festival_sms_title));
        } else if (this.type.equals("goods")) {
            this.titleView.setText(getResources().getString(R.string.festival_gift_title));
        }
        // Prefills a non-empty keyword and puts the cursor after its last character.
        if (!(this.keyword == null || this.keyword.equals(""))) {
            this.keywordEdit.setText(this.keyword);
            this.keywordEdit.setSelection(this.keywordEdit.getText().toString().length());
        }
        this.contentFrame = (FrameLayout) findViewById(R.id.fl_content);
        this.footerLayout = (LinearLayout) findViewById(R.id.ll_footer);
        this.headerLayout = (LinearLayout) findViewById(R.id.ll_header);
        this.countText = (TextView) findViewById(R.id.tv_count);
        this.cartButton = (Button) findViewById(R.id.btn_to_cart);
        this.backButton.setOnClickListener(createClickListener());
        this.actionButton.setOnClickListener(createClickListener());
        if (this.type.equals("goods")) {
            this.listView.setOnItemClickListener(new GoodsItemClickListener(this));
        } else if (this.type.equals("sms")) {
            this.listView.setOnItemClickListener(new SmsItemClickListener(this));
        }
        ViewGroup root = this.rootView;
        onViewsReady();
        // Arguments go by position: 1 as giftType, dayText as type, this.type as keyword,
        // this.keyword as type2, and now as true.
        sendGift(this, 1, this.dayText, this.type, this.keyword, true);
    }

    private View.OnClickListener createClickListener() {
        return new SmsGiftClickListener(this);
    }

    /**
     * Maps 2 to the birthday label, 3 to anniversary, 4 to festival and 5 to other. Any other
     * value returns an empty string.
     */
    private String getDayText(int dayType) {
        String dayText = "";
        if (dayType == 2) {
            return getResources().getString(R.string.festival_day_birthday);
        }
        if (dayType == 3) {
            return getResources().getString(R.string.festival_day_anniversary);
        }
        if (dayType == 4) {
            return getResources().getString(R.string.festival_day_festival);
        }
        if (dayType == 5) {
            return getResources().getString(R.string.festival_day_other);
        }
        return dayText;
    }

    /**
     * The lock covers only starting the thread, not the loading it does.
     */
    final synchronized void loadGifts(Context context, int page, int giftType) {
        new GiftLoadThread(this, page, giftType, context).start();
    }

    final void sendGift(Context context, int giftType, String type, String keyword, String type2, boolean now) {
        // The button is disabled before the thread starts; nothing in this class enables it again.
        this.actionButton.setEnabled(false);
        new GiftSendThread(this, keyword, type2, giftType, type, now, context).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.running = false;
        // Null items and items without a bitmap are skipped. Recycled bitmaps can no longer be
        // drawn.
        if (this.giftList != null) {
            Iterator it = this.giftList.items.iterator();
            while (it.hasNext()) {
                GiftItem item = (GiftItem) it.next();
                if (!(item == null || item.bitmap == null)) {
                    item.bitmap.recycle();
                }
            }
            return;
        }
    }
}
