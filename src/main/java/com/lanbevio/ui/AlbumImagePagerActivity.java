/*
 * Shows the account's album as swipeable full-screen pages and lets the user delete the photo on
 * screen. onResume builds a new imageUrls list and hands it to PUB_JLPhoto_ListTask, with this
 * activity as the AlbumGetAddress callback. initImg attaches ImageAdapter and picks the starting
 * page. Each page loads from a per-account cache file when one exists; otherwise it loads from the
 * remote address while ImgDownLoadTask saves the file. Deleting removes the entry from imageUrls,
 * refreshes the pager and hands the cache file and photo id to JLPhoto_DelTask.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.Constants;
import com.lanbevio.inter.AlbumGetAddress;
import com.lanbevio.net.ImgUpLoadTask;
import com.lanbevio.net.UserHttpTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 相册图片显示
 * @function 删除照片
 *
 */
public class AlbumImagePagerActivity extends Activity implements AlbumGetAddress{
	/**
	 * Shared Universal Image Loader settings for every page: fallback drawables for empty and
	 * failed addresses, disk caching, RGB_565 bitmaps and a 300 ms fade-in.
	 */
	private DisplayImageOptions options;
	
	/**
	 * Photo records keyed by IM_ImgBig (the image address) and IM_ID (the id sent on delete);
	 * replaced by a new empty list on each onResume.
	 */
	private List<Map<String, String>> imageUrls;
	private AccountBean account;
	private ImageButton ibBack;
	private FrameLayout flDeleteArea;
	
	private TextView tvPosition;
	
	ViewPager pager;
	
