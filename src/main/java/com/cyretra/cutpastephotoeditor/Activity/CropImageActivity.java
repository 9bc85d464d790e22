package com.cyretra.cutpastephotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyretra.cutpastephotoeditor.R;
import com.cyretra.cutpastephotoeditor.view.CropOverlayView;

/**
 * This screen shows the chosen photo under a CropOverlayView, where the user traces the cut, and
 * opens the eraser keeping the inside or the outside of the traced shape.
 */
public class CropImageActivity extends AppCompatActivity 
{
	public static boolean eraserRequested;
	public static boolean cropFlag;
	public static Bitmap croppedBitmap;
	public static int maxWidth, maxHeight;

	private ImageView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);

		photoView = findViewById(R.id.iv_Photo);
		photoView.setImageBitmap(MainActivity.selectedBitmap);
	}

	public void click(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_Inside:
			cropFlag = true;
			break;

		case R.id.btn_Outside:
			cropFlag = false;
			break;

		default:
			return;
		}

		if (CropOverlayView.pathPoints.isEmpty())
			croppedBitmap = null;
		else 
		{
			// The photo is taken exactly as shown under the overlay, so the traced points fall on
			// the pixels they were drawn over.
			maxWidth = photoView.getWidth();
			maxHeight = photoView.getHeight();
			croppedBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
			photoView.draw(new Canvas(croppedBitmap));
		}
		eraserRequested = true;
		startActivity(new Intent(CropImageActivity.this, EraserActivity.class));
	}
}
