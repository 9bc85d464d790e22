/*
 * Opens the eraser the way the app does, with a 300 by 300 photo passed through the crop screen
 * with nothing traced. The tests then send synthetic one- and two-finger events and check the mask
 * pixels, image matrix, brush paint, toasts, started screens and tool colours. The expected pixels
 * only work out if bitmap and view coordinates start out equal.
 */
package com.cyretra.cutpastephotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.cyretra.cutpastephotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest
{
	EraserActivity eraser;
	EraserActivity.EraserView view;
	Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);

	@Before
	public void openTheEraserAsTheAppDoes()
	{
		// Each pixel's colour comes from its position, so a pixel that was cleared or moved no
		// longer matches the photo; x wraps past 255, but every checked pixel lies below that.
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 300; y++)
				photo.setPixel(x, y, Color.rgb(x % 256, y % 256, 90));
		MainActivity.selectedBitmap = photo;
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class).setup().get();
		eraser = MainAndCropTest.openEraser(crop, R.id.btn_Inside);
		view = eraser.eraserView;
	}

	/**
	 * A stroke along y = 200 from x = 60 to 120 clears (80, 60), 140 px above the finger, and
	 * leaves the pixels at y = 200 and y = 100 as they are in the photo.
	 */
	@Test
	public void oneFingerClearsTheMaskOffsetAboveTheFinger()
	{
		stroke(60, 120, 200);
		assertEquals(Color.TRANSPARENT, view.maskBitmap.getPixel(80, 60));
		assertEquals(photo.getPixel(80, 200), view.maskBitmap.getPixel(80, 200));
		assertEquals(photo.getPixel(80, 100), view.maskBitmap.getPixel(80, 100));
	}

	/**
	 * The first finger keeps moving to x = 160 after a second one lands. After undo and then redo,
	 * x = 135 on the cleared line y = 60 must be transparent.
	 */
	@Test
	public void aSecondFingerEndsTheStrokeAndTheRestGoesOnFromItsEnd()
	{
		touch(MotionEvent.ACTION_DOWN, 60, 200);
		touch(MotionEvent.ACTION_MOVE, 120, 200);
		touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, 200, 200, 250);
		touch2(MotionEvent.ACTION_MOVE, 160, 200, 200, 250);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		touch2(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 200, 200, 250);
		touch(MotionEvent.ACTION_UP, 160, 200);
		click(R.id.ll_Undo);
		click(R.id.ll_Redo);
		assertEquals(Color.TRANSPARENT, view.maskBitmap.getPixel(135, 60));
		assertEquals(photo.getPixel(20, 10), view.maskBitmap.getPixel(20, 10));
	}

	/**
	 * Progress 8 gives a width of 40 and progress 30 a width of 30, with the radius half the width
	 * each time; offset progress 25 moves the brush 50 px up, so a stroke at y = 150 clears y =
	 * 100.
	 */
	@Test
	public void theBarsSetTheBrushSizeAboveTenAndTheOffsetTwiceTheProgress()
	{
		SeekBar size = (SeekBar) eraser.findViewById(R.id.seekEraseSize);
		size.setProgress(8);
		assertEquals(40F, view.erasePaint.getStrokeWidth(), 0F);
		assertEquals(20F, view.eraseRadius, 0F);
		size.setProgress(30);
		assertEquals(30F, view.erasePaint.getStrokeWidth(), 0F);
		assertEquals(15F, view.eraseRadius, 0F);

		((SeekBar) eraser.findViewById(R.id.seekOffset)).setProgress(25);
		stroke(60, 120, 150);
		assertEquals(Color.TRANSPARENT, view.maskBitmap.getPixel(80, 100));
		assertEquals(photo.getPixel(80, 60), view.maskBitmap.getPixel(80, 60));
	}

	/**
	 * A new stroke after an undo (at y = 230, clearing y = 90) drops the redo history, so redo
	 * only toasts and the undone line at y = 60 stays restored.
	 */
	@Test
	public void undoAndRedoStrokesAndSayWhenThereIsNothing()
	{
		click(R.id.ll_Undo);
		assertEquals("U can not undo", ShadowToast.getTextOfLatestToast());
		stroke(60, 120, 200);
		click(R.id.ll_Undo);
		assertEquals(photo.getPixel(80, 60), view.maskBitmap.getPixel(80, 60));
		click(R.id.ll_Redo);
		assertEquals(Color.TRANSPARENT, view.maskBitmap.getPixel(80, 60));
		click(R.id.ll_Redo);
		assertEquals("U can not redo", ShadowToast.getTextOfLatestToast());

		click(R.id.ll_Undo);
		// Clears the earlier redo toast, so the check below can only see one raised by the last
		// redo.
		ShadowToast.reset();
		stroke(60, 120, 230);
		click(R.id.ll_Redo);
		assertEquals("U can not redo", ShadowToast.getTextOfLatestToast());
		assertEquals(photo.getPixel(80, 60), view.maskBitmap.getPixel(80, 60));
	}

	/**
	 * After reset, the same stroke puts back the photo's pixels both on the line and 5 px off it.
	 */
	@Test
	public void afterResetTheBrushPaintsTheOriginalPixelsBack()
	{
		stroke(60, 120, 200);
		click(R.id.ll_Reset);
		stroke(60, 120, 200);
		assertEquals(photo.getPixel(80, 60), view.maskBitmap.getPixel(80, 60));
		assertEquals(photo.getPixel(90, 65), view.maskBitmap.getPixel(90, 65));
	}

	/**
	 * The pinch doubles the scale about (150, 100), so bitmap (100, 100) maps to 150 + 2·(100 −
	 * 150) = 50; the lone finger's later move leaves that mapping as it is. The turn then takes
	 * bitmap (120, 110), first shown at (90, 120), to (160, 70), which the stroke at y = 210
	 * clears through the 140 px offset.
	 */
	@Test
	public void zoomPinchesAndTurnsAndLaterStrokesLandOnTheMovedImage()
	{
		click(R.id.ll_Zoom);
		// fingers from 100 to 200 px apart about (150, 100): twice the size
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		touch2(MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		touch2(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100);
		touch(MotionEvent.ACTION_MOVE, 80, 180);
		touch(MotionEvent.ACTION_UP, 80, 180);
		assertMaps(100, 100, 50, 100);

		// a quarter turn about the view's centre (150, 130), the first finger lifted first
		touch(MotionEvent.ACTION_DOWN, 100, 130);
		touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 130, 200, 130);
		touch2(MotionEvent.ACTION_MOVE, 150, 80, 150, 180);
		// Without pointer index bits, the lift applies to pointer index 0, the first finger.
		touch2(MotionEvent.ACTION_POINTER_UP, 150, 80, 150, 180);
		touch(MotionEvent.ACTION_MOVE, 20, 20);
		touch(MotionEvent.ACTION_UP, 20, 20);
		assertMaps(120, 110, 160, 70);

		click(R.id.ll_Erase);
		stroke(140, 200, 70 + 140);
		assertEquals(Color.TRANSPARENT, view.maskBitmap.getPixel(120, 110));
		assertEquals(photo.getPixel(160, 70), view.maskBitmap.getPixel(160, 70));
	}

	/**
	 * The editor must show the very bitmap held in EraserActivity.erasedBitmap, including the
	 * stroke's cleared pixel.
	 */
	@Test
	public void doneShowsTheErasedImageInTheEditorAndBackReturnsToTheMainScreen()
	{
		stroke(60, 120, 200);
		click(R.id.iv_Done);
		Intent editor = shadowOf(eraser).getNextStartedActivity();
		assertEquals(ImageEditingActivity.class.getName(), editor.getComponent().getClassName());
		assertTrue(eraser.isFinishing());
		ImageView shown = (ImageView) Robolectric.buildActivity(ImageEditingActivity.class, editor).setup().get().findViewById(R.id.iv_Edit);
		Bitmap erased = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		assertSame(EraserActivity.erasedBitmap, erased);
		assertEquals(Color.TRANSPARENT, erased.getPixel(80, 60));
		assertEquals(photo.getPixel(80, 200), erased.getPixel(80, 200));

		click(R.id.iv_Back);
		assertEquals(MainActivity.class.getName(), shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Undo, Redo and Reset also count as the chosen tool once clicked.
	 */
	@Test
	public void theChosenToolShowsColorliteAndTheOthersColorPrimary()
	{
		int[] tools = { R.id.ll_Undo, R.id.ll_Redo, R.id.ll_Zoom, R.id.ll_Erase, R.id.ll_Reset };
		int lite = eraser.getResources().getColor(R.color.colorlite), primary = eraser.getResources().getColor(R.color.colorPrimary);
		int[] chosen = { R.id.ll_Erase, R.id.ll_Undo, R.id.ll_Redo, R.id.ll_Zoom, R.id.ll_Reset, R.id.ll_Erase };
		for (int i = 0; i < chosen.length; i++)
		{
			// the screen opens with Erase chosen
			if (i > 0)
				click(chosen[i]);
			for (int tool : tools)
				assertEquals(tool == chosen[i] ? lite : primary, ((ColorDrawable) eraser.findViewById(tool).getBackground()).getColor());
		}
	}

	/**
	 * The view is drawn once before the lift, and the tests read the mask only after that frame.
	 */
	private void stroke(float fromX, float toX, float y)
	{
		touch(MotionEvent.ACTION_DOWN, fromX, y);
		touch(MotionEvent.ACTION_MOVE, toX, y);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		touch(MotionEvent.ACTION_UP, toX, y);
	}

	private void click(int id)
	{
		eraser.findViewById(id).performClick();
	}

	private void assertMaps(float bitmapX, float bitmapY, float viewX, float viewY)
	{
		float[] point = { bitmapX, bitmapY };
		view.imageMatrix.mapPoints(point);
		assertEquals(viewX, point[0], 0.01F);
		assertEquals(viewY, point[1], 0.01F);
	}

	/**
	 * Pointer ids are 0 and 1; index bits in action pick the finger that goes down or up, and the
	 * precisions are 1.
	 */
	private void touch2(int action, float x0, float y0, float x1, float y1)
	{
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		fingers[1].id = 1;
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private void touch(int action, float x, float y)
	{
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
