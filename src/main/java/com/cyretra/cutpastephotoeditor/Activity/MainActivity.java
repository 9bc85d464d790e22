/*
 * Lets the user pick a photo from the gallery and then opens the crop screen with it. click sends
 * an ACTION_PICK for images, and onActivityResult decodes the returned content into the static
 * selectedBitmap before starting CropImageActivity, which reads that field when it is created.
 */
package com.cyretra.cutpastephotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyretra.cutpastephotoeditor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: the user picks a photo from the gallery, and the crop screen opens with it.
 */
public class MainActivity extends AppCompatActivity 
{
	/**
	 * Request code that onActivityResult checks, so only the result of this pick is handled.
	 */
	static final int PICK_IMAGE = 1;
	/**
	 * Static hand-off read by the crop screen; it holds the last decoded photo until another pick
	 * replaces it.
	 */
	public static Bitmap selectedBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	public void click(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_Gallery:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves this screen as it was.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null)
		{
			// openInputStream throws FileNotFoundException, an IOException, for an item it cannot
			// open, so that case shows the toast and the crop screen is not started; the stream is
			// closed either way.
			try (InputStream in = getContentResolver().openInputStream(data.getData()))
			{
				selectedBitmap = BitmapFactory.decodeStream(in);
				startActivity(new Intent(MainActivity.this, CropImageActivity.class));
			}
			catch (IOException e)
			{
				Toast.makeText(getApplicationContext(), "The photo can not be read", Toast.LENGTH_LONG).show();
			}
		}
	}
}
