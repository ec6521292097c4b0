/*
 * Lets the user pick contacts and returns them to the caller as a JSON string in the "contacts"
 * extra. onCreate restores preset contacts from the intent, then starts an asynchronous phone
 * query through ContactQueryHandler. UI refreshes are requested by posting empty messages to
 * SelectContactHandler. The confirm, select-all and add buttons all work on selectedContacts,
 * which confirm serializes before finishing with RESULT_OK.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.task.CustomLinearLayout;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectContactActivity extends EActivity implements View.OnClickListener{
	LinearLayout selectedLayout = null;
	LinearLayout emptyLayout = null;
	CustomLinearLayout contactLayout = null;
	private BaseButton addButton = null;
	BaseButton selectAllButton;
	private BaseButton confirmButton;
	ListView contactListView;
	private Intent intent;
	ArrayList<ContactItem> tempContacts = new ArrayList<ContactItem>();
	ArrayList<ContactItem> contacts;
	ArrayList<ContactItem> selectedContacts = new ArrayList<ContactItem>();
	ContactAdapter contactAdapterHolder;
	SelectedContactAdapter adapter;
	ProgressDialog progressDialog;
	/**
	 * Used as a set: each preset contact's name and phone is a key, and the value is always an
	 * empty string.
	 */
	Hashtable<String,String> usedNames = new Hashtable<String,String>();
	int state = 0;
	private BaseEditText searchEdit;
	private InputMethodManager inputMethodManager;
	private LinearLayout headerLayout;
	String subCatId = "";
	
	boolean allSelected = false;
	/**
	 * Length of the preset JSON array, counting entries that loadPresetContacts skipped as blank.
	 */
	int initialCount = 0;
	private ContentResolver contentResolver;
	private ContactQueryHandler queryHandler;
	private UserSettings manager;
	private TextWatcher searchWatcher = new ContactSearchWatcher(this);
	Handler handler = new SelectContactHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_contact_main);
		intent = getIntent();
		manager = UserSettings.getInstance(this);
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   
		String presetContacts = intent.getStringExtra("contacts");
		subCatId = intent.getStringExtra("sub_catId");
		initViews();
		// Runs before queryContacts, so selectedContacts and usedNames are already filled when the
		// query starts.
		initialCount = loadPresetContacts(presetContacts);
		contentResolver = getContentResolver();
		queryHandler = new ContactQueryHandler(this,contentResolver);
		queryContacts();
	}
	// Entries without a phone number are restored as already selected manual entries.
	private int loadPresetContacts(String presetContacts){
		int len = 0;
		// A null or empty extra leaves len at 0.
		if (presetContacts!=null && !"".equals(presetContacts)) {
			JSONArray arr = null;
			try {
				arr = new JSONArray(presetContacts);
				len = arr.length();
				for (int i = 0; i < len; i++) {
					JSONObject presetContact = arr.getJSONObject(i);
					// getString throws if a key is missing, which ends the loop; entries handled
					// before that stay added.
					if("".equals(presetContact.getString("phone")) && "".equals(presetContact.getString("name"))){
						continue;
					}
					if("".equals(presetContact.getString("phone"))){
						ContactItem ci = new ContactItem(SelectContactActivity.this);
						ci.name = presetContact.getString("name");
						ci.checked = true;
						selectedContacts.add(ci);
					}	
					usedNames.put(presetContact.getString("name"), "");
					usedNames.put(presetContact.getString("phone"), "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}		
			// Recounted after the try: a parse failure leaves arr null and returns 0, but a
			// failure midway still returns the full length. For example, with 3 entries and the
			// second lacking "phone", only the first is processed and 3 is returned.
			len = arr == null ? 0 : arr.length();
		}
		
		return len;
	}
	private void initViews(){
		headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		selectedLayout = (LinearLayout) findViewById(R.id.contact_selected_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		contactLayout = (CustomLinearLayout)findViewById(R.id.contact_loading_layout);
		confirmButton = (BaseButton) findViewById(R.id.btn_confirm);
		selectAllButton = (BaseButton)findViewById(R.id.btn_select_all);
		addButton = (BaseButton) findViewById(R.id.add_btn);
		searchEdit = (BaseEditText) findViewById(R.id.filter_edit);
		contactListView = (ListView) findViewById(R.id.contactListView);
		searchEdit.addTextChangedListener(searchWatcher);
		// Subcategory "1003" hides select-all; onClick also ignores the button in that case.
		if ("1003".equals(subCatId)) {
			selectAllButton.setVisibility(View.GONE);
		}else{
			selectAllButton.setVisibility(View.VISIBLE);
		}
		confirmButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		contactListView.setTextFilterEnabled(true);
	}
	private void queryContacts() {
		handler.sendEmptyMessage(0);

		// With no selection, arguments or sort order, the query asks for every row under the phone
		// content URI.
		Uri uri = Uri.parse(Phone.CONTENT_URI.toString());
		
		String[] projection = { Phone.DISPLAY_NAME, Phone.NUMBER,
				Photo.PHOTO_ID, Phone.CONTACT_ID };
		queryHandler.startQuery(0, null, uri, projection, null, null, null);
	}
	/**
	 * Single-choice marking: only the item at index is checked. An index outside 0..size-1
	 * unchecks everything. Assumes contacts is already loaded.
	 */
	public void setSelectedIndex(int index) {

		int len = contacts.size();

		for (int i = 0; i < len; i++) {
			if (index == i) {
				contacts.get(i).checked = true;
			} else {
				contacts.get(i).checked = false;
			}
		}
	}
	@Override
    public void onClick(View v) {
		if (v == confirmButton) {
			JSONArray arr = new JSONArray();
			try {
			int len = selectedContacts.size();
			for (int i = 0; i < len; i++) {
				JSONObject contact = new JSONObject();
				contact.put("name", selectedContacts.get(i).name);
				contact.put("phone", selectedContacts.get(i).phone);
				// A null or empty photoPath is written as "", so each object has exactly the keys
				// name, phone and icon.
				if(selectedContacts.get(i).photoPath!=null && !"".equals(selectedContacts.get(i).photoPath)){
					contact.put("icon", selectedContacts.get(i).photoPath);
				}else{
					contact.put("icon", "");
				}
				arr.put(contact);
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AppUtils.log("array-->"+arr);
			// arr+"" stores the array's JSON text.
			intent.putExtra("contacts", arr+"");
			setResult(RESULT_OK, intent);
			inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			finish();       
        } else if(v==selectAllButton){
        	// Nothing to toggle before the query fills contacts, or when select-all is hidden.
        	if (contacts==null || contacts.size()==0 || "1003".equals(subCatId)) {
				return;
			}
        	int len = contacts.size();
        	// Deselecting clears all of selectedContacts, including manually added names that are
        	// not in contacts.
        	if (allSelected) {
				allSelected = false;
				for (int i = 0; i < len; i++) {
					contacts.get(i).checked = false;
				}
				selectedContacts.clear();
			}else{
				// Clearing before re-adding avoids duplicates. It also drops manual entries, so
				// selectedContacts ends up mirroring contacts exactly.
				selectedContacts.clear();
				allSelected = true;
				for (int i = 0; i < len; i++) {				
					contacts.get(i).checked = true;
					selectedContacts.add(contacts.get(i));	
				}
			}
        	handler.sendEmptyMessage(4);
        	handler.sendEmptyMessage(7);
        } else if(v==addButton){
        	// The search text is trimmed but not checked, so an empty field still adds an entry
        	// with an empty name. The phone keeps whatever default ContactItem gives it.
        	ContactItem ci = new ContactItem(this);
			ci.name = searchEdit.getText().toString().trim();
			ci.checked = true;
			selectedContacts.add(ci);
			searchEdit.setText("");
			handler.sendEmptyMessage(7);
        }
	}
}
