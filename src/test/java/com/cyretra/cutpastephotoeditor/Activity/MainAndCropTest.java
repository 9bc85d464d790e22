/*
 * Checks the path from the launcher through the gallery pick and the crop screen to the eraser. A
 * PNG is served through the shadowed content resolver for a picked URI, a square is traced on the
 * overlay, and the tests check which pixels the eraser's source bitmap keeps. openEraser is shared
 * with EraserActivityTest.
 */
package com.cyretra.cutpastephotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyretra.cutpastephotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainAndCropTest
{
	static final int PHOTO_COLOR = 0xFF2060C0;

	@Test
	public void theLauncherOpensAndAPickedPhotoGoesToTheCropScreen()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cyretra.cutpastephotoeditor");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ShadowActivity shadow = shadowOf(main);
		// One green pixel on a plain 30 by 20 PNG shows that the decoded bitmap's size and pixels
		// came through the content resolver.
		Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO_COLOR);
		photo.setPixel(3, 4, Color.GREEN);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

		main.findViewById(R.id.btn_Gallery).performClick();
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals("image/*", pick.getType());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(30, MainActivity.selectedBitmap.getWidth());
		assertEquals(20, MainActivity.selectedBitmap.getHeight());
		assertEquals(Color.GREEN, MainActivity.selectedBitmap.getPixel(3, 4));
		assertEquals(PHOTO_COLOR, MainActivity.selectedBitmap.getPixel(4, 4));
		assertEquals(CropImageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// After clearing, the pick intent is the only started activity, so a cancelled result
		// starts no crop screen.
		shadow.clearNextStartedActivities();
		main.findViewById(R.id.btn_Gallery).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivity().getAction());
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void cutKeepsTheInsideOrTheOutsideOfTheTrace()
	{
		for (boolean inside : new boolean[] { true, false })
		{
			CropImageActivity crop = openCrop();
			// The overlay is the photo's sibling at index 1; each new crop screen builds a new
			// overlay, whose constructor empties the static trace, so each pass of the loop cuts
			// on its own.
			View overlay = ((ViewGroup) crop.findViewById(R.id.iv_Photo).getParent()).getChildAt(1);
			int cx = overlay.getWidth() / 2, cy = overlay.getHeight() / 2;
			// the trace is left open, as a finger rarely ends where it began
			float[][] square = { { cx - 40, cy - 40 }, { cx + 40, cy - 40 }, { cx + 40, cy + 40 }, { cx - 40, cy + 40 } };
			for (int i = 0; i < square.length; i++)
			{
				int action = i == 0 ? MotionEvent.ACTION_DOWN : i == square.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				overlay.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, square[i][0], square[i][1], 0));
			}
			Bitmap cut = openEraser(crop, inside ? R.id.btn_Inside : R.id.btn_Outside).sourceBitmap;

			// Inside keeps the pixels within the square and clears the rest, and Outside does the
			// reverse; (cx + 30, cy − 30) lies 10 px in from a corner, and (cx + 10, cy + 60) lies
			// 20 px below the bottom edge.
			assertEquals(inside ? PHOTO_COLOR : Color.TRANSPARENT, cut.getPixel(cx, cy));
			assertEquals(inside ? PHOTO_COLOR : Color.TRANSPARENT, cut.getPixel(cx + 30, cy - 30));
			assertEquals(inside ? Color.TRANSPARENT : PHOTO_COLOR, cut.getPixel(cx - 70, cy));
			assertEquals(inside ? Color.TRANSPARENT : PHOTO_COLOR, cut.getPixel(cx + 10, cy + 60));
			// between the top-left corner and the trace
			assertEquals(inside ? Color.TRANSPARENT : PHOTO_COLOR, cut.getPixel((cx - 40) / 2, cy / 2));
		}
	}

	@Test
	public void withNothingTracedTheEraserGetsThePhotoUnmodified()
	{
		// With no trace, croppedBitmap stays null and the eraser takes the selected photo object
		// itself.
		CropImageActivity crop = openCrop();
		EraserActivity eraser = openEraser(crop, R.id.btn_Outside);
		assertNull(CropImageActivity.croppedBitmap);
		assertSame(MainActivity.selectedBitmap, eraser.sourceBitmap);
	}

	private CropImageActivity openCrop()
	{
		// Gives every crop screen a fresh single-colour 320 by 320 photo.
		MainActivity.selectedBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		MainActivity.selectedBitmap.eraseColor(PHOTO_COLOR);
		return Robolectric.buildActivity(CropImageActivity.class).setup().get();
	}

	/**
	 * Clicks Inside or Outside, checks that the eraser was started and builds it from that same
	 * intent.
	 */
	static EraserActivity openEraser(CropImageActivity crop, int button)
	{
		crop.findViewById(button).performClick();
		Intent next = shadowOf(crop).getNextStartedActivity();
		assertEquals(EraserActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(EraserActivity.class, next).setup().get();
	}
}