	/**
	 * Index of the last deleted page; initImg uses it, stepped back by one, as the start page when
	 * the intent carries no IMAGE_POSITION.
	 */
	int currentItemPosition=0;
	private String nowPhotoPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albumimagepager);//page view
		ActivityUtil.activities.add(this);//运行当前类的activity存入array
		// The account supplies the uid for server calls and the mobile number that names the
		// per-account cache folder.
		account=getIntent().getParcelableExtra("account");
		tvPosition=(TextView) findViewById(R.id.activity_albumimagepager_position);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)		
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		pager = (ViewPager) findViewById(R.id.pager);
		ibBack=(ImageButton) findViewById(R.id.activity_albumimagepager_back);
		flDeleteArea =(FrameLayout) findViewById(R.id.activity_albumimagepager_del_area);
		
		setListener();
	}
	private void setListener() {
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		flDeleteArea.setClickable(true);
		flDeleteArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(AlbumImagePagerActivity.this)
				.setTitle("删除")
				.setMessage("确定删除？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//没有照片时无可删除
						if(imageUrls.isEmpty()){
							return;
						}
						//获取当前item
						currentItemPosition=pager.getCurrentItem();
						// The record is read before it is removed, since its file name and IM_ID
						// are still needed after the list shrinks.
						Map<String, String> imageUrl =  imageUrls.get(currentItemPosition);
						//从数据列表中移除
						imageUrls.remove(currentItemPosition);
						//刷新界面显示
						pager.getAdapter().notifyDataSetChanged();
						
						//从缓存列表中移除
						String[] ss=imageUrl.get("IM_ImgBig").split("/");
						// The cache file name is the last segment of the image address, e.g.
						// a/b/p1.jpg gives p1.jpg; an address with no slash is used whole.
						String phName=ss[ss.length-1];
						File file =new File(Constants.Enviroment.CACHE_PATH+account.getMobile()+"/photos/"+phName);//当前路径;
						
						//服务器端移除
						UserHttpTask.JLPhoto_DelTask task=new UserHttpTask.JLPhoto_DelTask(AlbumImagePagerActivity.this, AlbumImagePagerActivity.this, file);
						// Sends the uid and the photo's IM_ID to the server; the task also
						// receives the cache file and this activity.
						task.execute(new String[]{account.getUid(),imageUrl.get("IM_ID"),""});
					}
				}).setNegativeButton("取消", null).show();
			}
		});
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// onPageScrolled reports the left page of the visible pair, so the label is only
				// rewritten while that page is the current one.
				if(position==pager.getCurrentItem()){
					tvPosition.setText((pager.getCurrentItem()+1)+"/"+imageUrls.size());
				}
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				if(state==ViewPager.SCROLL_STATE_IDLE){
					tvPosition.setText((pager.getCurrentItem()+1)+"/"+imageUrls.size());
				}

				// Runs on every scroll state change so getCount is reread after a deletion;
				// because getItemPosition keeps PagerAdapter's default of POSITION_UNCHANGED,
				// pages already built are not recreated.
				pager.getAdapter().notifyDataSetChanged();
			}
		});
	}
	@Override
	protected void onDestroy() {
		ActivityUtil.activities.remove(this);
		super.onDestroy();
	}
	//照片列表加载后设置适配器和当前位置
	@Override
	public void initImg() {
		// A new adapter on each call makes the pager rebuild its pages from the current imageUrls.
		pager.setAdapter(new ImageAdapter());
		// E.g. after deleting page 3, currentItemPosition 3 becomes 2, the page before the removed
		// one.
		if(currentItemPosition>0){
			currentItemPosition--;
		}
		pager.setCurrentItem(getIntent().getIntExtra(Constants.Extra.IMAGE_POSITION, currentItemPosition));
		// The label is 1-based: an extra of 0 shows as 1/total, and an empty list shows 0/0.
		int position=getIntent().getIntExtra(Constants.Extra.IMAGE_POSITION, currentItemPosition)+1;
		if(imageUrls.size()==0){
			tvPosition.setText("0/0");
		}else{
			tvPosition.setText(position+"/"+imageUrls.size());
		}

	}
	//重新获取照片列表
	@Override
	protected void onResume() {
		// A fresh list is created on every resume and handed to the list task, so no records from
		// an earlier load remain.
		imageUrls=new ArrayList<Map<String,String>>();
		UserHttpTask.PUB_JLPhoto_ListTask task =new UserHttpTask.PUB_JLPhoto_ListTask(null, imageUrls, this);
		task.execute(new String[]{account.getUid(),"0",""});
		super.onResume();
	}
	
	/**
	 * 
	 * 图片适配器
	 */
	private class ImageAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		ImageAdapter() {
			inflater = LayoutInflater.from(AlbumImagePagerActivity.this);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup view, int position) {//为滑动视图填充数据
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);//如果inflate()的第二个参数非空，则它将为这个layout创建LayoutParams。
			assert imageLayout != null;
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			Log.e("position", position+"");//测试信息
			// The last segment of IM_ImgBig names this page's file in the account's photos cache
			// folder, the same path the delete handler builds.
			String imgUrl=imageUrls.get(position).get("IM_ImgBig");//图片地址
			String[] strs=imgUrl.split("/");
			String fileName=strs[strs.length-1];
			
			File f=new File(Constants.Enviroment.CACHE_PATH+account.getMobile()+"/photos/"+fileName);//当前位置的路径;
			
			String url = null;
			// With no cache file, the page shows the remote address now while ImgDownLoadTask
			// stores the image in f; the host prefix is stripped from the address given to the
			// download task.
			if(!f.exists()){			
				url=imageUrls.get(position).get("IM_ImgBig");

				ImgUpLoadTask.ImgDownLoadTask imgDownload =new ImgUpLoadTask.ImgDownLoadTask(AlbumImagePagerActivity.this, f, null);
				imgDownload.execute(new String[]{url.replace("http://service.example", "")});//建立新线程
			}else{
				url="file://"+Constants.Enviroment.CACHE_PATH+account.getMobile()+"/photos/"+fileName;
			}
			System.out.println(url);
			

			// The spinner shows while loading and hides on both success and failure; a failure
			// also shows a toast naming its reason type.
			ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
					}
					Toast.makeText(AlbumImagePagerActivity.this, message, Toast.LENGTH_SHORT).show();

					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});

			view.addView(imageLayout, 0);//在ViewPager中插入一个项
			
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The inflated layout returned by instantiateItem is itself the page key, so a view
			// matches only its own object.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so restoreState has nothing to read.
			return null;
		}
	}
}
