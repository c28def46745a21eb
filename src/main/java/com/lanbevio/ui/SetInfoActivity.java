/*
 * Shows and edits the signed-in account's profile: mobile, nickname, gender, birthday, email,
 * monthly price and portrait. The account arrives as a Parcelable extra, is replaced by the local
 * database copy when one exists, and is pushed to the views by initViewContent. Email and price
 * edits go through dialogs that write the account to the database and send the whole profile
 * through submit(). Picking a portrait starts an image chooser, and onActivityResult scales the
 * pick into the per-mobile portrait cache and uploads it. The upload task gets this activity as
 * its SetImageShow, whose showImage sets the portrait view.
 */
package com.lanbevio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.BitmapUtil;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.common.Constants;
import com.lanbevio.common.FileUtil;
import com.lanbevio.common.database.AccountDBTask;
import com.lanbevio.common.database.DatabaseHelper;
import com.lanbevio.inter.SetImageShow;
import com.lanbevio.net.ImgUpLoadTask;
import com.lanbevio.net.SetHttpTask;
import com.lanbevio.net.UserHttpTask;

import java.io.File;
import java.util.Calendar;

@SuppressLint("InflateParams")
public class SetInfoActivity extends Activity implements SetImageShow {

	private ImageButton ibBack;
	private FrameLayout flIcon;
	private FrameLayout set_info_email;
	private FrameLayout set_info_myprice;
	private ImageView ivIcon;
	
	private TextView tvAccount;
	private TextView tvNickName;
	private TextView tvGender;
	private TextView tvBirth;
	private TextView tvEmail;
	private TextView tvMyPrice;
	
	private EditText et_setDialog;
	private View view;
	
	private AccountBean account;
	
