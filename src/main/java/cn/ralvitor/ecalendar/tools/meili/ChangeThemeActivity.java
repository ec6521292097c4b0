/*
 * Lets the user choose a cover picture. The picker button opens SelectPicturesFromDeviceActivity
 * with request 100, and a successful pick is forwarded to CaptureActivity with request 1010. The
 * cropped file's path is then shown and kept in coverPath. Save returns that path as "coverpath"
 * with RESULT_OK once a crop has replaced coverPath, and otherwise just finishes. The first cover
 * comes from the "coverurl" extra or a bundled default.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.ApiRequest;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;

import java.util.ArrayList;

public class ChangeThemeActivity extends EActivity implements View.OnClickListener {
    private BaseTextView saveButton;
    private BaseTextView pickPictureButton;
    private ETNetworkImageView coverImage;
    private String coverPath = "";
    private Context appContext;
    
    ApiRequest themeManager;
    
    Handler handler = new ChangeThemeHandler(this);
    
    private void initViews() {
        coverImage = (ETNetworkImageView) findViewById(R.id.cover_image);
        coverImage.setOnClickListener(this);
        String cover_url = getIntent().getStringExtra("coverurl");
        // A null or empty "coverurl" falls back to the bundled default wallpaper.
        if (cover_url != null && cover_url.length() > 0) {
            coverImage.setImageUrl(cover_url, -1);
        }else {
            coverImage.setImageResource(R.drawable.theme_default_wallpaper);
        }
        saveButton = (BaseTextView) findViewById(R.id.top_btn_save);
        pickPictureButton = (BaseTextView) findViewById(R.id.pick_photo_btn);
        saveButton.setOnClickListener(this);
        pickPictureButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK data must be non-null, or reading the extras throws. The picked list is
        // passed unchanged, and CaptureActivity uses only its first entry.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> pictures = data.getStringArrayListExtra("pictures");
                Intent i = new Intent(getApplicationContext(), CaptureActivity.class);
                i.putStringArrayListExtra("pictures", pictures);
                startActivityForResult(i, 1010);
            }
        }else if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK) {
                coverPath = data.getStringExtra("picpath");
                // The local file path of the cropped image goes to the same setImageUrl call used
                // for remote covers.
                coverImage.setImageUrl(coverPath, -1);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cover_image:
            finish();
            break;
        case R.id.pick_photo_btn:
            Intent pickPictures = new Intent(getApplicationContext(), SelectPicturesFromDeviceActivity.class);
            pickPictures.putExtra("only", true);
            pickPictures.putExtra("isFromExistPublish", true);
            startActivityForResult(pickPictures, 100);
            break;
        case R.id.top_btn_save:
            if (coverPath != "") {
                Intent setThis = new Intent();
                setThis.putExtra("coverpath", coverPath);
                setResult(Activity.RESULT_OK, setThis);
            }
            finish();
            break;
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.change_theme_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new ApiRequest replaces themeManager on every resume.
        themeManager = new ApiRequest(this);
    }
}
