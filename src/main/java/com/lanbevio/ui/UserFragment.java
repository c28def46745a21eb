/*
 * Shows the user's profile page in a fragment: head image, online-state icon, income and student
 * totals, self-introduction, up to four album thumbnails, and either a certification-request area
 * or a certified-teacher area. onCreateView binds the views and builds the three-row state popup.
 * onStart starts a photo-list request into a fresh imageUrls list, and onResume refreshes the
 * account from the server and the local database and asks for message status. initInfo paints the
 * views from the account row stored under the user's mobile number, then calls showImage to fill
 * the album slots. accountOfMainActivity is the shared state: it starts as the activity intent's
 * "account" extra, refreshContent replaces it with the stored row, and the state popup, the
 * profile dialog and each launched screen read it.
 */
package com.lanbevio.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.BitmapUtil;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.common.Constants;
import com.lanbevio.common.FileUtil;
import com.lanbevio.common.database.AccountDBTask;
import com.lanbevio.common.database.DatabaseHelper;
import com.lanbevio.net.ImgUpLoadTask;
import com.lanbevio.net.LoginHttpTask;
import com.lanbevio.net.UserHttpTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are kept as fields so that initInfo, showImage and the listeners, which run after
 * onCreateView, can update them; they are bound only when the intent carries an account, because
 * onCreateView returns early otherwise.
 */
@SuppressLint({ "CutPasteId", "InflateParams" })
public class UserFragment extends Fragment {
    // The four album thumbnail slots, filled in order by showImage from imageUrls; a slot with no
    // photo shows a plus icon with padding.
    private ImageView iv_pic_one, iv_pic_two, iv_pic_three, iv_pic_four;
    /**
     * 控件
     */
    // 消息按钮
    private ImageButton ib_messages;
    // 提醒消息
    private ImageView ivDot;
    // 设置按钮
    private ImageButton ib_setting;
    // 修改信息
    private ImageView iv_user_headimg;
    // 认证按钮
    private Button btnAuth;
    // 认证前的界面
    private RelativeLayout rlUnvalidatedArea;
    // 认证通过后的界面
    private RelativeLayout rlvalidatedArea;
    // tv_fragment_name_unvalidated shows the mobile number; the others show income, student and
    // comment totals and the self-introduction, each with a fallback text when the stored value is
    // empty.
    private TextView tv_fragment_name_unvalidated, tvAllIncome, tvLatestMonthIncome, tvAddupStudents,
            tvAddupComments, tvProfile;
    // 登录状态
    private ImageView ivLoginState;
    // 相册布局
    private LinearLayout ll_album, ll_teach, ll_appraise;
    //用户头像
    private ImageView ivHead;

    // Opens MyDialog to edit the self-introduction.
    private ImageButton ibModifyProfile;

    private SimpleAdapter adapter;
    // 用户状态的弹框
    private PopupWindow myPopWindow;
    private ListView listPop;

    // Rows for the state popup, one map per row whose "img" key holds a drawable id; row positions
    // 0, 1 and 2 map to state codes "0", "1" and "2".
    private List<Map<String, Object>> list;
    // Current state code as last chosen in the popup: "0" offline, "1" online, "2" busy, the same
    // codes initInfo turns into icons.
    private String loginStatu;
    // Account shared by the whole fragment; read from the activity intent, then replaced in
    // refreshContent by the row stored for the same mobile number when one exists.
    private AccountBean accountOfMainActivity;

