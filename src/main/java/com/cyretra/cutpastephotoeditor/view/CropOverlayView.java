package com.cyretra.cutpastephotoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Laid over the photo on the crop screen: the finger traces the cut line, which shows as it is
 * drawn. Its points are kept in the coordinates of the photo as shown under this view.
 */
public class CropOverlayView extends View 
{
	public static ArrayList<PointF> pathPoints = new ArrayList<PointF>();

	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path linePath = new Path();

	public CropOverlayView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(5F);
		linePaint.setColor(Color.YELLOW);
		// A new crop screen starts with nothing traced.
		pathPoints = new ArrayList<PointF>();
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		canvas.drawPath(linePath, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) 
		{
		case MotionEvent.ACTION_DOWN:
			// a new trace starts a new list
			pathPoints = new ArrayList<PointF>();
			linePath.reset();
			linePath.moveTo(x, y);
			break;

		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			linePath.lineTo(x, y);
			break;

		default:
			return true;
		}
		pathPoints.add(new PointF(x, y));
		invalidate();
		return true;
	}
}
