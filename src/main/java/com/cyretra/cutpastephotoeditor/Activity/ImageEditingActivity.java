package com.cyretra.cutpastephotoeditor.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyretra.cutpastephotoeditor.R;

/**
 * The editor screen: it shows the image handed on by the eraser.
 */
public class ImageEditingActivity extends AppCompatActivity 
{
	private ImageView editImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_editing);

		editImageView = findViewById(R.id.iv_Edit);
		editImageView.setImageBitmap(EraserActivity.erasedBitmap);
	}
}
