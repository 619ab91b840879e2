/*
 * Shows and edits the signed-in user's profile: name, address, birthday, gender, avatar and VIP
 * details. onCreate fills the screen from a server request. Name and address are edited on
 * separate screens whose results come back through onActivityResult, and the birthday comes from a
 * date picker. Saving sends the text shown on screen plus the sex and birthday fields, then writes
 * the same values into the cached ClientUser. An avatar is saved to a file, uploaded, and its
 * returned path is sent in a second request.
 */
package com.welnevio.qnapex.familymodule.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.valrarix.demo.baseutils.util.ImageScale;
import com.valrarix.demo.baseutils.util.ImageTools;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.familymodule.R;

import java.io.File;
import java.util.Calendar;

import net.tsz.afinal.http.AjaxParams;

// 个人信息
public class PersonalActivity extends BasePersonalActivity {

	/**
	 * On save, tv_name and tv_address are read back as the submitted values, so whatever the edit
	 * screens returned is what gets sent.
	 */
	private TextView tv_name;
	private TextView tv_birthday;
	private TextView tv_phone;
	private TextView tv_address;
	private RadioGroup check_sex;

	/**
	 * Filled only when the loaded profile has IsVIP "true"; otherwise the is_vip block keeps its
	 * layout visibility.
	 */
	private TextView vip_name;
	private TextView vip_time;
	private TextView vip_code;
	String TAG = "PersonalActivity";
	// 定义显示用户头像
	private ImageView iv_usericon;

	private ImageTools mImageTools;
	/**
	 * Last chosen avatar, kept so the upload callback can show it again after the server accepts
	 * the file.
	 */
	private Bitmap bitmap;
	// 上传头像服务器之后服务器传回的图片路径
	private String mPhotos = "";
	// 生日
	private String birthday = "";
	// 性别
	private String sex = "";
	/**
	 * Date the picker opens on: today at start, then the last picked date. monthOfYear is
	 * zero-based as in Calendar, so May is 4. Loading a birthday from the server does not change
	 * these.
	 */
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	private UserManager userManager;

