/*
 * Lets the user pick a local image or take a photo, each cropped by ImageSelector, then broadcasts
 * the file path and closes. initView shows a three-button dialog whose listener starts the gallery
 * or camera flow. Output files are named by the current time under an image cache folder on
 * external storage. Results reach ImageSelector through onActivityResult, and it reports back to
 * imageSelectListener, which sends ACTION_GET_PHOTO with the path in the "imageUri" extra. Back,
 * dialog cancel, the third button and a finished selection all leave through killMyProcess, and
 * onDestroy ends the whole process.
 */
package com.lordebex.ttz.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.jalviren.android.commons.KancartReceiverManager;
import com.jalviren.android.context.ContextProperties;
import com.jalviren.android.views.CustomerDialog;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.ImageSelector.ImageSelectListener;
import com.jalviren.androidutils.ImageSelector.ImageSelectType;
import com.jalviren.androidutils.ImageSelector.ImageSelector;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.equipment.SDCardUtil;
import com.jalviren.androidutils.window.ToastHelper;
import com.garmero.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PhotoGetActivity extends SimpleActivity {
	
	private CustomerDialog dialog;
	private TextView loadingTV;

	// request code
		public static final int REQUEST_CODE_PHOTO_CAPTURE = 1010;
		public static final int REQUEST_CODE_PHOTO_PICK = 1011;
		public static final int REQUEST_CODE_PHOTO_CUT = 1012;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_get);
		
		imageSelector = new ImageSelector(this);
		imageSelector.setImageSelectListener(imageSelectListener);
	}
	/**
	 * Back is routed through killMyProcess instead of finishing at once.
	 */
	@Override
	public void onBackPressed() {
		killMyProcess();
	}

	
	@Override
	protected void initView() {
		LogCat.i("Photo", "oncreate");
		loadingTV = (TextView) findViewById(R.id.textView);
		loadingTV.setVisibility(View.INVISIBLE);

		dialog = new CustomerDialog(this, true);
				dialog.setContent("上传照片", "选择本地图片", "拍照", "取消")
				.setCustomerDialogListener(dialogListener).show();
				// Cancelling the dialog takes the same exit path as the back key.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						onBackPressed();
					}
				});

	}

	/**
	 * Dismisses the dialog that initView created, then finishes after the dialog animation length
	 * from resources plus 100 ms, so the close animation can play first.
	 */
	public void killMyProcess() {
		dialog.dismiss();
		
		UIHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		}, getResources().getInteger(R.integer.anim_dialog) + 100);
	}
	
	private CustomerDialog.ThreeBtnsDialogListener dialogListener = new CustomerDialog.ThreeBtnsDialogListener() {

		@Override
		public void onThirdClick() {
			killMyProcess();
		}

		@Override
		public void onSecondClick() {
			// Camera capture needs external storage for its output file. Without it, a toast asks
			// for a storage card instead.
			if (SDCardUtil.existsSDCard()) {
				imageSelector.openCameraAndCrop(getNewFileString(), 780, 1, 1);
			} else {
				ToastHelper.alert(context, "请安装扩展卡");
			}
		}

		@Override
		public void onFirstClick() {
			imageSelector.selectImageAndCrop(getNewFileString(), 1, 1);
			
		}
	};
	

		private ImageSelector imageSelector;
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			LogCat.d("ImageSelector", "requestCode=" + requestCode + "   resultCode=" + resultCode);
			// Results with request codes that ImageSelector does not recognise are dropped.
			if (imageSelector.isImageSelect(requestCode)) {
				imageSelector.onActivityResult(requestCode, resultCode, intent);
			}
		}

		private ImageSelectListener imageSelectListener = new ImageSelectListener() {

			@Override
			public void onSelected(ImageSelectType type, ArrayList<String> imagePath) {
				LogCat.d("ImageSelector", "onSelected   type=" + type);
				// For single-image results only the first path is used, so the list must hold at
				// least one entry. Multi-image results are only logged.
				if(!ImageSelectType.TYPE_MULTI_IMAGE_SELECTOR.equals(type)){
					LogCat.d("ImageSelector", "img=" + imagePath.get(0));
					broadcastPhotoPath(imagePath.get(0));
					LogCat.d("ImageSelector", "size: " + imagePath.size());
				}
			}

			@Override
			public void onSelect() {
				
			}

			@Override
			public void onCancel() {
				
			}

			@Override
			public void onComplete() {
				
			}

		};

		/**
		 * Last path handed out by getNewFileString. Each call overwrites it.
		 */
		private String picturePath;

		private String getNewFileString(){
			// Names have one-second resolution on a 24-hour clock. Two captures in the same second
			// get the same path.
			CharSequence currentTimeChar = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA));
			String photoName = currentTimeChar + ".jpeg";
	        this.picturePath = getSDImageCachePath() + photoName;
	        LogCat.i("YU", "picturePath  " + picturePath);
			return picturePath;
		}
		private void broadcastPhotoPath(String picturePath) {
			LogCat.i("YU", picturePath);
			Intent intent = new Intent();
			intent.putExtra("imageUri", picturePath);
			// Any receiver registered for ACTION_GET_PHOTO can read the path from "imageUri". The
			// activity then closes through the delayed finish.
			KancartReceiverManager.sendBroadcast(getApplicationContext(), KancartReceiverManager.Action.ACTION_GET_PHOTO, intent);
			this.killMyProcess();
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Exiting here also stops every other activity or service running in the same process.
			System.runFinalization();
			System.exit(0);
		}
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
		
		}
		
		public String getSDImageCachePath() {
			String picPath = getSDCachePath() + "/image/";
			LogCat.i("TAG", "picPath = " + picPath);
				File picFile = new File(picPath);
				// The folder is created only if it is missing. A failed mkdirs is only logged, and
				// the path is returned either way.
				if(!picFile.exists()) {
					if(picFile.mkdirs()) {
						LogCat.i("TAG", " file is mkdir success");
					}
					else {
						LogCat.i("TAG", " file is mkdir fail");
					}
				}
				else {
					LogCat.i("TAG", " file is not mkdir");
				}
			return picPath;
		}
		
		public String getSDCachePath() {
			// External storage root joined with the configured cache folder name.
			// getSDImageCachePath appends "/image/" to this.
			return SDCardUtil.getSDRootPath() + ContextProperties.getConfig().sdcartCacheName;
		}
}
