/*
 * Lets the user erase parts of a picture with a finger and passes the edited bitmap on. On
 * creation the activity builds a source bitmap, either the picture chosen earlier or a crop cut
 * along traced points. It then adds a custom view that copies that bitmap into a mask bitmap. In
 * erase mode, touches become paths drawn into the mask through the inverse of the display matrix,
 * and each finished path is kept as a stroke so undo and redo can rebuild the mask from the
 * untouched source. In zoom mode the same touches pan, scale and rotate only the display matrix,
 * and Done publishes the mask in a static field before opening the editor.
 */
package com.cyretra.cutpastephotoeditor.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyretra.cutpastephotoeditor.R;
import com.cyretra.cutpastephotoeditor.help.ConnectionChecker;
import com.cyretra.cutpastephotoeditor.view.CropOverlayView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class EraserActivity extends AppCompatActivity 
{
	EraserView eraserView;
	Bitmap sourceBitmap;
	/**
	 * Set to the view's mask bitmap itself when Done is pressed; being static, it stays reachable
	 * after this activity finishes.
	 */
	public static Bitmap erasedBitmap;
	/**
	 * Strokes applied to the mask, oldest first; redraw() replays them in this order over the
	 * source, so order matters where erase and restore strokes overlap.
	 */
	ArrayList<EraserView.Stroke> strokes = new ArrayList<EraserView.Stroke>();
	/**
	 * Redo stack: undo() pushes onto it and redo() pops the last entry back; starting a new stroke
	 * or setting a new bitmap empties it.
	 */
	ArrayList<EraserView.Stroke> undoneStrokes = new ArrayList<EraserView.Stroke>();

	private InterstitialAd interstitialAd;
	SharedPreferences prefs;
	ConnectionChecker adHelper;
	private ImageView overlayView;
	
	RelativeLayout optionsLayout;
	
    private LinearLayout undoButton, redoButton, zoomButton, eraseButton, resetButton;	
	
	private SeekBar offsetSeekBar, eraseSizeSeekBar;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_eraser);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		interstitialAd.loadAd(new AdRequest.Builder().build());	
	
		prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
		adHelper = new ConnectionChecker(this);
		adHelper.isConnected();
				
		prefs.getInt("displayad", 2);
	   	prefs.getInt("whichAdFirst", 2);
	   	
		LinearLayout adViewLayout = findViewById(R.id.adView);
	  	LinearLayout bannerADHolder = findViewById(R.id.banner_container);
	   	overlayView = findViewById(R.id.Image_overlayadview);
	   	// An empty listener still makes the overlay clickable, so taps on it are consumed rather
	   	// than reaching the views below.
	   	overlayView.setOnClickListener(new View.OnClickListener() 
		{
			
			public void onClick(View v) 
			{
			}
		});
	  	
	  	     // Runs before the view is created so that sourceBitmap is ready when the view's first
	  	     // size change passes it to setBitmap.
	  	     loadSourceBitmap();
		    DisplayMetrics dm = new DisplayMetrics();
		    EraserActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		   undoButton = findViewById(R.id.ll_Undo);
		   redoButton = findViewById(R.id.ll_Redo);
		   zoomButton = findViewById(R.id.ll_Zoom);
		   eraseButton = findViewById(R.id.ll_Erase);
		   resetButton = findViewById(R.id.ll_Reset);
	    
	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		optionsLayout = findViewById(R.id.opt_lay);
		// The drawing area fills the width and sits between the ad row and the bottom toolbar.
		layoutParams.addRule(RelativeLayout.BELOW, R.id.adLAyout);
	    layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout);
	      
	    optionsLayout.setLayoutParams(layoutParams);
	    // The eraser view copies these rules and adds a 10 px margin on each side.
	    RelativeLayout.LayoutParams eraserViewParams = new RelativeLayout.LayoutParams(layoutParams);
	    eraserViewParams.setMargins(10, 10, 10, 10);
	    
		eraserView = new EraserView(this, EraserActivity.this);
		optionsLayout.addView(eraserView, eraserViewParams);	
		
		 offsetSeekBar=findViewById(R.id.seekOffset); 
		 eraseSizeSeekBar=findViewById(R.id.seekEraseSize); 
		 	 
		 // Set before any listener is attached, so no callback fires; the brush keeps its default
		 // radius of 20 (a 40 px stroke) and the offset keeps its default of 140, which equals 70
		 // * 2.
		 eraseSizeSeekBar.setProgress(20);
		 offsetSeekBar.setProgress(70);
		 
		 offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){  		 	
		    	@Override  
		    	public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) 
		    	{
		    		// Both bars use this same body and pick their case by id, so this listener
		    		// only ever takes the offset case.
		    		switch (seekBar.getId()) 
		    		{
			    		case R.id.seekEraseSize:	    			
				    		// Values of 10 or below are ignored and the brush keeps its last size;
				    		// at 30 the stroke is 30 px wide and the cursor radius is 15.
				    		if (progress > 10) 
				    		{
								eraserView.erasePaint.setStrokeWidth(progress);
								eraserView.eraseRadius = progress / 2.0F;
							} 
				    		break;
			    		case R.id.seekOffset:
	                        // The brush point is drawn this many pixels above the finger so the
	                        // finger does not hide it; progress 70 gives 140 px.
	                        eraserView.offset = progress * 2;	
	                        break;
			                
					}
		    				 		 
		    		// Redraws so the cursor shows the new size or offset at once.
		    		eraserView.invalidate();
		    	} 		  
		    	@Override  
		    	public void onStartTrackingTouch(SeekBar seekBar) {  
		    	} 		  
		    	@Override  
		    	public void onStopTrackingTouch(SeekBar seekBar) { 
		    	} 
		    }); 	  
		 
		       eraseSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){  		 	
			    	@Override  
			    	public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) 
			    	{
			    		// Only the erase-size case fires for this bar.
			    		switch (seekBar.getId()) 
			    		{
				    		case R.id.seekEraseSize:	    			
					    		if (progress > 10) 
					    		{
									eraserView.erasePaint.setStrokeWidth(progress);
									eraserView.eraseRadius = progress / 2.0F;
								} 
					    		break;
				    		case R.id.seekOffset:
		                        eraserView.offset = progress * 2;	
		                        break;
				                
						}
			    				 		 
			    		eraserView.invalidate();
			    	} 		  
			    	@Override  
			    	public void onStartTrackingTouch(SeekBar seekBar) {  
			    	} 		  
			    	@Override  
			    	public void onStopTrackingTouch(SeekBar seekBar) { 
			    	} 
			    });
		   
				// set default when activity open
				undoButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				redoButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				resetButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				// Erase starts highlighted, matching the view's default drawMode of true.
				eraseButton.setBackgroundColor(getResources().getColor(R.color.colorlite));
				zoomButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
	    }

	// ///////////////////////////////////////////
	// Cropped Image Selected by CropImageActivity

	private void loadSourceBitmap() 
	{
		  // Leaves sourceBitmap null unless the crop screen asked for the eraser. With no crop it
		  // reuses the picture picked earlier; otherwise it cuts the crop along the traced
		  // outline.
		  if(CropImageActivity.eraserRequested)
		  {
			if (CropImageActivity.croppedBitmap == null)
				sourceBitmap = MainActivity.selectedBitmap;
			else 
			{
				// Scaled to the crop screen's size so the traced points, taken in that frame, line
				// up with its pixels.
				CropImageActivity.croppedBitmap = Bitmap.createScaledBitmap(CropImageActivity.croppedBitmap, CropImageActivity.maxWidth,CropImageActivity.maxHeight,true);
				// Starts fully transparent; only the path drawn next gets any alpha.
				Bitmap bmOverlay = Bitmap.createBitmap(CropImageActivity.croppedBitmap.getWidth(), CropImageActivity.croppedBitmap.getHeight(), CropImageActivity.croppedBitmap.getConfig());
				
				Canvas canvas = new Canvas(bmOverlay);
		        Paint paint = new Paint();
		        paint.setAntiAlias(true);
		        Path cutPath = new Path();
		        
		        // The path starts at the first traced point. The default paint fills it opaque,
		        // which forms the cut-out shape.
		        for(int i = 0; i< CropOverlayView.pathPoints.size(); i++)
		        	if (i == 0)
		        		cutPath.moveTo(CropOverlayView.pathPoints.get(i).x, CropOverlayView.pathPoints.get(i).y);
		        	else
		        		cutPath.lineTo(CropOverlayView.pathPoints.get(i).x, CropOverlayView.pathPoints.get(i).y);
		        
		        // The shape must be drawn first, because the mode set next composes the bitmap
		        // against the alpha already in bmOverlay.
		        canvas.drawPath(cutPath, paint);

		        // SRC_IN keeps the crop's pixels only inside the filled path and SRC_OUT only
		        // outside it, so cropFlag decides whether the outline keeps or removes its area.
		        if (CropImageActivity.cropFlag)
		            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		        else 
		            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

		        canvas.drawBitmap(CropImageActivity.croppedBitmap, 0, 0, paint);
		        
				sourceBitmap = bmOverlay;
			}
		}
	}

	// /////////////
	// Custom View

	public class EraserView extends View 
	{
		// minimum finger movement before the stroke is extended
		private final static float MINP = 4.0f;
		
		/**
		 * The view keeps the source as originalBitmap and edits a copy, maskBitmap, through this
		 * canvas; onDraw shows that copy through imageMatrix.
		 */
		Canvas maskCanvas;

		/**
		 * Maps view coordinates back into bitmap pixels so strokes land under the brush at any
		 * zoom. It is recomputed only in setBitmap and at the end of click(), so after a pinch or
		 * drag it is a toolbar click that brings it in line with imageMatrix.
		 */
		Matrix inverseMatrix;
		Bitmap maskBitmap;
		private Bitmap originalBitmap;

		Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint circlePaint;

		private Matrix iconMatrix;
		private Bitmap cursorIcon;	
		
		/**
		 * Last touch position in view pixels; onDraw places the cursor from it.
		 */
		float x_Down = 50.0F;
		float y_Down = 100.0F;
		int offset = 140;
		float scale = 0.0F;
		float circleX,circleY;
		float eraseRadius = 20.0F;
		private Shader shader;
		Path currentPath;
		private int viewWidth, viewHeight;
		/**
		 * End point of the stroke so far, in view pixels after the offset; each move is smoothed
		 * from it.
		 */
		private float px;
		private float py;

		public EraserView(EraserActivity eraserActivity, Context context) {
			super(context);
			
			this.erasePaint.setStyle(Paint.Style.STROKE);
			this.erasePaint.setColor(Color.TRANSPARENT);
			this.erasePaint.setDither(true);
			this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
			// Stroke diameter is twice the radius, 40 px by default.
			this.erasePaint.setStrokeWidth(2 * this.eraseRadius);
			// CLEAR makes the touched mask pixels fully transparent, which is what erasing means
			// here.
			this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			
			this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.circlePaint.setStyle(Paint.Style.FILL);
			this.circlePaint.setColor(getResources().getColor(R.color.colorPrimary));
			this.circlePaint.setStrokeWidth(20F);
			this.currentPath = new Path();
			// The cursor icon is scaled later so that its width matches the brush diameter.
			this.cursorIcon = BitmapFactory.decodeResource(getResources(),R.drawable.erase);
			this.iconMatrix = new Matrix();
		}
		
		boolean drawMode = true;

		public Matrix imageMatrix = new Matrix();
		public Matrix savedMatrix = new Matrix();		

		/**
		 * Gesture state used only in zoom mode; the finger-lift block in onTouchEvent returns it
		 * to NONE.
		 */
		int touchMode;
		// We can be in one of these 3 states
		static final int NONE = 0;
		static final int DRAG = 1;
		static final int ZOOM = 2;		
		
		PointF startPoint = new PointF();
		PointF midPoint = new PointF();
		float startDistance = 1;
		float[] pointerCoords = null;
		float startAngle = 0f;
		float rotation = 0f;
		
		// distance between the first two touch pointers
		  @SuppressLint("FloatMath")
		private float pointerSpacing(MotionEvent event) 
		{
		    // Straight-line spacing of the first two pointers; fingers at (0,0) and (30,40) give
		    // 50.
		    float x = event.getX(0) - event.getX(1);
		    float y = event.getY(0) - event.getY(1);
		    return (float) Math.sqrt(x * x + y * y);
		}
		
		// /////////////////////////////
		// /// to get touch pointer angle
		private float pointerAngle(MotionEvent event) 
		{
			double delta_x = (event.getX(0) - event.getX(1));
			double delta_y = (event.getY(0) - event.getY(1));
			// atan2 gives -180 to 180 degrees; fingers at (0,0) and (10,10) give -135, because
			// first minus second is (-10,-10).
			double radians = Math.atan2(delta_y, delta_x);		
			return (float) Math.toDegrees(radians);
		}
		
		private void startStroke(float x, float y) 
		{
			// Starts a fresh path at the brush point and records it as the last point for
			// smoothing.
			currentPath.reset();
			currentPath.moveTo(x,y);
			this.px = x;
			this.py = y;
		}		
		
		/**
		 * Sets the source bitmap and copies it into a new mask bitmap.
		 */
		private void setBitmap(final Bitmap bitmap) 
		{
			// Kept untouched so that redraw() and restore strokes can fetch the source pixels.
			originalBitmap = bitmap;
			
			// The mask is always ARGB_8888 so cleared pixels can hold alpha whatever the source's
			// config.
			maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

			maskCanvas = new Canvas(maskBitmap);

			inverseMatrix = new Matrix();
			// Inverse of the current display matrix; it is the identity before any zoom.
			imageMatrix.invert(this.inverseMatrix);
			maskCanvas.drawBitmap(bitmap, 0, 0, null);
			
			// The shader is built here but only attached to the paint by reset().
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(new Matrix(imageMatrix));
			
			// A new bitmap voids the history, so both stacks are emptied; since onSizeChanged
			// calls this method, a size change also discards all edits.
			strokes.clear();
			undoneStrokes.clear();

			invalidate();
		}	
		
		public void setEraseMode()
		{
			setToggle(true);
			// Reverses what reset() set: the shader is removed and CLEAR restored, so later
			// strokes erase again.
			this.erasePaint.setColor(Color.TRANSPARENT);
			this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			this.erasePaint.setShader(null);
		}
		
		public boolean isDrawMode() 
		{
			return this.drawMode;
		}
		
		public void redraw() 
		{
			// Identity first, so the source is laid down pixel for pixel before the strokes are
			// replayed.
			maskCanvas.setMatrix(new Matrix());
			// Wipes every leftover pixel, erased or not.
			maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			maskCanvas.drawBitmap(originalBitmap, 0, 0, null);
			
			for (Stroke stroke : strokes) 
			{
				// Each stroke replays under the matrix it was drawn with, so its path lands on the
				// same pixels even if the view has been zoomed since.
				maskCanvas.setMatrix(stroke.getMatrix());
				maskCanvas.drawPath(stroke.getPath(), stroke.getPaint());
			}
		}
		
		public void redo() 
		{
			// With nothing to redo, a toast is shown and the mask is left alone.
			if (undoneStrokes.isEmpty())
				Toast.makeText(getApplicationContext(), "U can not redo", Toast.LENGTH_LONG).show();
			else 
			{
				// Moves the newest undone stroke back to the end of the list and rebuilds the
				// mask.
				strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
				redraw();
				invalidate();
			}
		}
		
		public void reset() 
		{
			setToggle(true);
			
			// Restore mode: strokes are filled with the source's own pixels. On maskCanvas the
			// canvas matrix is inverseMatrix and the shader's local matrix is imageMatrix, so the
			// two cancel and each source pixel lands back where it came from.
			shader = new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(new Matrix(imageMatrix));

			this.erasePaint.setShader(this.shader);

			// An opaque colour and no xfermode give normal source-over drawing, so the shader's
			// pixels cover the erased area; the colour itself is replaced by the shader.
			this.erasePaint.setColor(Color.WHITE);
			this.erasePaint.setXfermode(null);	
		}
		
		public void undo() 
		{
			if (strokes.isEmpty())
				Toast.makeText(getApplicationContext(), "U can not undo", Toast.LENGTH_LONG).show();
			else 
			{
				// Moves the newest stroke to the redo stack and rebuilds the mask from the source
				// without it.
				undoneStrokes.add(strokes.remove(strokes.size() - 1));
				redraw();
				invalidate();
			}			
		}
		
		public void enableZoom()
		{			
			// With draw mode off, touches move the image instead of painting.
			setToggle(false);
		}
		
		@Override
		protected void onDraw(final Canvas canvas) 
		{

			super.onDraw(canvas);

			if (maskBitmap != null) 
			{
				// The mask is shown through imageMatrix, so zooming changes only the display and
				// never the mask pixels.
				canvas.drawBitmap(maskBitmap, imageMatrix, null);
				if (this.drawMode) 
				{
					this.circleX = this.x_Down;
					this.circleY = this.y_Down - this.offset;
					// Scales the icon to the brush diameter: a radius of 20 with a 100 px icon
					// gives 0.4, so the icon is 40 px wide, with its top left one radius up and
					// left of the centre.
					this.scale = ((this.eraseRadius * 2.0F) / this.cursorIcon.getWidth());
					this.iconMatrix.setScale(this.scale, this.scale);
					this.iconMatrix.postTranslate(this.circleX
							- this.eraseRadius, this.circleY
							- this.eraseRadius);
					canvas.drawCircle(this.circleX, this.circleY,
							this.eraseRadius, this.circlePaint);
					canvas.drawBitmap(this.cursorIcon, this.iconMatrix, null);
					// A small dot marks the finger itself; its radius is a fortieth of the view
					// width with integer division, 27 px on a 1080 px view.
					canvas.drawCircle(this.x_Down, this.y_Down, this.viewWidth / 40, this.circlePaint);
					// The whole current path is redrawn into the mask on every frame. Redrawing
					// the same area with CLEAR, or with restore's source pixels, gives the same
					// result, so the live stroke is committed as it grows.
					this.maskCanvas.setMatrix(this.inverseMatrix);
					this.maskCanvas.drawPath(this.currentPath, this.erasePaint);		
				}				
				
			} 
			else 
			{
				this.erasePaint.setTextSize(50F);
				canvas.drawText("No image", this.viewWidth / 4, this.viewHeight / 2, this.erasePaint);
			}			
		}	
		
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) 
		{
			super.onSizeChanged(w, h, oldw, oldh);
			this.viewWidth = w;
			this.viewHeight = h;
			setBitmap(sourceBitmap);
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// Every event updates the finger position that onDraw uses for the cursor, in either
			// mode.
			this.x_Down = event.getX();
			this.y_Down = event.getY();
			float brushX = this.x_Down;
			// Brush point in view pixels: offset pixels above the finger.
			float brushY = this.y_Down - this.offset;
			// Masking with ACTION_MASK drops the pointer index, so second-finger down and up
			// events match their cases.
			switch (MotionEvent.ACTION_MASK & event.getAction()) 
			{
			case MotionEvent.ACTION_DOWN:
				if(!this.drawMode)
				{
					// Drag pans from the matrix saved at touch-down, so each move sets an absolute
					// offset rather than adding up deltas.
					savedMatrix.set(imageMatrix);
					startPoint.set (event.getX(), event.getY());
					touchMode = DRAG;
				}
				else
				{
					// Starting a stroke empties the redo stack, because the undone strokes no
					// longer follow the changed history.
					if (!undoneStrokes.isEmpty()) 
					{
						undoneStrokes.clear();
					}
					this.startStroke(brushX, brushY);
				}
				
				break;
				
			
			case MotionEvent.ACTION_POINTER_DOWN:
				
				if(!this.drawMode)
				{
					// pinch to zoom feature
					startDistance = this.pointerSpacing(event);
					// Zoom starts only if the fingers are more than 10 px apart; if they are
					// closer, touchMode keeps its value.
					if(startDistance > 10F) 
					{
						savedMatrix.set(imageMatrix);
						midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			            touchMode = ZOOM;
					}
				
					/////////////////////////////////
					// Roatate
					pointerCoords = new float[4];
					// Set on every second finger, so while zooming it is always the rotate branch
					// below that runs.
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					startAngle = pointerAngle(event);				
				}
				else
				{
					// a second finger ends the current stroke; the next one starts where it ended
					this.currentPath.lineTo(this.px, this.py);
					// Stroke copies the path, matrix and paint, so resetting currentPath next does
					// not change the recorded stroke.
					strokes.add(new Stroke(this.currentPath, inverseMatrix, erasePaint));
					this.currentPath.reset();
					this.currentPath.moveTo(this.px, this.py);
				}
			    
			    break;
			    
			    
			case MotionEvent.ACTION_MOVE:
				if(!this.drawMode)
				{
					if (touchMode == ZOOM)
					{
						float newDistance = pointerSpacing(event);
						if (newDistance > 10f)
						{
							// Scale is relative to the spacing at pinch start and is applied to
							// the saved matrix about the finger midpoint: 200 px growing to 300 px
							// gives 1.5.
							imageMatrix.set(savedMatrix);
							float scale = newDistance / startDistance;
							imageMatrix.postScale(scale, scale,midPoint.x, midPoint.y);
						}

						if (pointerCoords != null) 
						{ 
						///////////// rotate	
							rotation = pointerAngle(event);
							// The angle applied is the total change since pinch start, so going
							// from 30 to 45 degrees turns the image 15 degrees about the view
							// centre. It lands on the saved matrix only when the spacing test
							// above reset it; otherwise it adds to the previous move's rotation.
							imageMatrix.postRotate(rotation - startAngle,
									eraserView.getMeasuredWidth() / 2,
									eraserView.getMeasuredHeight() / 2);
						}
						else
						{
							imageMatrix.set(savedMatrix);
							imageMatrix.postTranslate(event.getX()- startPoint.x, event.getY() - startPoint.y);
						}
					}
					else if (touchMode == DRAG)
					{ 
						// moving image						
						imageMatrix.set(savedMatrix);
						imageMatrix.postTranslate(event.getX()- startPoint.x, event.getY() - startPoint.y);
					}
				}
				else if(this.drawMode)
				{
					float dx = Math.abs(brushX - this.px);
		            float dy = Math.abs(brushY - this.py);
		            // Movement under MINP on both axes is ignored. Each segment curves through the
		            // last point and ends at the midpoint, which smooths the line; px 100 and brushX
		            // 110 end the segment at x 105.
		            if ((dx >= MINP) || (dy >= MINP)) 
		            {
		            	this.currentPath.quadTo(this.px, this.py, (brushX + this.px) / 2.0F, (brushY + this.py) / 2.0F);
		            	this.px = brushX;
		            	this.py = brushY;
		            }
				}
				
				break;   
				
			case MotionEvent.ACTION_UP:
				if(this.drawMode)
				{
					// Ends the path at the last point, since each quadTo stops at a midpoint.
					this.currentPath.lineTo(this.px, this.py);
					// Recorded with the inverse matrix in force now, which redraw() reuses.
					strokes.add(new Stroke(this.currentPath, inverseMatrix, erasePaint));
					// Reset after recording so that onDraw stops redrawing this path into the
					// mask.
					this.currentPath.reset();
				}
			    break;   
			    
			case MotionEvent.ACTION_POINTER_UP:

				break;
			}
			
			// The zoom gesture ends when a finger lifts, so the next move neither reads a second
			// finger that is gone nor pans from the matrix saved before the pinch.
			int action = event.getActionMasked();
			if (!drawMode && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)) 
			{ 
				pointerCoords = null;
				touchMode = NONE;
			}
			
			// Redraws after every event, so the cursor follows the finger and the live stroke
			// reaches the mask.
			invalidate();
			return true; // Indicate event was handled
		}	
		/**
		 * Fixed record of one stroke: path, matrix and paint are copied at construction, so later
		 * changes to currentPath, inverseMatrix or erasePaint do not alter what redraw() replays.
		 */
		class Stroke 
		{			
			Path path;
			Paint paint;
			Matrix matrix;
			
			public Stroke(Path path, Matrix matrix, Paint paint) 
			{
				this.path = new Path(path);
				this.matrix = new Matrix(matrix);
				this.paint = new Paint(paint);
			}
			public Matrix getMatrix() 
			{
				return matrix;
			}

			public Paint getPaint() 
			{
			return paint;
			}	
			

			public Path getPath()
			{
				return path;
			}
			
		}
		
		public void setToggle(boolean enable)
		{
			// True paints and false moves the image; the redraw shows or hides the cursor.
			this.drawMode = enable;
			invalidate();
		}
	}	
	
	// //////////////////////////////
	// button click

	public void click(View v)
	{
		// Every button, Back and Done included, does nothing until the view holds a bitmap.
		if(eraserView.originalBitmap != null)
		{
			switch (v.getId())
			{
			case R.id.iv_Back:	
				startActivity((new Intent(EraserActivity.this, MainActivity.class)));
				// Opens the main screen and finishes this activity together with those below it in
				// the task.
				finishAffinity();    
				break;

			case R.id.iv_Done:
				// Hands on the mask object itself, with all strokes already in it.
				erasedBitmap = eraserView.maskBitmap;
				goToEditor();
				break;
				
			case R.id.ll_Undo:
				// set color for background
				undoButton.setBackgroundColor(getResources().getColor(R.color.colorlite));
				redoButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				resetButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				eraseButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				zoomButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				
				eraserView.undo();
				break;
				
			case R.id.ll_Redo:
				// set color for background
				undoButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				redoButton.setBackgroundColor(getResources().getColor(R.color.colorlite));
				resetButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				eraseButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				zoomButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				
				eraserView.redo();
				break;
				
			case R.id.ll_Reset:
				// set color for background
				undoButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				redoButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				resetButton.setBackgroundColor(getResources().getColor(R.color.colorlite));
				eraseButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				zoomButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				
				eraserView.reset();
				break;				
			
			case R.id.ll_Erase:
				// set color for background
				undoButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				redoButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				resetButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				eraseButton.setBackgroundColor(getResources().getColor(R.color.colorlite));
				zoomButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				
				eraserView.setEraseMode();
				break;
				
			case R.id.ll_Zoom:
				// set color for background
				undoButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				redoButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				resetButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				eraseButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				zoomButton.setBackgroundColor(getResources().getColor(R.color.colorlite));
				
				eraserView.enableZoom();
				break;	
				
			default:
			break;
			}
		
		}
		
		if(eraserView.isDrawMode() && eraserView.maskBitmap!=null) 
		{
			// After any click in draw mode, inverseMatrix is refreshed from the current display
			// matrix so that strokes made after a zoom map to the right pixels; in zoom mode it is
			// left as it is.
			eraserView.imageMatrix.invert(eraserView.inverseMatrix);
		}
		
	}
	
	// /////////////////////////////////////////////////
	// Open ImageEditingActivity with the erased bitmap
	
	private void goToEditor() {
		// let's start our Image Editor
		Intent intent = new Intent (EraserActivity.this,ImageEditingActivity.class);
		startActivity(intent);
		finish();
		// show the interstitial ad if loaded
		if (interstitialAd.isLoaded())
         {
            // The interstitial shows only if it has finished loading; otherwise the editor opens
            // without it.
            interstitialAd.show();   
         } 
	}
		
	
	/**
	 * The lifecycle hooks only defer to the superclass.
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

	}
	
	
	
	
	@Override
	protected void onPause() {

		super.onPause();

	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}
}
