/*
 * Shows an account's verification details, lets the user edit each field through a dialog, attach
 * certificate images to four slots, and submit. onCreate reads the AccountBean from the launching
 * intent, fills the text views, then wires every listener. Each field's dialog inflates a fresh
 * layout into the shared fields view and fragment_user_name_dialog_et, and its confirm button
 * copies the text into the screen's label. Tapping a certificate slot records it in certNum and
 * opens the content picker; onActivityResult resolves the picked file's path, saves a downscaled
 * copy in a per-mobile cache folder and starts an ImgUpLoadTask, handing it this activity as its
 * SetImageShow. showImage draws a bitmap into the slot certNum names, and the commit button sends
 * the labels' current text through UserCertificateTask.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.BitmapUtil;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.common.Constants;
import com.lanbevio.common.FileUtil;
import com.lanbevio.inter.SetImageShow;
import com.lanbevio.net.ImgUpLoadTask;
import com.lanbevio.net.UserHttpTask;

import java.io.File;

/**
 * 
 * @Description:认证界面
 *
 */
@SuppressLint("InflateParams")
public class UserAuthActivity extends Activity implements SetImageShow {

	/**
	 * These labels are the source of truth at commit time: the request reads their text, not the
	 * account bean, so dialog edits need no other bookkeeping.
	 */
	private TextView realName, gender, identify, clubFullName, clubCity,clubPhone,zhifubaoAccount;
	private Button btnCommit;
	private ImageButton ibBack;
	private FrameLayout fragment_user_name_container,fragment_user_gender,
						fragment_user_id,fragment_user_clubfullname,fragment_user_clubcity,
						fragment_user_clubphone,fragment_user_zhifubao;
	/**
	 * Reassigned by every field dialog, so a confirm button always reads the EditText of the
	 * dialog that was opened last.
	 */
	private EditText fragment_user_name_dialog_et;
	private ImageView imCert1,imCert2,imCert3,imCert4,img_example;
	/**
	 * Set by showImage to the slot being drawn; it keeps its last value between calls.
	 */
	ImageView iv;
	private View view;
	private Bundle authInfo;
	private AccountBean account;
	/**
	 * Values 1 to 4 select imCert1 to imCert4; 0 means no slot has been tapped yet.
	 */
	private int certNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_user_auth);
		// The slot tapped before the picker opened outlives a recreated screen.
		if (savedInstanceState != null) {
			certNum = savedInstanceState.getInt("certNum");
		}
		// Registers the screen in the shared ActivityUtil.activities list; onDestroy removes it
		// again.
		ActivityUtil.activities.add(UserAuthActivity.this);
		// initInfo dereferences account straight away, so launching without an "account" extra
		// throws a NullPointerException here.
		account = getIntent().getParcelableExtra("account");
		// initView must run first because initInfo and setListeners both use the view fields it
		// assigns.
		initView();
		initInfo();
		setListeners();
	}

	/**
	 * 根据account初始化界面
	 */
	private void initInfo() {
		// A value that CommonUtil.isNotEmpty rejects shows as an empty string rather than being
		// passed to setText as it is.
		realName.setText(CommonUtil.isNotEmpty(account.getRealName()) ? account
				.getRealName() : "");
		// Gender codes map "0" to 男 and "1" to 女; any other code leaves whatever text the layout
		// starts with.
		if ("0".equals(account.getGender())) {
			gender.setText("男");
		} else if("1".equals(account.getGender())) {
			gender.setText("女");
		}
		identify.setText(CommonUtil.isNotEmpty(account.getuIdNumber()) ? account
				.getuIdNumber() : "");
		clubFullName.setText(CommonUtil.isNotEmpty(account.getuClubName()) ? account
				.getuClubName() : "");
		clubCity.setText(CommonUtil.isNotEmpty(account.getuClubCity()) ? account
				.getuClubCity() : "");
		clubPhone.setText(CommonUtil.isNotEmpty(account.getuClubTel()) ? account
				.getuClubTel() : "");
		zhifubaoAccount.setText(CommonUtil.isNotEmpty(account.getuAliPay()) ? account
				.getuAliPay() : "");
	}

	private void setListeners() {
		ibBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserAuthActivity.this.finish();
			}
		});
		
		//imageView的点击事件，选择图片从相册上传
		imCert2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 0 is the only code onActivityResult handles.
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType("image/*");
				startActivityForResult(getAlbum, 0);
				// startActivityForResult returns at once and the result is delivered later, so
				// setting certNum after the call still happens before onActivityResult and
				// showImage read it.
				certNum = 2;
			}
		});
		
		//imageView的点击事件，选择图片从相册上传
		imCert1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType("image/*");
				startActivityForResult(getAlbum, 0);
				certNum = 1;
			}
		});

		//imageView的点击事件，选择图片从相册上传
		imCert3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType("image/*");
				startActivityForResult(getAlbum, 0);
				certNum = 3;
			}
		});

		//imageView的点击事件，选择图片从相册上传
		imCert4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType("image/*");
				startActivityForResult(getAlbum, 0);
				certNum = 4;
			}
		});
		
		btnCommit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
										//提交认证
										 UserHttpTask.UserCertificateTask task=new UserHttpTask.UserCertificateTask(UserAuthActivity.this);
										 // The order of the arguments matters to
										 // UserCertificateTask: mobile, the password extra from
										 // the launching intent, name, gender code, ID number,
										 // club name, city, club phone, Alipay account.
										 task.execute(account.getMobile(),
												 getIntent().getStringExtra("password"),
												 realName.getText().toString(),
												 "男".equals(gender.getText().toString())?"0":"1",
												 identify.getText().toString(),
												 clubFullName.getText().toString(),
												 clubCity.getText().toString(),
												 clubPhone.getText().toString(),
												 zhifubaoAccount.getText().toString());

				// The screen closes as soon as the task starts, without waiting for its outcome.
				UserAuthActivity.this.finish();
			}
		});

		fragment_user_name_container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(UserAuthActivity.this);
				// Inflating with a null parent and attachToRoot false gives a standalone view for
				// the dialog; the class-level InflateParams suppression covers this call.
				view=inflater.inflate(R.layout.fragment_user_auth_dialog, null,
						false);
				fragment_user_name_dialog_et=(EditText) view.findViewById(R.id.fragment_user_dialog_et);
				new AlertDialog.Builder(UserAuthActivity.this).setTitle("请输入姓名").setView(view).setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

									String name=fragment_user_name_dialog_et.getText().toString();
									// Empty input keeps the previous name and only shows a toast.
									if(name!=null&&!name.equals(""))
									{
									realName.setText(name);
									}
									else
									{
										 Toast.makeText(UserAuthActivity.this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
									}

					}
				}).setNegativeButton("取消", null).show();
			}
		});

		fragment_user_gender.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// These labels are the same strings initInfo writes and the commit handler
				// compares against.
				final String[] option=new String[]{"男","女"};

				new AlertDialog.Builder(UserAuthActivity.this).setTitle("请选择")
				.setSingleChoiceItems(option, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								gender.setText(option[0]);
								break;
							case 1:
								gender.setText(option[1]);
								break;
							default:
								break;
						}
						// Choosing an item applies it and closes the dialog at once, so no confirm
						// button is needed.
						dialog.dismiss();

					}
				})
				.setNegativeButton("取消", null).show();
			}
		});

		fragment_user_id.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(UserAuthActivity.this);
				view=inflater.inflate(R.layout.fragment_user_auth_dialog, null,
						false);
				fragment_user_name_dialog_et=(EditText) view.findViewById(R.id.fragment_user_dialog_et);

				new AlertDialog.Builder(UserAuthActivity.this).setTitle("请输入身份证号码").setView(view).setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String id=fragment_user_name_dialog_et.getText().toString();
						// Empty input keeps the old ID number and shows a toast.
						if(id!=null&&!id.equals("")){
							identify.setText(id);
						}else{
							Toast.makeText(UserAuthActivity.this, "身份证不能为空！", Toast.LENGTH_SHORT).show();
						}

					}
				}).setNegativeButton("取消", null).show();
			}
		});

		fragment_user_clubfullname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(UserAuthActivity.this);
				view=inflater.inflate(R.layout.fragment_user_auth_dialog, null,
						false);
				fragment_user_name_dialog_et=(EditText) view.findViewById(R.id.fragment_user_dialog_et);

				new AlertDialog.Builder(UserAuthActivity.this).setTitle("请输入俱乐部名称").setView(view).setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String clubName=fragment_user_name_dialog_et.getText().toString();
						// Empty input keeps the old club name and shows a toast.
						if(clubName!=null&&!clubName.equals("")){
							clubFullName.setText(clubName);
						}else{
							Toast.makeText(UserAuthActivity.this, "俱乐部名称不能为空！", Toast.LENGTH_SHORT).show();
						}

					}
				}).setNegativeButton("取消", null).show();
			}
		});

		fragment_user_clubcity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(UserAuthActivity.this);
				view=inflater.inflate(R.layout.fragment_user_auth_dialog, null,
						false);
				fragment_user_name_dialog_et=(EditText) view.findViewById(R.id.fragment_user_dialog_et);

				new AlertDialog.Builder(UserAuthActivity.this).setTitle("请输入所在城市").setView(view).setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String city=fragment_user_name_dialog_et.getText().toString();
						// Empty input keeps the old city and shows a toast.
						if(city!=null&&!city.equals("")){
							clubCity.setText(city);
						}else{
							Toast.makeText(UserAuthActivity.this, "城市名称不能为空！", Toast.LENGTH_SHORT).show();
						}

					}
				}).setNegativeButton("取消", null).show();
			}
		});
		
		fragment_user_clubphone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(UserAuthActivity.this);
				view=inflater.inflate(R.layout.fragment_user_auth_dialog, null,
						false);
				fragment_user_name_dialog_et=(EditText) view.findViewById(R.id.fragment_user_dialog_et);

				new AlertDialog.Builder(UserAuthActivity.this).setTitle("请输入俱乐部电话").setView(view).setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String phoneNum=fragment_user_name_dialog_et.getText().toString();
						// Empty input keeps the old phone number and shows a toast.
						if(phoneNum!=null&&!phoneNum.equals("")){
							clubPhone.setText(phoneNum);
						}else{
							Toast.makeText(UserAuthActivity.this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
						}

					}
				}).setNegativeButton("取消", null).show();
			}
		});

		fragment_user_zhifubao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(UserAuthActivity.this);
				view=inflater.inflate(R.layout.fragment_user_auth_dialog, null,
						false);
				fragment_user_name_dialog_et=(EditText) view.findViewById(R.id.fragment_user_dialog_et);

				new AlertDialog.Builder(UserAuthActivity.this).setTitle("请输入支付宝账号").setView(view).setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String num=fragment_user_name_dialog_et.getText().toString();
						// Unlike the other fields, empty input is ignored silently, with no toast.
						if(num!=null&&!num.equals("")){
							zhifubaoAccount.setText(num);
						}
					}
				}).setNegativeButton("取消", null).show();
			}
		});

		//跳转至示例图片展示界面
		img_example.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens ImageExampleActivity without any extras.
				Intent intentImgExample = new Intent(UserAuthActivity.this,ImageExampleActivity.class);
				startActivity(intentImgExample);
			}
		});
	}

	private void initView() {
		ibBack = (ImageButton) findViewById(R.id.fragment_user_auth_back);
		btnCommit = (Button) findViewById(R.id.fragment_user_auth_commit);
		realName = (TextView) findViewById(R.id.fragment_user_auth_realname);
		gender = (TextView) findViewById(R.id.fragment_user_auth_gender);
		identify = (TextView) findViewById(R.id.fragment_user_auth_id);
		clubFullName = (TextView) findViewById(R.id.fragment_user_auth_clubfullname);
		clubCity = (TextView) findViewById(R.id.fragment_user_auth_clubcity);
		clubPhone = (TextView) findViewById(R.id.fragment_user_auth_clubphone);
		zhifubaoAccount = (TextView) findViewById(R.id.fragment_user_auth_zhifubao);

		fragment_user_name_container = (FrameLayout) findViewById(R.id.fragment_user_auth_realname_container);
		fragment_user_gender=(FrameLayout) findViewById(R.id.fragment_user_auth_gender_container);
		fragment_user_id=(FrameLayout) findViewById(R.id.fragment_user_auth_id_container);
		fragment_user_clubfullname=(FrameLayout) findViewById(R.id.fragment_user_auth_clubfullname_container);
		fragment_user_clubcity=(FrameLayout) findViewById(R.id.fragment_user_auth_clubcity_container);
		fragment_user_clubphone=(FrameLayout) findViewById(R.id.fragment_user_auth_clubphone_container);
		fragment_user_zhifubao=(FrameLayout) findViewById(R.id.fragment_user_auth_zhifubao_container);

		imCert1=(ImageView)findViewById(R.id.fragment_user_auth_certificate1);
		imCert2=(ImageView)findViewById(R.id.fragment_user_auth_certificate2);
		imCert3=(ImageView)findViewById(R.id.fragment_user_auth_certificate3);
		imCert4=(ImageView)findViewById(R.id.fragment_user_auth_certificate4);
		img_example = (ImageView)findViewById(R.id.img_example);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with the restore in onCreate, so a screen recreated while the picker is open
		// still knows which slot to fill.
		outState.putInt("certNum", certNum);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtil.activities.remove(UserAuthActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick is ignored and certNum keeps the slot that was tapped.
		if (resultCode == RESULT_OK) {
			getContentResolver();
			if (requestCode == 0) {
				try {
					// Any exception from here on, whether from the lookup, scaling, saving or
					// starting the upload, lands in the catch and produces the failure toast.
					Uri originalUri = data.getData(); // 获得图片的uri

					// 只查询图片文件路径这一列
					String[] proj = { MediaStore.Images.Media.DATA };

					// 通过媒体数据库查询所选图片
					Cursor cursor = managedQuery(originalUri, proj, null, null, null);
					// 获得图片路径所在列的索引值
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头，没有结果时不处理
					if (cursor.moveToFirst()) {
						// 最后根据索引值获取图片路径
						String bm_path = cursor.getString(column_index);
						Log.e("bm_path",bm_path);

						//保存图片到本地，并上传
						String path = Constants.Enviroment.CACHE_PATH + account.getMobile() + "/photos/";
						String imgName = FileUtil.getFileNameAndEnd(bm_path);
						File avatar = new File(path + imgName);
						// Only the downscaled bitmap is written to disk, so the upload below sends
						// the smaller copy, not the original file.
						Bitmap bit = BitmapUtil.getSmallBitmap(bm_path);
						FileUtil.saveFile(bit, avatar);
						// The activity is passed twice, once as the Context and once as the
						// SetImageShow whose showImage fills the slot; the uid and the literal "3"
						// are passed through unchanged.
						ImgUpLoadTask upLoaderTask = new ImgUpLoadTask(
								UserAuthActivity.this,
								UserAuthActivity.this,
								path  + imgName,
								account.getUid(), "3");
						upLoaderTask.execute(new File(path  + imgName));
					}
				} catch (Exception e) {
					Log.e("e.printxxx",e.toString());
					Toast.makeText(this, "上传失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void showImage(Bitmap bm) {
		// If certNum is not 1 to 4, iv keeps the view from the previous call and is not
		// reassigned.
		if(certNum == 1)
		{
			iv = imCert1;
		}else if(certNum == 2)
		{
			iv = imCert2;
		}else if(certNum == 3)
		{
			iv = imCert3;
		}else if(certNum == 4)
		{
			iv = imCert4;
		}
		iv.setImageBitmap(bm);
	}
}