	private ImageLoader imageLoader;
	/**
	 * File listing of the per-mobile photos cache folder, set to an empty array rather than null
	 * when the listing gives nothing.
	 */
	private String[] imageUrls;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_info);
		
		ActivityUtil.activities.add(this);
		
		// The launching intent must carry a Parcelable under "account"; its mobile names the cache
		// folders and its uid is sent to the server tasks.
		account = getIntent().getExtras().getParcelable("account");
		
		// Portraits read and written below live under the "por" folder for this mobile, so it is
		// created before anything uses it.
		FileUtil.mkdirsIfNoExists(Constants.Enviroment.CACHE_PATH
				+ account.getMobile() + "/photos");
		imageUrls = FileUtil.listFile(Constants.Enviroment.CACHE_PATH
				+ account.getMobile() + "/photos");
		FileUtil.mkdirsIfNoExists(Constants.Enviroment.CACHE_PATH
				+ account.getMobile() + "/por");
		if (imageUrls == null || imageUrls.length <= 0) {
			imageUrls = new String[] {};
		}

		// The loader is initialised with default settings from this activity before any view
		// content is built.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		// Runs before the views are bound so that a newer database copy can replace the intent's
		// account first. onResume runs it again right after, so each launch reads the database
		// twice.
		refreshContent();
		
		initView();
		setListeners();
		initViewContent();
	}

	private void setListeners() {
		ibBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		flIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 0 here is the only code onActivityResult handles.
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType("image/*");
				startActivityForResult(getAlbum, 0);
			}
		});
		
		set_info_email.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(SetInfoActivity.this);
				view = inflater.inflate(R.layout.activity_set_email_dialog, null, false);
				et_setDialog = (EditText) view.findViewById(R.id.activity_set_info_email_et);
				// Prefills the current email, or nothing when none is stored.
				et_setDialog.setText(CommonUtil.isNotEmpty(account.getEmail()) ? 
											account.getEmail() : "");
				et_setDialog.setHint("未填写");
				new AlertDialog.Builder(SetInfoActivity.this)
						.setTitle("请输入邮箱")
						.setView(view)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String email = et_setDialog.getText().toString();
										// Empty input is ignored and leaves the stored email as it
										// was. tvEmail is set before submit() because submit reads
										// the email from that view.
										if(CommonUtil.isNotEmpty(email)) {
											tvEmail.setText(email);
											account.setEmail(email);
											et_setDialog.setText("");
											
											DatabaseHelper dbHelper = DatabaseHelper.getInstance(SetInfoActivity.this);
											AccountDBTask.insertOrUpdateAccount(dbHelper.getWritableDatabase(), account);
											submit();
										}
									}
								}).setNegativeButton("取消", null).show();
			}
		});
		
		set_info_myprice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(SetInfoActivity.this);
				view = inflater.inflate(R.layout.activity_set_info_dialog, null,
						false);
				et_setDialog = (EditText) view.findViewById(R.id.activity_set_info_dialog_et);
				
				new AlertDialog.Builder(SetInfoActivity.this)
						.setTitle("请输入价格")
						.setView(view)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Calendar.MONTH counts from 0, so one is added to match
										// the month written into uPriceTime below.
										Calendar c = Calendar.getInstance();
										int month = c.get(Calendar.MONTH)+1;
										
										int priceMonth = 0;
										// uPriceTime is stored as year/month/day, so the middle
										// field is the month of the last price change. With no
										// stored time priceMonth stays 0, which never equals a
										// real month, so the edit is allowed.
										if(CommonUtil.isNotEmpty(account.getuPriceTime()))
											priceMonth = Integer.parseInt(account.getuPriceTime()
													.split("/")[1]);
										
										// Only the month is compared: a stored middle field of 3
										// blocks every edit while the current month is 3.
										if(month!=priceMonth) {
											String myPrice=et_setDialog.getText().toString();
											// The pattern accepts only digits, so signs, spaces
											// and decimals such as "-5" or "2.5" get the
											// positive-integer toast. Empty input is excluded
											// first and gets no message.
											String reg1 = "[0-9]*";
											if(myPrice!=null&&!myPrice.equals("")) {
												if(!myPrice.matches(reg1)) {
													Toast.makeText(SetInfoActivity.this, "请输入正整数！", Toast.LENGTH_SHORT).show();
												} else {
													// More than nine digits is past any int and so past 1000.
													int price = myPrice.length() > 9 ? Integer.MAX_VALUE : Integer.parseInt(myPrice);
													// Accepted prices run from 100 to 1000 inclusive:
													// "50" is refused as too low, "1200" as too high,
													// and "250" shows as "250元/月".
													if(price<100) {
														Toast.makeText(SetInfoActivity.this, "价格不能小于100，请重新输入！", Toast.LENGTH_SHORT).show();
													} else if(price>1000) {
														Toast.makeText(SetInfoActivity.this, "价格不能大于1000，请重新输入！", Toast.LENGTH_SHORT).show();
													} else {
														tvMyPrice.setText(price+"元/月");
														account.setMyprice(price+"");
														// Records today as year/month/day so the check above
														// blocks a second change this month.
														account.setuPriceTime(c.get(Calendar.YEAR)+"/"+month+"/"+c.get(Calendar.DAY_OF_MONTH));
														// submit() sends the new price from account; the
														// database write follows it here, while the email
														// path writes first.
														submit();
														DatabaseHelper dbHelper = DatabaseHelper.getInstance(SetInfoActivity.this);
														AccountDBTask.insertOrUpdateAccount(dbHelper.getWritableDatabase(), account);
													}
													
												}
											}
										} else {
											Toast.makeText(SetInfoActivity.this, "本月已修改过价格，请下月修改。", Toast.LENGTH_SHORT).show();
										}
									}
								}).setNegativeButton("取消", null).show();
			}
			
		});
	}

	private void initView() {
		ibBack = (ImageButton) findViewById(R.id.set_info_activity_back);
		flIcon = (FrameLayout) findViewById(R.id.set_info_activity_set_portrait);
		ivIcon = (ImageView) findViewById(R.id.set_info_activity_portrait);

		set_info_email = (FrameLayout) findViewById(R.id.set_info_activity_set_email);
		set_info_myprice = (FrameLayout) findViewById(R.id.set_info_activity_set_myprice);
		
		tvAccount = (TextView) findViewById(R.id.set_info_activity_mobile);
		tvNickName = (TextView) findViewById(R.id.set_info_activity_nickname);
		tvGender = (TextView) findViewById(R.id.set_info_activity_sex);
		tvBirth = (TextView) findViewById(R.id.set_info_activity_birthday);
		tvEmail = (TextView) findViewById(R.id.set_info_activity_email);
		tvMyPrice = (TextView) findViewById(R.id.set_info_activity_myprice);
		
		// Binds the field by id from the activity layout. Each dialog reassigns it to the field in
		// its own inflated view.
		et_setDialog = (EditText) findViewById(R.id.activity_set_info_dialog_et);
	}
	
	private void initViewContent() {
		tvAccount.setText(account.getMobile());
		tvNickName.setText(CommonUtil.isNotEmpty(account.getNickName())?account.getNickName():"未填");
		// Gender "1" shows as 女 and anything else as 男. submit() turns the text back into "0" for
		// 男 and "1" otherwise.
		tvGender.setText("1".equals(account.getGender())?"女":"男");
		tvBirth.setText(CommonUtil.isNotEmpty(account.getAge()) ? account.getAge() : "未填写");
		tvEmail.setText(account.getEmail());
		
		tvMyPrice.setText(account.getMyprice()+"元/月");
		
		flIcon.setClickable(true);
		if(CommonUtil.isNotEmpty(account.getHeadimage())) {
			String address =  account.getHeadimage();
			// The portrait file is cached under the last path segment of the head image address,
			// inside the por folder for this mobile.
			String[] strs = address.split("/");
			String fileName = strs[(strs.length-1)];
			File f = new File((Constants.Enviroment.CACHE_PATH
					+ account.getMobile() + "/por/") + fileName);
			// When that file is not cached yet the download task fetches the address into it and
			// fills the portrait view. Otherwise the cached file is decoded straight away.
			if (!f.exists()) {
				ImgUpLoadTask.ImgDownLoadTask task = new ImgUpLoadTask.ImgDownLoadTask(SetInfoActivity.this, f, ivIcon);
				task.execute(address);
			} else {
				Bitmap bm = BitmapUtil.tryGetBitmap((Constants.Enviroment.CACHE_PATH
						+ account.getMobile() + "/por/") + fileName, 100, 40000);
				ivIcon.setImageBitmap(bm);
				
			}
		} else {
			// With no head image address the built-in default portrait is shown.
			ivIcon.setImageResource(R.drawable.head);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the entry added to the shared activity list in onCreate.
		ActivityUtil.activities.remove(this);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Reloads the account and redraws every field each time the activity comes to the front,
		// for example after the image chooser closes.
		refreshContent();
		initViewContent();
		super.onResume();
	}

	private void refreshContent() {
		// The server fetch runs in the background by uid; the database read below does not wait
		// for it.
		UserHttpTask.UserInfoTask task = new UserHttpTask.UserInfoTask(this, null);
		task.execute(account.getUid());
		
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
		// Looked up by mobile; a null result keeps the current account.
		AccountBean accountNew = AccountDBTask.getAccount(dbHelper.getReadableDatabase(), account.getMobile());
		if(accountNew!=null) {
			account = accountNew;
		}
		
		// Only fills the extras when the intent has none.
		if(account!=null&&getIntent().getExtras()==null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("account", accountNew);
			getIntent().putExtras(bundle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			getContentResolver();

			// Only request code 0, the portrait chooser, is handled; other codes with RESULT_OK do
			// nothing.
			if (requestCode == 0) {

				try {

					// 获得图片的uri
					Uri originalUri = data.getData();

					String[] proj = { MediaStore.Images.Media.DATA };

					// android多媒体数据库的封装接口
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);

					// 获得用户选择的图片的索引值
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					// 将光标移至开头
					if (cursor.moveToFirst()) {
						// The picked image's file path comes from the DATA column of the media
						// store.
						String path = cursor.getString(column_index);
						String newPath = Constants.Enviroment.CACHE_PATH
									+ account.getMobile() + "/por/";
						String name = FileUtil.getFileNameAndEnd(path);
						File file = new File(newPath+name);
						// A scaled-down bitmap, not the original file, is saved into the portrait
						// cache under the picked file's name and extension, and that copy is what
						// gets uploaded.
						Bitmap bit = BitmapUtil.getSmallBitmap(path);
						FileUtil.saveFile(bit, file);
						
						// The activity goes in both as context and as the SetImageShow that
						// showImage serves.
						ImgUpLoadTask task = new ImgUpLoadTask(this, this, newPath+name, account.getUid(), "1");
						task.execute(new File(newPath+name));
					}
				} catch (Exception e) {
					// Any failure here, such as a URI with no DATA column, leaves the portrait
					// unchanged and is told to the user.
					Log.e("e.printxxx", e.toString());
					Toast.makeText(this, "上传失败！", Toast.LENGTH_SHORT).show();
				}
				
			}
		} else {
			Log.e("resultCode", "ActivityResult resultCode error");
		}
	}

	/**
	 * Sends the full profile in a fixed order: mobile, the intent's "password" extra, nickname,
	 * gender code, birthday, email and price. Nickname, gender and email are read back from the
	 * views, so callers must set the views first. Empty nickname, birthday, email and price are
	 * replaced by fixed defaults, with "0" for the price.
	 */
	private void submit() {
		SetHttpTask.UserEditInfoTask task = new SetHttpTask.UserEditInfoTask(this);
		task.execute(
				tvAccount.getText().toString(),
				getIntent().getStringExtra("password"),
				CommonUtil.isNotEmpty(tvNickName.getText().toString()) ? tvNickName.getText()
						.toString() : "未填写", "男".equals(tvGender.getText()) ? "0"
						: "1",
                CommonUtil.isNotEmpty(account.getBirthday()) ? account.getBirthday() : "1949/10/01",
				CommonUtil.isNotEmpty(tvEmail.getText().toString()) ? tvEmail.getText()
						.toString() : "绑定邮箱用于修改手机号码",
				CommonUtil.isNotEmpty(account.getMyprice())? account.getMyprice() : "0");
	}

	/**
	 * Called with the portrait bitmap when this activity is handed to ImgUpLoadTask as its
	 * SetImageShow.
	 */
	@Override
	public void showImage(Bitmap bm) {
		ivIcon.setImageBitmap(bm);
	}

}
