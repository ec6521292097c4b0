package cn.ralvitor.ecalendar.tools.keepaccounts;

import static cn.ralvitor.ecalendar.tools.Records.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.Records.ContentRow;

@RunWith(RobolectricTestRunner.class)
public class KeepAccountTest {

	@Before
	public void setUp() {
		AppHost.startServer();
		signedInOnWifi();
		noRecords();
	}

	static void keys(Activity a, int... ids) {
		for (int id : ids)
			AppHost.tap(a.findViewById(id));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Entries typed on the keypad (12+30 expense under 购物, 300 income) are saved, broadcast, synced and totalled by month. */
	@Test
	public void keypadEntriesAreSavedAndTotalled() throws Exception {
		MyKeepAccountActivity book = AppHost.start(MyKeepAccountActivity.class, new Intent(app(), MyKeepAccountActivity.class));
		AppHost.tap(book.findViewById(R.id.iv_add));
		Intent add = AppHost.nextStarted(book);
		KeepAccountActivity entry = (KeepAccountActivity) AppHost.follow(add);
		keys(entry, R.id.btn_key_1, R.id.btn_key_2, R.id.btn_key_add, R.id.btn_key_3, R.id.btn_key_0, R.id.btn_key_enter);
		assertEquals("42", text(entry, R.id.accounts_input_money));
		keys(entry, R.id.column2, R.id.btn_top_right);
		assertTrue(entry.isFinishing());
		ContentRow expense = rows("lineType=7").get(0);
		assertEquals(7002, expense.i("sub_catid"));
		assertTrue(expense.s("data"), expense.s("data").contains("\"amount\":42") && expense.s("data").contains("\"type\":2"));
		assertTrue(broadcast("CN_ETOUCH_balance_CHANGED"));
		assertTrue(syncRequested());
		shadowOf(book).receiveResult(add, shadowOf(entry).getResultCode(), null);
		until(() -> "42.0".equals(text(book, R.id.tv_expend_num)));
		assertEquals("-42.0", text(book, R.id.tv_big_money));

		AppHost.tap(book.findViewById(R.id.iv_add));
		add = AppHost.nextStarted(book);
		entry = (KeepAccountActivity) AppHost.follow(add);
		keys(entry, R.id.type_icon, R.id.btn_key_3, R.id.btn_key_0, R.id.btn_key_0, R.id.btn_top_right);
		assertEquals(7001, rows("lineType=7 and sub_catid=7001").get(0).i("sub_catid"));
		shadowOf(book).receiveResult(add, shadowOf(entry).getResultCode(), null);
		until(() -> "300.0".equals(text(book, R.id.tv_income_num)));
		assertEquals("+258.0", text(book, R.id.tv_big_money));
		// each total reads with the word for what it sums, and so do the month's
		assertEquals(Arrays.asList("结余：", "+258.0"), AppHost.texts((View) book.findViewById(R.id.tv_big_money).getParent()));
		assertEquals(Arrays.asList("支出：", "42.0"), AppHost.texts((View) book.findViewById(R.id.tv_expend_num).getParent()));
		assertEquals(Arrays.asList("收入：", "300.0"), AppHost.texts((View) book.findViewById(R.id.tv_income_num).getParent()));
		View month = book.listAdapter.getGroupView(0, false, null, book.expandableList);
		assertEquals(Arrays.asList("收入：", "300.0"), AppHost.texts((View) month.findViewById(R.id.keepaccount_tv_income).getParent()));
		assertEquals(Arrays.asList("支出：", "42.0"), AppHost.texts((View) month.findViewById(R.id.keepaccount_tv_pay).getParent()));

		MyKeepAccountActivity again = AppHost.start(MyKeepAccountActivity.class, new Intent(app(), MyKeepAccountActivity.class));
		until(() -> "+258.0".equals(text(again, R.id.tv_big_money)));
		assertEquals(2, again.listAdapter.getChildrenCount(0));
		assertEquals("购物", again.months.get(0).keepAccountList.get(1).typeName);
	}

	/** 0.1 + 0.2 on the keypad shows and saves 0.3, not the double's long tail. */
	@Test
	public void decimalSumIsShownAndSavedAsTyped() throws Exception {
		KeepAccountActivity entry = AppHost.start(KeepAccountActivity.class, new Intent(app(), KeepAccountActivity.class));
		keys(entry, R.id.btn_key_0, R.id.btn_key_c, R.id.btn_key_1, R.id.btn_key_add, R.id.btn_key_0, R.id.btn_key_c, R.id.btn_key_2, R.id.btn_key_enter);
		assertEquals("0.3", text(entry, R.id.accounts_input_money));
		keys(entry, R.id.btn_top_right);
		assertTrue(rows("lineType=7").get(0).s("data").contains("\"amount\":0.3,"));
	}

	/** A zero amount closes the screen without saving; a long-pressed entry is deleted on confirm and leaves the totals. */
	@Test
	public void zeroAmountIsNotSavedAndLongPressDeletes() throws Exception {
		KeepAccountActivity entry = AppHost.start(KeepAccountActivity.class, new Intent(app(), KeepAccountActivity.class));
		keys(entry, R.id.btn_key_0, R.id.btn_top_right);
		assertTrue(entry.isFinishing());
		assertNotEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
		assertTrue(rows("lineType=7").isEmpty());

		entry = AppHost.start(KeepAccountActivity.class, new Intent(app(), KeepAccountActivity.class));
		keys(entry, R.id.btn_key_5, R.id.btn_top_right);
		MyKeepAccountActivity book = AppHost.start(MyKeepAccountActivity.class, new Intent(app(), MyKeepAccountActivity.class));
		until(() -> "5.0".equals(text(book, R.id.tv_expend_num)));
		// the entry row sits below the month row: the user drags the list up to it
		ExpandableListView list = book.expandableList;
		int[] at = new int[2];
		list.getLocationInWindow(at);
		View row = null;
		for (int i = 0; i < 10 && (row == null || row.getTop() + row.getHeight() / 2 >= list.getHeight()); i++) {
			AppHost.drag(list, at[0] + list.getWidth() / 2f, at[1] + list.getHeight() * 0.75f, at[1] + list.getHeight() * 0.25f);
			row = withText(list, "-5");
			while (row != null && row.getParent() != list)
				row = (View) row.getParent();
		}
		AppHost.longPress(row);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(rows("lineType=7").isEmpty());
		until(() -> "0.0".equals(text(book, R.id.tv_expend_num)));
	}

	/** The length a horizontal bar fills, in pixels. */
	static float filled(ProgressBar bar) {
		assertFalse("a bar, not a spinner", bar.isIndeterminate());
		Drawable progress = ((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
		return (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress.getLevel() / 10000f;
	}

	/** A month's pay (30) and income (12) are drawn as two bars across its row, income 40% as long as pay. */
	@Test
	public void monthRowBarsComparePayAndIncome() throws Exception {
		KeepAccountActivity entry = AppHost.start(KeepAccountActivity.class, new Intent(app(), KeepAccountActivity.class));
		keys(entry, R.id.btn_key_3, R.id.btn_key_0, R.id.btn_top_right);
		entry = AppHost.start(KeepAccountActivity.class, new Intent(app(), KeepAccountActivity.class));
		keys(entry, R.id.type_icon, R.id.btn_key_1, R.id.btn_key_2, R.id.btn_top_right);
		MyKeepAccountActivity book = AppHost.start(MyKeepAccountActivity.class, new Intent(app(), MyKeepAccountActivity.class));
		until(() -> "30.0".equals(text(book, R.id.tv_expend_num)) && "12.0".equals(text(book, R.id.tv_income_num)));
		ProgressBar pay = (ProgressBar) book.expandableList.findViewById(R.id.keepaccount_pb_pay);
		ProgressBar income = (ProgressBar) book.expandableList.findViewById(R.id.keepaccount_pb_income);
		assertTrue(pay.isShown() && income.isShown());
		View row = (View) pay.getParent();
		assertTrue(pay.getWidth() + " of " + row.getWidth(), pay.getWidth() > row.getWidth() / 2 && income.getWidth() == pay.getWidth());
		assertEquals(pay.getWidth() - pay.getPaddingLeft() - pay.getPaddingRight(), filled(pay), 1);
		assertEquals(0.4f * filled(pay), filled(income), 1);
	}
}
