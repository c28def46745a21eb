/*
 * Shows a single example image layout whose button closes the screen by finishing the activity.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.lanbevio.R;

/*
 * 这个类只是放了一张示例图片，点击按钮返回
 * 
 */
public class ImageExampleActivity extends Activity {
	private ImageButton imgBtn_imgExample;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_example);
		imgBtn_imgExample = (ImageButton) findViewById(R.id.imgBtn_imgExample);
		imgBtn_imgExample
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}
}