	/**
	 * initView runs before getPersonalMessage so every view field is set before the async callback
	 * writes into them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		userManager = UserManager.create(this);
		setRightText("保存");
		mImageTools = new ImageTools(this);
		initView();
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		monthOfYear = c.get(Calendar.MONTH);
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		getPersonalMessage();
	}

	private void initView() {
		// Request code 100 pairs with the check in onActivityResult, which also requires result
		// code 100.
		findViewById(R.id.rela_name).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						startActivityForResult(new Intent(PersonalActivity.this,
								RelaNameActivity.class).putExtra("name",
										tv_name.getText().toString()), 100);
					}
				});
		findViewById(R.id.rela_address).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						startActivityForResult(new Intent(PersonalActivity.this,
								RelaAddressActivity.class).putExtra("address",
										tv_address.getText().toString()), 200);
					}
				});
		// Started without a result, so a changed phone number never comes back to this screen.
		findViewById(R.id.rela_phone).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(PersonalActivity.this, RelaPhoneActivity.class));
					}
				});
		findViewById(R.id.rela_birthday).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						showDateDialog();
					}
				});

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);

		vip_name = (TextView) findViewById(R.id.vip_name);
		vip_time = (TextView) findViewById(R.id.vip_time);
		vip_code = (TextView) findViewById(R.id.vip_code);

		iv_usericon = (ImageView) findViewById(R.id.iv_usericon);
		check_sex = (RadioGroup) findViewById(R.id.check_sex);

		iv_usericon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 头像选择
				mImageTools.showGetImageDialog("选择图片的方式");
			}
		});

		// Starts as the account name; replaced by FixedLine if the loaded profile has one.
		tv_phone.setText(userManager.getClientUser().getAccount());
	}

	@Override
	public void onLeftClick(View v) {
		showDialog();
	}

	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
		// Any state other than rb_man checked, including none checked, sends "false".
		if (check_sex.getCheckedRadioButtonId() == R.id.rb_man) {
			sex = "true";
		} else {
			sex = "false";
		}
		updataInfo();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Errors and connection failures are ignored, so on failure the screen keeps its layout
	 * defaults and the account name. Empty fields in the reply also leave the current text
	 * unchanged.
	 */
	private void getPersonalMessage() {
		SssHttpClientImpl.getInstance().getPersonalMessage(
				new SssAjaxCallBack() {
					public void onReceiveError(int errorCode, String msg) {}
					public void onConnectServerFailed(int errorCode, String msg) {}
					public void onReceiveData(String result, String message) {
						ClientUser clientUser = JsonUtils.parse(result,
								ClientUser.class);
						if (!TextUtils.isEmpty(clientUser.getRealName()))
							tv_name.setText(clientUser.getRealName());
						if (!TextUtils.isEmpty(clientUser.getBirthday())) {
							// Keeps the first ten characters, e.g. "1990-05-03T00:00:00" becomes
							// "1990-05-03".
							birthday = clientUser.getBirthday().substring(0, 10);
							tv_birthday.setText(birthday);
						}
						if (!TextUtils.isEmpty(clientUser.getFixedLine()))
							tv_phone.setText(clientUser.getFixedLine());
						if (!TextUtils.isEmpty(clientUser.getResidentialAddress()))
							tv_address.setText(clientUser.getResidentialAddress());
						// Only the exact string "false" checks the second radio button; any other
						// non-empty value checks the first.
						if (!TextUtils.isEmpty(clientUser.getGender()))
							if ("false".equals(clientUser.getGender())) {
								((RadioButton) check_sex.getChildAt(1)).setChecked(true);
							} else {
								((RadioButton) check_sex.getChildAt(0)).setChecked(true);
							}
						if (!TextUtils.isEmpty(clientUser.getPhoto())) {
							FinalBitmapUtils.displayPhoto(iv_usericon, clientUser.getPhoto(), PersonalActivity.this);
						}
						String vip = clientUser.getIsVIP();
						if ("true".equals(vip)) {
							findViewById(R.id.is_vip).setVisibility(View.VISIBLE);
							vip_name.setText(clientUser.getVIPName());
							// Shows the start date, a line break, then "~" and the end date, each
							// cut to ten characters.
							vip_time.setText(clientUser.getVipStartDateTime().substring(0, 10) + "\n" + "~" + clientUser.getVipEndDateTime().substring(0, 10));
							vip_code.setText(clientUser.getVIPCode());
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		showDialog();
	}

	/**
	 * Reached from both the left title button and Back; the confirm label only closes the dialog,
	 * the cancel label closes it and finishes the activity without saving.
	 */
	private void showDialog() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		View v = View.inflate(getActivity(), R.layout.layout_dialog2, null);
		mBuilder.setView(v);
		((TextView) v.findViewById(R.id.tv_dialog2)).setText("放弃修改？");
		((TextView) v.findViewById(R.id.tv_cancel)).setText("放弃");
		((TextView) v.findViewById(R.id.tv_confirm)).setText("继续编辑");
		final Dialog d = mBuilder.create();
		d.show();
		v.findViewById(R.id.tv_confirm).setOnClickListener(
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		v.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				finish();
			}
		});
	}

	// 点击保存按钮更新个人信息
	private void updataInfo() {
		// birthday holds the loaded date, or the one picked on this screen.
		showProgressDialog("正在上传数据");
		// Sent values come from the screen and from the sex and birthday fields, not from the
		// cached user.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("Birthday", birthday);
		ajaxParams.put("ResidentialAddress", tv_address.getText().toString());
		ajaxParams.put("Name", tv_name.getText().toString());
		ajaxParams.put("Gender", sex);
		updateRersonalMessage(ajaxParams);
		// The cached user is updated right after the request is issued, not in a callback, so it
		// changes whether or not the server accepts the edit.
		ClientUser clientUser = userManager.getClientUser();
		clientUser.setRealName(tv_name.getText().toString());
		clientUser.setGender(sex);
		clientUser.setBirthday(birthday);
		clientUser.setResidentialAddress(tv_address.getText().toString());
		userManager.setClientUser(clientUser);
	}

	// 显示生日选择框
	private void showDateDialog() {
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				PersonalActivity.this.year = year;
				PersonalActivity.this.monthOfYear = monthOfYear;
				PersonalActivity.this.dayOfMonth = dayOfMonth;
				// Month and day are not zero-padded: picking 3 May 1990 gives monthOfYear 4 and
				// "1990-5-3", unlike the ten-character form loaded from the server.
				birthday = (year + "-" + (monthOfYear + 1) + "-" + dayOfMonth).trim();
				tv_birthday.setText(birthday);
			}
		}, year, monthOfYear, dayOfMonth);
		dialog.show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code must equal the request code; a child finishing with any other code falls
		// through to the image branch below.
		if (requestCode == 100 && resultCode == 100) {
			// 姓名
			tv_name.setText(data.getStringExtra("name"));
		} else if (requestCode == 200 && resultCode == 200) {
			// 家庭住址
			tv_address.setText(data.getStringExtra("address"));
		} else {
			// 选取头像：压缩保存到文件后上传
			mImageTools.onActivityResult(requestCode, resultCode, data, new ImageTools.OnBitmapCreateListener() {
				@Override
				public void onBitmapCreate(Bitmap mBitmap, String BitmapPath) {
					// Re-decodes the chosen file through ImageScale; a null result is treated as
					// an unsupported format.
					Bitmap mBitmap2 = ImageScale.decodeSampledBitmapFromResource(BitmapPath);
					// Relative to external storage, so the file is written and read at <external
					// storage>/DCIM/upLoad.jpg, overwriting the previous one.
					String fileName = Environment.DIRECTORY_DCIM + File.separator + "upLoad.jpg";
					if (mBitmap2 != null) {
						//压缩图片并保存到文件
						ImageScale.saveBitmap2file(mBitmap2, fileName);
						uploadPhoto(Environment.getExternalStorageDirectory().getPath() + File.separator + fileName.trim());
						bitmap = mBitmap;
						iv_usericon.setImageBitmap(mBitmap);
					} else {
						showToast("文件格式不对!");
					}
				}
			});
		}
	}

	/**
	 * The progress dialog shown here stays up through the follow-up PhotoPath request and is
	 * closed by its callbacks, or here if the upload fails.
	 */
	private void uploadPhoto(String photoPath) {
		showProgressDialog("正在上传...");
		SssHttpClientImpl.getInstance().uploadPhoto(photoPath, new SssAjaxCallBack() {
			public void onReceiveError(int errorCode, String msg) {
				showToast("上传失败，请重试");
				cancelProgressDialog();
			}

			public void onConnectServerFailed(int errorCode, String msg) {
				showToast("连接服务器失败！" + msg);
				cancelProgressDialog();
			}

			public void onReceiveData(String result, String message) {
				// Server's path for the uploaded image; updataphoto stores it in the cached user
				// once the second request succeeds.
				mPhotos = result;
				iv_usericon.setImageBitmap(bitmap);
				sendPhotoPath(mPhotos);
			}
		});
	}

	private void sendPhotoPath(String photos) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("PhotoPath", photos);
		updataphoto(ajaxParams);
	}

	private void updataphoto(AjaxParams ajaxParams) {
		SssHttpClientImpl.getInstance().updatePersonalMessage(ajaxParams, new SssAjaxCallBack() {
			public void onReceiveData(String result, String message) {
				// Only this success path puts the new photo path in the cached user; an upload or
				// update failure leaves the old one.
				ClientUser clientUser = UserManager.create(PersonalActivity.this).getClientUser();
				clientUser.setPhoto(mPhotos);
				UserManager.create(PersonalActivity.this).setClientUser(clientUser);
				showToast("上传成功");
				cancelProgressDialog();
			}

			public void onReceiveError(int errorCode, String msg) {
				cancelProgressDialog();
				showToast("" + msg);
			}

			public void onConnectServerFailed(int errorCode, String msg) {
				cancelProgressDialog();
				showToast("连接服务器失败！" + msg);
			}
		});
	}

}
