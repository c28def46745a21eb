/*
 * Shows a help screen with a list of help items and a three-page image carousel above it, and both
 * open HelpNewsDetialsActivity for the chosen item. onCreateView sizes the pager, builds a
 * per-user image folder under external storage from the logged-in account's mobile number, and
 * starts two HelpListHttpTask jobs that are handed this fragment. getHelpList fills the list and
 * getImg saves images into the folder as 0.jpg, 1.jpg and so on. initViewPager reads the stored
 * files back into pager pages and starts a Runnable that moves one page every two seconds until
 * onDestroyView removes it.
 */
package com.lanbevio.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanbevio.R;
import com.lanbevio.adapter.HelpListAdapter;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.NewsList;
import com.lanbevio.common.FileUtil;
import com.lanbevio.net.HelpListHttpTask;
import com.lanbevio.net.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 辅助类=====HelpFragment
 *显示帮助列表与轮播图
 *
 * */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class HelpFragment extends Fragment {
	private ViewPager vPager;
	private AccountBean account;
	private ImageView imageView;
	private RadioGroup mGroup;
	private EditText et_search;
	// Fixed at three slots, and its length sets both the page count the pager adapter returns and
	// the number of pages initAllItems builds. A slot whose file is missing or fails to decode
	// stays null.
	private Bitmap[] carouselImages = new Bitmap[3];// 存放资源图片
	private ListView listView;
	
	// One indicator radio button per carousel page, indexed by the same page number as
	// carouselImages.
	private int[] radioButtonID = { R.id.fragment_help_radioButton1,	R.id.fragment_help_radioButton2, R.id.fragment_help_radioButton3 };
	// Page views for the pager. initAllItems appends to it, and the adapter, the page listener and
	// the auto-scroll Runnable all index into it.
	private ArrayList<View> list = new ArrayList<View>();// 存放页面
	private int mCurrentItem = 0; // 当前页面

	// Set by initAllItems. While it is 0, each Runnable tick only reschedules itself and never
	// moves the pager.
	private int mItem;// 页面总个数
	private Runnable mPagerAction;
	// Static so that deleteDir can clear the folder without an instance. It holds the path for
	// whichever account opened this fragment last.
	private static String NEWSIMG_PATH;// SD卡上最新消息图片的路径
	private String newPath;// 最新消息图片路径
	private String pathName;
	// Makes the first Runnable tick show page 0 instead of advancing, and is then cleared for
	// later ticks.
	private boolean isFirst = true;// 首次轮播时从第一页开始
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_help, container,false);
		vPager = (ViewPager)rootView.findViewById(R.id.tuijian_pager);
		mGroup = (RadioGroup)rootView.findViewById(R.id.fragement_help_redioGroup);
		listView = (ListView)rootView.findViewById(R.id.list);

		WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vPager.getLayoutParams();
		params.width = width;
		// The pager keeps a 320 by 140 aspect ratio of the screen width. For example, a width of
		// 1080 gives a scale of 3.375 and a height of floor(472.5) = 472.
		double scale = width / 320.0;

		params.height = (int) Math.floor(140 * scale);// 向下取整
		vPager.setLayoutParams(params);
		// 获取登录的用户信息
		account = getActivity().getIntent().getParcelableExtra("account");
		// The account extra must be present, because its mobile number names the per-user image
		// folder and a null account fails here.
		String mobile = account.getMobile();
		// The path must be set before createSDCardDir runs, since that method creates exactly this
		// directory before either task starts.
		NEWSIMG_PATH = Environment.getExternalStorageDirectory().getPath()+ "/android/data/com.lanbevio/cache/" + mobile + "/news";
		// 建立SD这样的文件夹
		createSDCardDir();
		// 执行AsyncTask
		HelpListHttpTask.PubHelpListTask task = new HelpListHttpTask.PubHelpListTask(this);
		task.execute("0", "2", "0", "");
		// 调用HelpListHttpTask，获取轮播图信息
		HelpListHttpTask.PubHelpImgTask taskImg = new HelpListHttpTask.PubHelpImgTask(this);
		taskImg.execute("-9", "2", "1", "");
		// 获取SD卡路径
		getSDPath();

		return rootView;
	}
	
	
	// 获得列表中的数据
	public void getHelpList(final List<NewsList> list) {
		// Each call replaces the adapter with a fresh one over the given list, and the click
		// listener reads from that same captured list.
		HelpListAdapter adapter = new HelpListAdapter(list, getActivity());
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// n_id ends up as the id of the entry at the clicked position. It stays null only
				// when the list is empty.
				String n_id = null;
				for (int i = 0; i < list.size(); i++) {
					NewsList nList = list.get(position);
					n_id = nList.getId();
				}
				Intent intent = new Intent();
				intent.setClass(getActivity(), HelpNewsDetialsActivity.class);

				intent.putExtra("n_id", n_id);
				intent.putExtra("account", account);
				startActivity(intent);

			}
		});

	}

	// 离开帮助页时停止轮播
	@Override
	public void onDestroyView() {
		// Cancels the pending auto-scroll tick so the Runnable stops rescheduling itself once the
		// view is gone.
		vPager.removeCallbacks(mPagerAction);
		super.onDestroyView();
	}

	// 为viewPager生成页面
	public void initAllItems() {
		// Images are decoded from the folder first, so getImg's downloads must already be on disk
		// for the pages to show pictures.
		loadCarouselImages();
		for (int i = 0; i < carouselImages.length; i++) {
			list.add(initPagerItem(carouselImages[i]));
		}
		// After the first call this is 3, which lets the Runnable start advancing.
		mItem = list.size();
	}

	// 获取轮播图
	public Bitmap[] loadCarouselImages() {
		// Files are taken in the order FileUtil.listFiles returns them, and at most the first
		// three are used.
		String[] path = FileUtil.listFiles(NEWSIMG_PATH);
		Bitmap bm;
		for (int i = 0; i < path.length && i < carouselImages.length; i++) {
			bm = BitmapFactory.decodeFile(path[i]);
			// A failed decode leaves the slot's earlier bitmap, or null, in place.
			if (bm != null) {
				carouselImages[i]=bm;
			}else {
				System.out.println("null");
			}
		}
		return carouselImages;
	}

	// 获取SD卡的根目录
	public String getSDPath() {
		File SDdir = null;
		// 判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// Returns the external storage root only when storage is mounted, otherwise null.
		// createSDCardDir uses the null to show its toast.
		if (sdCardExist) {
			SDdir = Environment.getExternalStorageDirectory();
		}
		if (SDdir != null) {
			return SDdir.toString();
		} else {
			return null;
		}
	}

	// 删除文件夹中的文件
	public static void deleteDir() {
		// Deletes only plain files directly inside the image folder and keeps the folder itself.
		// Because getImg skips files that already exist, clearing the folder makes it download
		// them again.
		if (NEWSIMG_PATH != null) {
			File dir = new File(NEWSIMG_PATH);
			if (dir != null) {
				if (dir.exists()) {
					if (dir.isDirectory()) {
						for (File file : dir.listFiles()) {
							if (file.isFile()) {
								file.delete();
							}
						}
					}
				}
			}
		}
	}

	// 在根路径下创建SD目录,存储最新消息图片
	public void createSDCardDir() {
		if (getSDPath() == null) {
			Toast.makeText(getActivity(), "未找到SD卡", 1000).show();
		} else {
			if (Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState())) {
				Environment.getExternalStorageDirectory();
				// mkdirs also creates any missing parent folders of the per-user news folder.
				newPath = NEWSIMG_PATH;// 获取SD卡下的图标路径
				File path = new File(newPath);
				if (!path.exists()) {
					// 若不存在，创建目录
					path.mkdirs();
				}

			} else {
				System.out.println("false");
			}
		}
	}
	// 下载新闻动态图片并存放到SD卡中
	public void getImg(String[] strs) {
		for (int i = 0; i < strs.length; i++) {
			System.out.println("str:" + strs.toString());
			String imageUrl = strs[i];
			String[] tempArray = imageUrl.split("/");
			pathName = tempArray[tempArray.length - 1];

			try {
				// Images are stored by their index, not their URL name, so URL i always maps to
				// i.jpg. An existing file is kept, so a new image at the same index is not fetched
				// until deleteDir clears the folder.
				File file = new File(NEWSIMG_PATH + "/" + i + ".jpg");
				if (!file.exists()) {// 如果文件不存在，则下载并存储到SD卡上
					HttpUtil.getImageFromNet(imageUrl, file);
				}
			} catch (Exception e) {
				// A failed download is only logged, and the loop goes on to the next URL.
				e.printStackTrace();
			}

		}

	}
	// 为viwePager添加监听事件
	public void initViewPager(final List<NewsList> newsList) {
		initAllItems();

		vPager.setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(View container, int position, Object object) {
				// getCount returns 3, so positions stay between 0 and 2, and the modulo keeps them
				// within the built page views.
				View view = list.get(position % list.size());
				vPager.removeView(view);

			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = list.get(position % list.size());
				vPager.addView(view);
				return view;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return carouselImages.length;
			}
		});

		// 监听页面切换，更新指示按钮
		ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
				// mCurrentItem follows the page the user swipes to, so the auto-scroll continues
				// from there instead of jumping back.
				mCurrentItem = position % list.size();
				vPager.setCurrentItem(mCurrentItem);
				mGroup.check(radioButtonID[mCurrentItem]);

				// The click handler is attached to the selected page's image each time that page
				// becomes current. position also picks the matching entry in newsList, so a
				// non-empty newsList needs more entries than the page index.
				View imgItemView = list.get(position);
				// 为当前广告栏设置事件监听器
				View	imgView = imgItemView.findViewById(R.id.fragement_help_header_img);
				imgView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("图片被点击：" + position);

						String n_id = null;
						for (int i = 0; i < newsList.size(); i++) {
							NewsList nList = newsList.get(position);
							n_id = nList.getId();
						}
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								HelpNewsDetialsActivity.class);
						
						intent.putExtra("n_id", n_id);
						intent.putExtra("account", account);
						startActivity(intent);

					}
				});

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		vPager.setOnPageChangeListener(pageListener);
		// Calling the listener by hand selects the first indicator and wires the first page's
		// click handler, since setting an adapter does not report page 0 as selected.
		pageListener.onPageSelected(0);

		mPagerAction = new Runnable() { // 启动广告栏

			@Override
			public void run() {
				if (mItem != 0) {
					if(isFirst){
						mCurrentItem=0;
						isFirst=false;
					}
					else if (mCurrentItem == list.size() - 1) {
						mCurrentItem = 0;
					} else {
						mCurrentItem++;
					}
					vPager.setCurrentItem(mCurrentItem);
					mGroup.check(radioButtonID[mCurrentItem]);
				}
				// The Runnable reschedules itself on every tick, so the loop runs until
				// onDestroyView removes the callback.
				vPager.postDelayed(mPagerAction, 2000);
			}
		};
		// The first tick comes 200 ms after setup and shows page 0, and later ticks come every
		// 2000 ms.
		vPager.postDelayed(mPagerAction, 200);
	}

	private View initPagerItem(Bitmap bitmap) {

		View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_help_header, null);
		// imageView only ever holds the image view of the most recently built page.
		imageView = (ImageView) v.findViewById(R.id.fragement_help_header_img);
		imageView.setImageBitmap(bitmap);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		imageView.setLayoutParams(params);
		return v;
	}
}
