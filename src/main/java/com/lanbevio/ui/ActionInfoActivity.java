/*
 * Plays one exercise demonstration video, correct or wrong form, in a SurfaceView and shows the
 * exercise's details, all taken from string extras of the launching intent. The tag extra picks
 * the video: "right" streams S_VIDEOURL, any other value streams S_ERRORVIDEOURL, and a player is
 * made only when S_VIDEOURL is non-empty. The player follows the surface: surfaceCreated builds it
 * and sets the source, surfaceChanged attaches the display and prepares it, and surfaceDestroyed
 * releases it. Switching demonstrations opens a fresh instance of this screen with the same extras
 * and the opposite tag, then finishes this one.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbevio.R;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.CommonUtil;

public class ActionInfoActivity extends Activity {

	private ImageButton ibBack;
	private SurfaceView svVideo;
	private SurfaceHolder holder;
	private MediaPlayer player;

	private TextView tvTitle;
	private TextView tvRightOrWrong;
	// 目标酸痛肌肉
	private TextView tvAcidPart;
	// 身体路径
	private TextView tvHoldPart;
	// 专注点
	private TextView tvStress;
	// 错误酸痛肌肉
	private TextView tvWrongPart;
	private TextView tvChange;
	// 训练部位
	private TextView tvTrain;
	private TextView tvHold;
	/**
	 * Either "right" or "wrong" from the intent; if the extra is missing it stays null, and then
	 * surfaceCreated plays the wrong-form video and the switch label does nothing.
	 */
	private String tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_action_info);
		ActivityUtil.activities.add(this);

		tag = getIntent().getStringExtra("tag");

		initView();

		setListeners();

		// Runs after initView because it needs svVideo; the player itself is only built once the
		// surface callback fires.
		initVideo();
	}

	private void initVideo() {
		holder = svVideo.getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// no player is created when the action has no video
				if (player == null) {
					return;
				}
				// Rewind before stop and release, then clear the field so later surface callbacks
				// skip the dead player. A player still preparing can be neither rewound nor stopped.
				if (player.isPlaying()) {
					player.seekTo(0);
					player.stop();
				}
				player.release();
				player = null;
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (CommonUtil.isNotEmpty(getIntent().getStringExtra("S_VIDEOURL"))) {
					try {
						player = new MediaPlayer();
						if ("right".equals(tag)) {
							player.setDataSource("http://video.example" + getIntent().getStringExtra("S_VIDEOURL"));
							// The label always offers the demonstration that is not playing.
							tvRightOrWrong.setText("观看错误示范");
						} else {
							player.setDataSource("http://video.example" + getIntent().getStringExtra("S_ERRORVIDEOURL"));
							tvRightOrWrong.setText("观看正确示范");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				if (player == null) {
					return;
				}
				// The network stream is prepared off this thread, and playback starts once it is ready.
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDisplay(holder);
				// Registered before prepareAsync so the listener is in place when preparation
				// finishes.
				player.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				try {
					player.prepareAsync();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Loops playback: on completion it rewinds to the start and plays again, until the
				// surface goes away.
				player.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.seekTo(0);
						mp.start();
					}
				});
			}
		});
	}

	private void setListeners() {
		ibBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvRightOrWrong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In "right" mode the switch opens a new screen only when a wrong-form URL exists;
				// otherwise just the label and tag change and the same video keeps playing.
				if ("right".equals(tag)) {
					tvRightOrWrong.setText("观看正确示范");
					if (CommonUtil.isNotEmpty(getIntent().getStringExtra("S_ERRORVIDEOURL"))) {
						Toast.makeText(ActionInfoActivity.this, "正在加载中，请稍后", Toast.LENGTH_LONG).show();
						// All twelve extras are copied so the new instance shows the same
						// exercise, and only tag differs; an extra added elsewhere must also be
						// copied here in both branches.
						Intent intent = new Intent(ActionInfoActivity.this, ActionInfoActivity.class);
						intent.putExtra("S_NAME", getIntent().getStringExtra("S_NAME"));
						intent.putExtra("S_ACIDPART", getIntent().getStringExtra("S_ACIDPART"));
						intent.putExtra("S_HOLDPART", getIntent().getStringExtra("S_HOLDPART"));
						intent.putExtra("S_STRESS", getIntent().getStringExtra("S_STRESS"));
						intent.putExtra("S_WRONGPART", getIntent().getStringExtra("S_WRONGPART"));
						intent.putExtra("S_VIDEOURL", getIntent().getStringExtra("S_VIDEOURL"));
						intent.putExtra("S_ERRORVIDEOURL", getIntent().getStringExtra("S_ERRORVIDEOURL"));
						intent.putExtra("S_CHANGESIDE", getIntent().getStringExtra("S_CHANGESIDE"));
						intent.putExtra("S_SCREENTYPE", getIntent().getStringExtra("S_SCREENTYPE"));
						intent.putExtra("S_EXISTERRORVIDEO", getIntent().getStringExtra("S_EXISTERRORVIDEO"));
						intent.putExtra("S_TRAINPART", getIntent().getStringExtra("S_TRAINPART"));
						intent.putExtra("S_HOLDTYPE", getIntent().getStringExtra("S_HOLDTYPE"));
						intent.putExtra("tag", "wrong");
						startActivity(intent);
						// Finishing keeps a single demonstration screen on the back stack instead
						// of one per switch.
						finish();
					}
					tag = "wrong";
				} else if ("wrong".equals(tag)) {
					tvRightOrWrong.setText("观看错误示范");
					// Mirrors the branch above with the correct-form URL; here tag is left
					// unchanged when no screen opens.
					if (CommonUtil.isNotEmpty(getIntent().getStringExtra("S_VIDEOURL"))) {
						Toast.makeText(ActionInfoActivity.this, "正在加载中，请稍后", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(ActionInfoActivity.this, ActionInfoActivity.class);
						intent.putExtra("S_NAME", getIntent().getStringExtra("S_NAME"));
						intent.putExtra("S_ACIDPART", getIntent().getStringExtra("S_ACIDPART"));
						intent.putExtra("S_HOLDPART", getIntent().getStringExtra("S_HOLDPART"));
						intent.putExtra("S_STRESS", getIntent().getStringExtra("S_STRESS"));
						intent.putExtra("S_WRONGPART", getIntent().getStringExtra("S_WRONGPART"));
						intent.putExtra("S_VIDEOURL", getIntent().getStringExtra("S_VIDEOURL"));
						intent.putExtra("S_ERRORVIDEOURL", getIntent().getStringExtra("S_ERRORVIDEOURL"));
						intent.putExtra("S_CHANGESIDE", getIntent().getStringExtra("S_CHANGESIDE"));
						intent.putExtra("S_SCREENTYPE", getIntent().getStringExtra("S_SCREENTYPE"));
						intent.putExtra("S_EXISTERRORVIDEO", getIntent().getStringExtra("S_EXISTERRORVIDEO"));
						intent.putExtra("S_TRAINPART", getIntent().getStringExtra("S_TRAINPART"));
						intent.putExtra("S_HOLDTYPE", getIntent().getStringExtra("S_HOLDTYPE"));
						intent.putExtra("tag", "right");
						startActivity(intent);
						finish();
					}
				}
			}
		});
	}

	/**
	 * Binds every view and fills the text fields from the intent extras.
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.action_info_title);
		ibBack = (ImageButton) findViewById(R.id.action_info_back);
		svVideo = (SurfaceView) findViewById(R.id.action_view);
		tvRightOrWrong = (TextView) findViewById(R.id.action_info_true_or_false);
		tvAcidPart = (TextView) findViewById(R.id.mubiao_suantong);
		tvHoldPart = (TextView) findViewById(R.id.body_path);
		tvStress = (TextView) findViewById(R.id.zhongdian);
		tvWrongPart = (TextView) findViewById(R.id.wrong_suantong);
		tvChange = (TextView) findViewById(R.id.change_side);
		tvTrain = (TextView) findViewById(R.id.xunlian_suantong);
		tvHold = (TextView) findViewById(R.id.hold_type);

		tvTitle.setText(getIntent().getStringExtra("S_NAME"));
		// Default label; surfaceCreated overwrites it from tag once a player is built.
		tvRightOrWrong.setText("观看错误示范");
		tvRightOrWrong.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvAcidPart.setText(getIntent().getStringExtra("S_ACIDPART"));
		tvHoldPart.setText(getIntent().getStringExtra("S_HOLDPART"));
		tvStress.setText(getIntent().getStringExtra("S_STRESS"));
		tvWrongPart.setText(getIntent().getStringExtra("S_WRONGPART"));

		// The change-side hint shows only for a non-empty value other than "0": "1" shows it,
		// while null, "" or "0" hide it.
		if (CommonUtil.isNotEmpty(getIntent().getStringExtra("S_CHANGESIDE"))&&!"0".equals(getIntent().getStringExtra("S_CHANGESIDE"))) {
			tvChange.setVisibility(View.VISIBLE);
		} else {
			tvChange.setVisibility(View.GONE);
		}

		System.out.println(""+getIntent().getStringExtra("S_EXISTERRORVIDEO").equals("0") +"----------------S_SCREENTYPE");
		// Every caller must supply S_EXISTERRORVIDEO, because equals is called on the extra
		// itself; "0" hides the switch label.
		if (getIntent().getStringExtra("S_EXISTERRORVIDEO").equals("0")) {
			tvRightOrWrong.setVisibility(View.GONE);
		}

		System.out.println(""+getIntent().getStringExtra("S_SCREENTYPE")+"----------------S_SCREENTYPE");
		// Screen type "1" gives the surface a fixed 540 by 960 pixel size, centered horizontally;
		// any other value keeps the layout's size.
		if ("1".equals(getIntent().getStringExtra("S_SCREENTYPE"))) {
			LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(540, 960);
			ly.gravity = Gravity.CENTER_HORIZONTAL;
			svVideo.setLayoutParams(ly);
		}
		
		// Hold type "0" picks the first heading text; any other value, including a missing extra,
		// picks the second.
		if ("0".equals(getIntent().getStringExtra("S_HOLDTYPE"))) {
			tvHold.setText("【保持部位】");
		} else {
			tvHold.setText("【身体位置】");
		}
		
		// A missing or empty train part is shown as an empty string.
		tvTrain.setText(CommonUtil.isNotEmpty(getIntent().getStringExtra(
				"S_TRAINPART")) ? getIntent().getStringExtra("S_TRAINPART")
				: "");
	}

	@Override
	protected void onDestroy() {
		// Only unregisters from the shared list; the player is released by surfaceDestroyed.
		super.onDestroy();
		ActivityUtil.activities.remove(this);
	}

}
