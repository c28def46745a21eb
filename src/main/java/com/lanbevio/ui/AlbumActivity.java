/*
 * Shows the account's photos in a grid and uploads new ones. Each onResume starts a fresh list
 * fetch into a new imageUrls list, with this activity passed to the task, and initImg builds the
 * grid adapter over that list. Adding a photo opens the system picker, and the picked file is
 * downscaled, saved under the account's cache folder and uploaded. showImage then reruns onResume
 * to refetch the list. The activity keeps itself in ActivityUtil while alive.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.BitmapUtil;
import com.lanbevio.common.Constants;
import com.lanbevio.common.FileUtil;
import com.lanbevio.inter.AlbumGetAddress;
import com.lanbevio.inter.SetImageShow;
import com.lanbevio.net.ImgUpLoadTask;
import com.lanbevio.net.UserHttpTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的相册
 * @function 照片列表、上传照片
 */
public class AlbumActivity extends Activity implements AlbumGetAddress, SetImageShow {
	private AccountBean account;
	private List<Map<String, String>> imageUrls;
	private GridView gvPhotos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_album);
		// Added here and removed in onDestroy, so that ActivityUtil.finishAllActivity can close
		// this screen.
		ActivityUtil.activities.add(this);
		// The activity needs an account extra, because onResume and the upload path call its
		// getters with no null check.
		account = getIntent().getParcelableExtra("account");
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		gvPhotos = (GridView) findViewById(R.id.activity_album_grid);
		((ImageButton) findViewById(R.id.activity_album_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.activity_album_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType("image/*");
				// onActivityResult does not check request code 0; it treats any RESULT_OK as a
				// picked image.
				startActivityForResult(getAlbum, 0);
			}
		});
		gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AlbumActivity.this, AlbumImagePagerActivity.class);
				intent.putExtra("account", account);
				intent.putExtra(Constants.Extra.IMAGE_POSITION, position);
				startActivity(intent);
			}
		});
	}

	//重新获取照片列表
	@Override
	protected void onResume() {
		super.onResume();
		// A new list object replaces the old one each time. The grid's existing adapter reads this
		// field rather than a captured copy, so until initImg runs it reports the new list's size.
		imageUrls = new ArrayList<Map<String, String>>();
		UserHttpTask.PUB_JLPhoto_ListTask task = new UserHttpTask.PUB_JLPhoto_ListTask(null, imageUrls, this);
		task.execute(new String[] { account.getUid(), "0", "" });
	}

	//照片列表加载后显示
	@Override
	public void initImg() {
		gvPhotos.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return imageUrls.size();
			}

			@Override
			public Object getItem(int position) {
				return imageUrls.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
				}
				// The row layout's root must be an ImageView, since the recycled view itself is
				// cast and handed to the loader; the IM_ImgSmall value of each map is what gets
				// displayed.
				ImageLoader.getInstance().displayImage(imageUrls.get(position).get("IM_ImgSmall"), (ImageView) convertView);
				return convertView;
			}
		});
	}

	//上传成功后刷新列表
	@Override
	public void showImage(Bitmap bm) {
		// The bitmap is ignored, and calling onResume again refetches the whole list so that the
		// new upload appears.
		onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// The picked content URI is resolved to a file path through the media DATA column;
				// if the cursor has no row, nothing is saved or uploaded.
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					//保存图片到本地，并上传
					String bm_path = cursor.getString(column_index);
					// The copy keeps the picked file's name inside CACHE_PATH/<mobile>/photos/, so
					// picking another file with the same name overwrites the earlier copy.
					String path = Constants.Enviroment.CACHE_PATH + account.getMobile() + "/photos/";
					FileUtil.mkdirsIfNoExists(path);
					File photo = new File(path + FileUtil.getFileNameAndEnd(bm_path));
					// getSmallBitmap keeps the picture under about 480x800 pixels before it is
					// written as a JPEG, and the upload sends this copy, not the picked file.
					FileUtil.saveFile(BitmapUtil.getSmallBitmap(bm_path), photo);
					ImgUpLoadTask task = new ImgUpLoadTask(this, this, photo.getPath(), account.getUid(), "2");
					task.execute(photo);
				}
			} catch (Exception e) {
				// Any failure, such as a missing path or an unreadable image, is only logged, and
				// no upload happens.
				Log.e("e.printxxx", e.toString());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		ActivityUtil.activities.remove(this);
		super.onDestroy();
	}
}