    // Album entries, each a map whose "IM_ImgSmall" value is passed to the image loader as the
    // thumbnail address; onStart replaces it with a new empty list and hands that list to the
    // photo-list task.
    private List<Map<String, String>> imageUrls;
    //认证通过后界面初始化设置
    private ImageView sex;
    // Fields of the certified area, filled in initInfo only when the stored certification code is
    // "2".
    private TextView name, age, stuNum, fenNum, jiaoYear, price;
    private RatingBar bar;
    // One shared loader instance, used for the local head image and for the album thumbnails.
    private ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager attaches the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_user, container,
                false);
        // When the intent has no account, the fragment opens the login screen, finishes the
        // activity and returns the bare layout, so none of the view fields below get bound.
        accountOfMainActivity = getActivity().getIntent()
                .getParcelableExtra("account");
        // 没有账户信息时跳转到登录界面
        if (accountOfMainActivity == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
            return rootView;
        }
        // Seeds the state code from the account; each popup choice overwrites it. The cache
        // directory below is keyed by mobile number, so for mobile m the path is CACHE_PATH + m +
        // "/photos".
        loginStatu = accountOfMainActivity.getLoginstate();
        // 创建用户目录
        FileUtil.mkdirsIfNoExists(Constants.Enviroment.CACHE_PATH + accountOfMainActivity.getMobile() + "/photos");

        // 获取布局中的控件
        // 通用消息按钮&提醒消息
        ivDot = (ImageView) rootView.findViewById(R.id.yellow_dot);
        ib_messages = (ImageButton) rootView
                .findViewById(R.id.fragment_user_imagebutton_messages);
        // 通用设置按钮
        ib_setting = (ImageButton) rootView
                .findViewById(R.id.fragment_user_imagebutton_setting);

        // 通用相册按钮
        ll_album = (LinearLayout) rootView
                .findViewById(R.id.fragment_user_my_album_pics);
        // 指导老师功能按钮
        ll_teach = (LinearLayout) rootView
                .findViewById(R.id.linear_user_teach);
        // 评点功能按钮
        ll_appraise = (LinearLayout) rootView
                .findViewById(R.id.linear_user_appraise);
        // All five views share the single listener field, which dispatches on view id; the head
        // image, auth button and profile button are added to it further down.
        ib_setting.setOnClickListener(listener);
        ib_messages.setOnClickListener(listener);
        ll_album.setOnClickListener(listener);
        ll_teach.setOnClickListener(listener);
        ll_appraise.setOnClickListener(listener);
        // 更换个人信息
        iv_user_headimg = (ImageView) rootView
                .findViewById(R.id.fragment_user_headimg);
        // Tapping the head image opens the info editing screen through the shared listener.
        iv_user_headimg.setClickable(true);
        iv_user_headimg.setOnClickListener(listener);

        // 认证按钮
        btnAuth = (Button) rootView
                .findViewById(R.id.fragment_user_button_auth);
        // 认证后的界面布局
        rlvalidatedArea = (RelativeLayout) rootView
                .findViewById(R.id.fragment_user_area_validated);
        // 认证前的布局
        rlUnvalidatedArea = (RelativeLayout) rootView
                .findViewById(R.id.fragment_user_area_unvalidated);
        // With the type fixed at "0", creation always shows the pre-certification area; initInfo
        // may later switch to the certified area when the stored code is "2".
        String txt_otherUserType = "0";

        if (txt_otherUserType.equals("0")) {

            rlvalidatedArea.setVisibility(View.GONE);
            rlUnvalidatedArea.setVisibility(View.VISIBLE);

        } else if ("1".equals(txt_otherUserType)) {
            rlvalidatedArea.setVisibility(View.VISIBLE);
            rlUnvalidatedArea.setVisibility(View.GONE);
        }
        btnAuth.setOnClickListener(listener);

        tv_fragment_name_unvalidated = (TextView) rootView
                .findViewById(R.id.fragment_name_unvalidated);

        ivLoginState = (ImageView) rootView
                .findViewById(R.id.fragment_user_login_state);
        // Made clickable here; its click handler is attached in click(), after the popup exists.
        ivLoginState.setClickable(true);


        tvAllIncome = (TextView) rootView.findViewById(R.id.fragment_user_all_income);

        tvLatestMonthIncome = (TextView) rootView.findViewById(R.id.fragment_user_latest_month_income);

        tvAddupStudents = (TextView) rootView.findViewById(R.id.fragment_user_addup_students);

        tvAddupComments = (TextView) rootView.findViewById(R.id.fragment_user_addup_comments);

        iv_pic_one = (ImageView) rootView.findViewById(R.id.fragment_user_my_album_pic_one);
        iv_pic_two = (ImageView) rootView.findViewById(R.id.fragment_user_my_album_pic_two);
        iv_pic_three = (ImageView) rootView.findViewById(R.id.fragment_user_my_album_pic_three);
        iv_pic_four = (ImageView) rootView.findViewById(R.id.fragment_user_my_album_pic_four);

        // Same view id as iv_user_headimg, so both fields refer to one ImageView and the two
        // head-image paths in initInfo draw into the same view.
        ivHead = (ImageView) rootView.findViewById(R.id.fragment_user_headimg);
        tvProfile = (TextView) rootView.findViewById(R.id.fragment_user_profile);

        ibModifyProfile = (ImageButton) rootView.findViewById(R.id.fragment_user_write_profile);
        ibModifyProfile.setOnClickListener(listener);

        //认证通过后的界面
        name = (TextView) rootView.findViewById(R.id.fragment_user_area_name);
        sex = (ImageView) rootView.findViewById(R.id.fragment_user_area_gender);
        age = (TextView) rootView.findViewById(R.id.fragment_user_area_age);
        stuNum = (TextView) rootView.findViewById(R.id.fragment_user_area_teachnum);
        fenNum = (TextView) rootView.findViewById(R.id.fragment_user_area_fan);
        jiaoYear = (TextView) rootView.findViewById(R.id.fragment_user_area_years);
        price = (TextView) rootView.findViewById(R.id.user_fragment_price);

        bar = (RatingBar) rootView.findViewById(R.id.user_ratingBar);


        // displayImage needs an initialised loader, so it is initialised here with the default
        // configuration before initInfo or showImage can use it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration
                .createDefault(getActivity()));

        // Order matters: initData fills list before initPopupWindow hands it to the adapter, and
        // click() is wired only once myPopWindow exists.
        initData();

        initPopupWindow();

        click();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        getArguments();
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 点击状态图标 用户状态弹框
     */
    private void click() {
        // Toggles the popup under the state icon: a tap while it is showing dismisses it instead
        // of opening it again.
        ivLoginState.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (myPopWindow.isShowing()) {
                    myPopWindow.dismiss();
                } else {
                    myPopWindow.showAsDropDown(ivLoginState);
                }

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Row order here fixes the codes: offline at 0, online at 1, busy at 2, which onItemClick
        // turns into "0", "1" and "2".
        list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("img", R.drawable.state_offline);
        list.add(map1);
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("img", R.drawable.state_online);
        list.add(map2);

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("img", R.drawable.state_busy);
        list.add(map3);

    }

    // Multiplier for the popup height in initPopupWindow; initData builds exactly three rows.
    private int NUM_OF_VISIBLE_LIST_ROWS = 3; // 指定最多显示的行数

    /**
     * 初始化PopupWindow
     */
    @SuppressWarnings("deprecation")
    private void initPopupWindow() {
        // Inflated with no parent because the view becomes the content of a PopupWindow, not part
        // of the fragment's layout.
        View view = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_userfragment_popupwindow, null);

        listPop = (ListView) view
                .findViewById(R.id.userfragment_list_popupwindow);
        // Focusable so the popup can take focus and key events while shown.
        myPopWindow = new PopupWindow(view);
        myPopWindow.setFocusable(true);
        // SimpleAdapter binds each row map's "img" drawable id to the row's ImageView.
        adapter = new SimpleAdapter(getActivity(), list,
                R.layout.activity_userfragment_item_pupwindow,
                new String[]{"img"},
                new int[]{R.id.usefragment_img_popipwindow});
        listPop.setAdapter(adapter);
        listPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each branch updates the icon, the state code and the shared account, then closes
                // the popup; the database write and server call after the switch run on every tap.
                switch (position) {
                    case 0:
                        ivLoginState
                                .setImageResource(R.drawable.state_offline);
                        loginStatu = "0";
                        accountOfMainActivity.setLoginstate(loginStatu);
                        myPopWindow.dismiss();
                        break;
                    case 1:
                        ivLoginState
                                .setImageResource(R.drawable.state_online);
                        loginStatu = "1";
                        accountOfMainActivity.setLoginstate(loginStatu);
                        myPopWindow.dismiss();
                        break;
                    case 2:
                        ivLoginState.setImageResource(R.drawable.state_busy);
                        loginStatu = "2";
                        accountOfMainActivity.setLoginstate(loginStatu);
                        myPopWindow.dismiss();
                        break;
                }
                // 将信息持久化到数据库
                DatabaseHelper dbHelper = DatabaseHelper
                        .getInstance(getActivity());
                // Stores the changed account locally before telling the server, so a later
                // initInfo reads the new state from the database whatever the request's outcome.
                AccountDBTask
                        .insertOrUpdateAccount(dbHelper.getWritableDatabase(),
                                accountOfMainActivity);

                // 更改登录状态
                LoginHttpTask.UserEditOnlineStatusTask userEditOnlineStatusTask = new LoginHttpTask.UserEditOnlineStatusTask(
                        getActivity());
                // Sends the user id and the new code; choosing busy, for example, sends (uid,
                // "2").
                userEditOnlineStatusTask.execute(
                        accountOfMainActivity.getUid(),
                        loginStatu);
            }

        });

        // 设置弹出窗体的宽和高
        listPop.measure(0, 0);
        // measure(0, 0) measures with unspecified size, so the width is the list's natural width.
        myPopWindow.setWidth(listPop.getMeasuredWidth());
        // Height is the measured list height times three; a measured height of 48 px, for example,
        // gives a 144 px window.
        myPopWindow.setHeight(listPop.getMeasuredHeight()
                * NUM_OF_VISIBLE_LIST_ROWS);
        // The background is paired with outside-touchable mode below, which lets a touch outside
        // the window dismiss it.
        myPopWindow.setBackgroundDrawable(getActivity().getResources()
                .getDrawable(R.drawable.bg));
        // 设置外部可点击
        myPopWindow.setOutsideTouchable(true);
    }

    /**
     * 按钮点击事件
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent;
            // Dispatches on view id; each target screen gets the shared account, and the settings,
            // head-image and certification screens also get the "password" extra copied from the
            // activity intent.
            switch (view.getId()) {

                case R.id.fragment_user_imagebutton_messages:// 跳到消息界面
                    intent = new Intent(getActivity(),
                            MyInforListActivity.class);
                    intent.putExtra("account", accountOfMainActivity);
                    startActivity(intent);
                    break;
                case R.id.fragment_user_imagebutton_setting:// 跳到设置界面
                    intent = new Intent(getActivity(), SetActivity.class);
                    intent.putExtra("account", accountOfMainActivity);
                    // photoNums is the album count at tap time as a string, such as "3"; it
                    // reflects whatever imageUrls holds at that moment, and onStart resets that
                    // list to empty.
                    intent.putExtra("photoNums", String.valueOf(imageUrls.size()));
                    intent.putExtra("password", getActivity().getIntent().getStringExtra("password"));
                    startActivity(intent);
                    break;
                case R.id.fragment_user_headimg:// 更改个人信息
                    intent = new Intent(getActivity(), SetInfoActivity.class);
                    intent.putExtra("account", accountOfMainActivity);
                    intent.putExtra("password", getActivity().getIntent().getStringExtra("password"));
                    startActivity(intent);

                    break;
                case R.id.fragment_user_button_auth:// 申请老师（点）认证
                    intent = new Intent(getActivity(), UserAuthActivity.class);
                    intent.putExtra("account", accountOfMainActivity);
                    intent.putExtra("password", getActivity().getIntent().getStringExtra("password"));
                    startActivity(intent);

                    break;
                case R.id.linear_user_teach:
                    intent = new Intent(getActivity(), TeachingActivity.class);
                    intent.putExtra("account", accountOfMainActivity);
                    startActivity(intent);


                    break;
                case R.id.linear_user_appraise:
                    intent = new Intent(getActivity(), AppraiseActivity.class);
                    intent.putExtra("account", accountOfMainActivity);
                    startActivity(intent);


                    break;
                case R.id.fragment_user_my_album_pics:// 我的相册
                    intent = new Intent(getActivity(),
                            AlbumActivity.class);
                    intent.putExtra("account", accountOfMainActivity);
                    // Same count as the one passed to the settings screen.
                    intent.putExtra("photoNums", String.valueOf(imageUrls.size()));
                    startActivity(intent);

                    break;
                case R.id.fragment_user_write_profile:
                    // The dialog reports the saved text back through myListener, so tvProfile
                    // updates in place.
                    Dialog dialog = new MyDialog(getActivity(), R.style.MyDialog, myListener);
                    dialog.show();
                    break;
            }

        }
    };

    /**
     * 初始化信息
     */
    public void initInfo() {

        // 获取缓存中的信息

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
        // 从数据库中读取用户信息
        AccountBean accountOld = AccountDBTask.getAccount(
                dbHelper.getWritableDatabase(),
                accountOfMainActivity.getMobile());
        // Everything below is painted from the row stored under the account's mobile number; with
        // no such row nothing on the page changes, the album slots included.
        if (accountOld != null) {

            // 设置头像
            if (CommonUtil.isNotEmpty(accountOld.getHeadimage().trim())) {
                if (new File(accountOld.getHeadimage()).exists())
                    imageLoader.displayImage("file://"
                            + accountOld.getHeadimage(), iv_user_headimg);
            }

            // 显示手机号
            tv_fragment_name_unvalidated.setText((accountOld
                    .getMobile()));

            // 设置各种收益
            tvAllIncome.setText(CommonUtil.isNotEmpty(accountOld.getAllIncome()) ?
                    accountOld.getAllIncome() : "0.00");
            tvLatestMonthIncome.setText(CommonUtil.isNotEmpty(accountOld.getLatestMonthIncome()) ?
                    accountOld.getLatestMonthIncome() : "0.00");
            tvAddupStudents.setText(CommonUtil.isNotEmpty(accountOld.getAddupStudents()) ?
                    accountOld.getAddupStudents() : "0");
            tvAddupComments.setText(CommonUtil.isNotEmpty(accountOld.getAddupComments()) ?
                    accountOld.getAddupComments() : "0");

            // An empty introduction falls back to an HTML hint whose <br> tags become line breaks
            // through Html.fromHtml.
            tvProfile.setText(CommonUtil.isNotEmpty(accountOld.getUinfo()) ? accountOld.getUinfo() : Html.fromHtml("1.1  " +
                    "点击右侧的铅笔图标，修改您的个人简介...<br><br><br><br>"));

            /**
             * 用户状态
             */
            if ("0".equals(accountOld.getLoginstate())) {
                // Codes other than "0", "1" and "2" leave the icon as it was.
                ivLoginState.setImageResource(R.drawable.state_offline);
            } else if ("1".equals(accountOld.getLoginstate())) {
                ivLoginState.setImageResource(R.drawable.state_online);
            } else if ("2".equals(accountOld.getLoginstate())) {
                ivLoginState.setImageResource(R.drawable.state_busy);
            }

            /**
             * 老师（点）用户的认证状态
             */
            if ("2".equals(accountOld.getuRen())) {
                // Code "2" switches to the certified area; its texts come from
                // accountOfMainActivity rather than accountOld, and refreshContent sets that field
                // to the stored row when one exists.
                rlUnvalidatedArea.setVisibility(View.GONE);
                rlvalidatedArea.setVisibility(View.VISIBLE);
                price.setVisibility(View.VISIBLE);

                name.setText(CommonUtil.isNotEmpty(accountOfMainActivity.getNickName()) ? accountOfMainActivity.getNickName() : "未填写");
                // 性别显示
                if (accountOfMainActivity.getGender().equals("0")) {
                    sex.setImageResource(R.drawable.icon_male);
                } else if (accountOfMainActivity.getGender().equals("1")) {
                    sex.setImageResource(R.drawable.icon_female);
                }
                // An empty age shows "0岁"; the teaching and fan counts below are appended as they
                // are, and the price is always made visible in this branch.
                age.setText((CommonUtil.isNotEmpty(accountOfMainActivity.getAge()) ? accountOfMainActivity
                        .getAge() : "0") + "岁");
                stuNum.setText(accountOfMainActivity.getuTeachNum() + "人指导中"
                );
                fenNum.setText("粉丝数" + accountOfMainActivity.getuInNum());
                jiaoYear.setText(CommonUtil.isNotEmpty(accountOfMainActivity.getuJiaoNum()) ?
                        accountOfMainActivity.getuJiaoNum() + "年" : "0年");
                price.setText(accountOfMainActivity.getMyprice() + "元/月");
            } else if ("1".equals(accountOld.getuRen())) {
                // Code "1" disables the button as a pending request and "3" re-enables it for a
                // new application; other codes leave the button untouched.
                btnAuth.setText("请求认证中");
                btnAuth.setEnabled(false);
            } else if ("3".equals(accountOld.getuRen())) {
                btnAuth.setText("申请认证");
                btnAuth.setEnabled(true);
            }


            // 头像：本地没有缓存时下载，否则读取缓存
            if (CommonUtil.isNotEmpty(accountOld.getHeadimage())) {
                // The cache file name is the part after the last "/": "a/b/face.png", for example,
                // gives "face.png", looked up under CACHE_PATH + mobile + "/por/".
                String address = accountOld.getHeadimage();
                String[] strs = address.split("/");
                String fileName = strs[strs.length - 1];
                File f = new File(Constants.Enviroment.CACHE_PATH + accountOld.getMobile() + "/por/" + fileName);
                // A missing cache file starts a download that is given both the target file and
                // ivHead; an existing one is decoded directly into ivHead.
                if (!f.exists()) {
                    ImgUpLoadTask.ImgDownLoadTask downLoadTask = new ImgUpLoadTask.ImgDownLoadTask(getActivity(), f, ivHead);

                    downLoadTask.execute(address);
                } else {
                    Bitmap bm = BitmapUtil.tryGetBitmap(Constants.Enviroment.CACHE_PATH + accountOld.getMobile() + "/por/" + fileName, 100, 40 * 1000);
                    ivHead.setImageBitmap(bm);
                }
            } else {
                // With no stored head image, the default drawable is shown.
                ivHead.setImageResource(R.drawable.head);

            }
            // A non-empty uSumKing must parse as a float, since a non-numeric value throws
            // NumberFormatException; an empty one gives a rating of 0.
            bar.setRating(CommonUtil.isNotEmpty(accountOld.getuSumKing()) ?
                    Float.parseFloat(accountOld.getuSumKing()) : 0);

            // Album slots are refreshed last, from whatever imageUrls holds now.
            showImage();
        }
    }


    // Fills the four album slots in order from imageUrls: slots with a photo get the "IM_ImgSmall"
    // address and no padding, and the rest get the plus icon with 20 dp padding. With 2 entries,
    // for example, slots one and two load photos while three and four show plus icons; with more
    // than four entries only the first four are shown.
    private void showImage() {
        // A null list becomes an empty one, so the size checks below never see null.
        if (imageUrls == null || imageUrls.size() <= 0) {
            imageUrls = new ArrayList<>();
        }
        // 20 dp converted to pixels for this screen's density.
        int padding = CommonUtil.dip2px(getActivity(), 20);
        // Padding is reset first, so a slot that showed a plus icon earlier loses its inset once
        // it holds a photo.
        iv_pic_one.setPadding(0, 0, 0, 0);
        iv_pic_two.setPadding(0, 0, 0, 0);
        iv_pic_three.setPadding(0, 0, 0, 0);
        iv_pic_four.setPadding(0, 0, 0, 0);
        if (imageUrls.size() == 0) {
            iv_pic_one.setPadding(padding, padding, padding, padding);
            iv_pic_two.setPadding(padding, padding, padding, padding);
            iv_pic_three.setPadding(padding, padding, padding, padding);
            iv_pic_four.setPadding(padding, padding, padding, padding);
            iv_pic_one.setImageResource(R.drawable.icon_plus);
            iv_pic_two.setImageResource(R.drawable.icon_plus);
            iv_pic_three.setImageResource(R.drawable.icon_plus);
            iv_pic_four.setImageResource(R.drawable.icon_plus);
        } else if (imageUrls.size() == 1) {
            imageLoader.displayImage(imageUrls.get(0).get("IM_ImgSmall"), iv_pic_one);
            iv_pic_two.setPadding(padding, padding, padding, padding);
            iv_pic_three.setPadding(padding, padding, padding, padding);
            iv_pic_four.setPadding(padding, padding, padding, padding);
            iv_pic_two.setImageResource(R.drawable.icon_plus);
            iv_pic_three.setImageResource(R.drawable.icon_plus);
            iv_pic_four.setImageResource(R.drawable.icon_plus);

        } else if (imageUrls.size() == 2) {
            imageLoader.displayImage(imageUrls.get(0).get("IM_ImgSmall"), iv_pic_one);
            imageLoader.displayImage(imageUrls.get(1).get("IM_ImgSmall"), iv_pic_two);
            iv_pic_three.setPadding(padding, padding, padding, padding);
            iv_pic_four.setPadding(padding, padding, padding, padding);
            iv_pic_three.setImageResource(R.drawable.icon_plus);
            iv_pic_four.setImageResource(R.drawable.icon_plus);
        } else if (imageUrls.size() == 3) {
            imageLoader.displayImage(imageUrls.get(0).get("IM_ImgSmall"), iv_pic_one);
            imageLoader.displayImage(imageUrls.get(1).get("IM_ImgSmall"), iv_pic_two);
            imageLoader.displayImage(imageUrls.get(2).get("IM_ImgSmall"), iv_pic_three);
            iv_pic_four.setPadding(padding, padding, padding, padding);
            iv_pic_four.setImageResource(R.drawable.icon_plus);

        } else if (imageUrls.size() > 3) {
            imageLoader.displayImage(imageUrls.get(0).get("IM_ImgSmall"), iv_pic_one);
            imageLoader.displayImage(imageUrls.get(1).get("IM_ImgSmall"), iv_pic_two);
            imageLoader.displayImage(imageUrls.get(2).get("IM_ImgSmall"), iv_pic_three);
            imageLoader.displayImage(imageUrls.get(3).get("IM_ImgSmall"), iv_pic_four);
        }

    }

    @Override
    public void onResume() {
        // 获取最新的信息并显示
        super.onResume();
        // 获取最新的基本信息
        refreshContent();

        // 获取最新的消息信息
        UserHttpTask.PUB_JS_MESSAGE_ScanStatusTask messageStatusTask = new UserHttpTask.PUB_JS_MESSAGE_ScanStatusTask(this);
        // The task receives this fragment; hasNewMessage and noNewMessage below are the public
        // methods that show or hide the yellow dot.
        messageStatusTask.execute(accountOfMainActivity.getUid(), "2");
    }

    @Override
    public void onStart() {
        // A new list on each start, so entries from a previous start are dropped; the task gets
        // this fragment, the list and null, and runs with the uid, "-8" and an empty string.
        imageUrls = new ArrayList<>();
        UserHttpTask.PUB_JLPhoto_ListTask photoTask = new UserHttpTask.PUB_JLPhoto_ListTask(UserFragment.this, imageUrls, null);
        photoTask.execute(accountOfMainActivity.getUid(), "-8", "");
        super.onStart();
    }

    // Starts the server request for the latest user info, then reads the stored row; within this
    // method the read does not wait for that request.
    private void refreshContent() {
        // 1.从服务器获取最新的个人信息
        UserHttpTask.UserInfoTask refreshTask = new UserHttpTask.UserInfoTask(
                getActivity(), UserFragment.this);
        refreshTask.execute(accountOfMainActivity.getUid());

        // 2.刷新本地数据库中保存的个人信息
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
        AccountBean accountNew = AccountDBTask.getAccount(
                dbHelper.getReadableDatabase(),
                accountOfMainActivity.getMobile());
        // From here on the fragment uses the stored row, if there is one, instead of the account
        // it was started with.
        if (accountNew != null) {
            accountOfMainActivity = accountNew;
        }
        // The account is written into the activity intent only when the intent has no extras at
        // all, so an existing "account" extra is not replaced here.
        if (accountNew != null && getActivity().getIntent().getExtras() == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("account", accountNew);
            getActivity().getIntent().putExtras(bundle);
        }

    }

    // Shows the yellow dot for unread messages, while noNewMessage hides it; both use ivDot, which
    // is bound in onCreateView.
    public void hasNewMessage() {
        ivDot.setVisibility(View.VISIBLE);
    }

    public void noNewMessage() {
        ivDot.setVisibility(View.GONE);
    }

    // Inner dialog for editing the self-introduction; as an inner class it reads
    // accountOfMainActivity to prefill the text box.
    class MyDialog extends Dialog {

        Context context;
        MyListener listener;
        EditText etProfile;

        public MyDialog(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * This constructor sets the listener that the submit button calls.
         */
        public MyDialog(Context context, int theme, MyListener listener) {
            super(context, theme);
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_user_dialog_modify_profile);
            Button btnModify = (Button) findViewById(R.id.dialog_submit);
            etProfile = (EditText) findViewById(R.id.dialog_edittext);
            etProfile.setText(accountOfMainActivity.getUinfo());
            btnModify.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three newlines are appended, in place of those the stored text already ends
                    // with, before the text is both sent to the server and shown.
                    String profileString = etProfile.getText().toString().replaceAll("\n+$", "") + "\n\n\n";
                    // The server call takes the uid, the text and an empty third argument; the
                    // page is updated through the listener right away rather than after a
                    // response.
                    UserHttpTask.UserEditSelfIntroTask task = new UserHttpTask.UserEditSelfIntroTask(
                            getActivity());
                    task.execute(accountOfMainActivity.getUid(), profileString, "");
                    listener.refreshActivity(profileString);
                    dismiss();
                }
            });
        }
    }

    // Callback from MyDialog back to the fragment, carrying the submitted text.
    interface MyListener {
        public void refreshActivity(String profile);
    }

    // Puts the submitted text into tvProfile.
    private MyListener myListener = new MyListener() {
        @Override
        public void refreshActivity(String profile) {
            tvProfile.setText(profile);
        }
    };
}
