/*
 * Draws a vertical strip of square thumbnails, one per entry of TextParams.paints, each showing up
 * to eight characters of that text in its color, typeface and letter spacing, and lets the user
 * select, reorder or swipe-delete entries by touch. onTouch records the press and starts a 160 ms
 * timer that turns a still hold into drag mode (isMove). It then tracks the offsets x and y and
 * the target slot movePosition, and on release calls workPanel to reorder or delete and updates
 * MainActivity.textNumber. onDraw reads that shared state on every frame, shifts neighbouring
 * thumbnails while dragging, outlines the selected one in red and resizes the view's layout height
 * to fit all entries. Outside drag mode a vertical move scrolls the strip itself with setY,
 * clamped to a 200dp window.
 */
package com.velretro.protext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class TextPreview2 extends View implements View.OnTouchListener{
	/**
	 * size is the side of one square slot and margin the gap after it, so slot i starts at
	 * i*(size+margin); if size were 40px and margin 4px, slot 2 would start at 88.
	 */
	int size = (int)getResources().getDimension(R.dimen.size40dp), margin = (int)getResources().getDimension(R.dimen.size4dp);
	/**
	 * moveLayer is the slot under the initial press; movePosition is the slot currently under the
	 * finger, clamped to the list range while moving.
	 */
	int moveLayer = -1, movePosition = -1;
	Context context;
	Paint bordPaint, paint, blackPaint, grayPaint, textPaint;
	/**
	 * isMove is set only by the timer after a still hold; canSwipe is cleared once the finger
	 * moves 8dp, which freezes the delete-or-reorder choice held in toDelete until release.
	 */
	boolean isMove, toDelete = false , canSwipe = true, isLongClick = false, isTwoClick = false;
	/**
	 * x and y are the held thumbnail's offsets from its home slot; startY is the view's own Y at
	 * press time, used as the base for scrolling.
	 */
	float height = -1, startTouchX, startTouchY, startY = -1, y = 0, x = 0;
	MotionEvent event;
	int number = -1, toLayer = 0;
    public TextPreview2 (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setClickable(true);
        bordPaint = new Paint();
        bordPaint.setColor(getResources().getColor(R.color.red));
        bordPaint.setStrokeWidth(getResources().getDimension(R.dimen.size1dp));
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.black_gray));
        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        grayPaint = new Paint();
        grayPaint.setColor(getResources().getColor(R.color.gray));
        grayPaint.setStrokeWidth(getResources().getDimension(R.dimen.size1dp));
       	textPaint = new Paint();
    	textPaint.setTextSize(getResources().getDimension(R.dimen.size8dp));
        setOnTouchListener(this);

    }
    
    public TextPreview2(Context context) {
		super(context);
		this.context = context;
		setClickable(true);
        bordPaint = new Paint();
        bordPaint.setColor(Color.RED);
        bordPaint.setStrokeWidth(4);
        paint = new Paint();
	}

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each index is looked up in workPanel and TextParams alike, so their lists must have at
        // least as many entries as TextParams.paints.
        for(int i = 0;i<TextParams.paints.size();i++){
        	int textColor = ((MainActivity)context).workPanel.getTextColor(i);
            float letterSpacing = ((MainActivity)context).workPanel.paints.get(i).getLetterSpacing();
            String s = TextParams.texts.get(i);
            // Newlines become spaces and the label is cut to eight characters so it fits on one
            // line inside the square.
            s = s.replace("\n", " ");
            if(s.length()>8)
            	s = s.substring(0, 8);
            // Size, color, alpha, typeface and spacing are reapplied on every pass because
            // textPaint is shared by all thumbnails.
            textPaint.setTextSize(getResources().getDimension(R.dimen.size8dp));
        	textPaint.setColor(textColor);
        	// Alpha is raised to at least 100 so nearly transparent text colors still show on the
        	// thumbnail.
        	if(textPaint.getAlpha()<100)
        		textPaint.setAlpha(100);
        	textPaint.setTypeface(TextParams.paints.get(i).getTypeface());
        	textPaint.setLetterSpacing(letterSpacing);
            float length = textPaint.measureText(s);
            // The held layer is skipped here and drawn after the loop at its dragged offset, so it
            // appears on top of the others.
            if(!isMove || i!=moveLayer){
            	// layers between the dragged one and its target are drawn shifted by one slot
	        	if(!toDelete && isMove && i<moveLayer && i>=movePosition && y<-size){
	        		canvas.drawRect(0, size * (i+1) + margin * (i+1), size, size * (i+1) + margin * (i+1) + size, getBackgroundPaint(i));
	        		canvas.drawText(s, size / 2 - length/2, size * (i+1) + (i+1) * margin + size / 2, textPaint);
	        	}
	        	else if(!toDelete && isMove && i>moveLayer && i<=movePosition && y>size){
	        		canvas.drawRect(0, size * (i-1) + margin * (i-1), size, size * (i-1) + margin * (i-1) + size, getBackgroundPaint(i));
	        		canvas.drawText(s, size / 2 - length/2, size * (i-1) + (i-1) * margin + size / 2, textPaint);
	        	}
	        	else{
	        		canvas.drawRect(0, size * i + margin * i, size, size * i + margin * i + size, getBackgroundPaint(i));
	        		canvas.drawText(s, size / 2 - length/2, size * i + margin * i + size / 2, textPaint);
	        	}
            }
            // The red frame follows the same shift rules, so it stays on the selected thumbnail;
            // when the selected layer is the one being held, no branch here matches and its frame
            // is drawn after the loop instead.
            if(((MainActivity)context).textNumber == i){
            	float top, bottom, left, right;
            	if(!toDelete && isMove && ((MainActivity)context).textNumber<moveLayer && ((MainActivity)context).textNumber>=movePosition && y<-size){
            		// Edges are inset by half the stroke width so the whole stroke lies inside the
            		// square.
            		left = (int) (0 + bordPaint.getStrokeWidth() / 2);
            		right = (int) (size - bordPaint.getStrokeWidth() / 2);
                    top = (int) (size * (i+1) + (i+1) * margin + bordPaint.getStrokeWidth() / 2);
                    bottom = (int) (top + size - bordPaint.getStrokeWidth());
                    canvas.drawLine(0, top, size, top, bordPaint);
                    canvas.drawLine(right, top, right, bottom, bordPaint);
                    canvas.drawLine(size, bottom, 0, bottom, bordPaint);
                    canvas.drawLine(left, bottom, left, top, bordPaint);
            	}
            	else if(!toDelete && isMove && ((MainActivity)context).textNumber>moveLayer && ((MainActivity)context).textNumber<=movePosition && y>size){
            		left = (int) (0 + bordPaint.getStrokeWidth() / 2);
            		right = (int) (size - bordPaint.getStrokeWidth() / 2);
                    top = (int) (size * (i-1) + (i-1) * margin + bordPaint.getStrokeWidth() / 2);
                    bottom = (int) (top + size - bordPaint.getStrokeWidth());
                    canvas.drawLine(0, top, size, top, bordPaint);
                    canvas.drawLine(right, top, right, bottom, bordPaint);
                    canvas.drawLine(size, bottom, 0, bottom, bordPaint);
                    canvas.drawLine(left, bottom, left, top, bordPaint);
            	}
            	else if(moveLayer != ((MainActivity)context).textNumber || !isMove){
            		left = (int) (0 + bordPaint.getStrokeWidth() / 2);
            		right = (int) (size - bordPaint.getStrokeWidth() / 2);
                    top = (int) (size * i + i * margin + bordPaint.getStrokeWidth() / 2);
                    bottom = (int) (top + size - bordPaint.getStrokeWidth());
                    canvas.drawLine(0, top, size, top, bordPaint);
                    canvas.drawLine(right, top, right, bottom, bordPaint);
                    canvas.drawLine(size, bottom, 0, bottom, bordPaint);
                    canvas.drawLine(left, bottom, left, top, bordPaint);
            	}
            	if(isTwoClick){
            		float top1 = moveLayer * size + moveLayer * margin;
            		top1 += y;
            		float right1 = 0 + size;
            		float bottom1 = moveLayer * size + moveLayer * margin + size;
                    bottom1 += y;
                    canvas.drawRect(0, top1, right1, bottom1, paint);
            	}
            }
        }
		// The held thumbnail always uses the paint background rather than getBackgroundPaint,
		// which sets it apart from the rest.
		if(isMove){
			textPaint.setColor(((MainActivity)context).workPanel.getTextColor(moveLayer));
            float letterSpacing = ((MainActivity)context).workPanel.paints.get(moveLayer).getLetterSpacing();
            String s = TextParams.texts.get(moveLayer);
            s = s.replace("\n", " ");
            if(s.length()>8)
            	s = s.substring(0, 8);
        	if(textPaint.getAlpha()<100)
        		textPaint.setAlpha(100);
        	textPaint.setTypeface(TextParams.paints.get(moveLayer).getTypeface());
        	textPaint.setLetterSpacing(letterSpacing);
            float length = textPaint.measureText(s);
            float y1 = y;
            float x1 = 0;
            // In delete mode the vertical offset is dropped and the square slides only sideways,
            // uncovering the gray cross drawn at its home slot.
            if(this.toDelete){
            	// swipe to delete: draw the cross mark and move the layer horizontally only
            	x1 = x;
            	canvas.drawPoint(size/2, moveLayer * size + moveLayer * margin + 0 + size/2, grayPaint);
            	canvas.drawLine(size/2 - margin, moveLayer * size + moveLayer * margin + 0 + size/2 - margin, size/2 + margin, moveLayer * size + moveLayer * margin + 0 + size/2 + margin, grayPaint);
            	canvas.drawLine(size/2 - margin, moveLayer * size + moveLayer * margin + 0 + size/2 + margin, size/2 + margin, moveLayer * size + moveLayer * margin + 0 + size/2 - margin, grayPaint);
            	y1 = 0;
            }
        	canvas.drawRect(0 + x1, moveLayer * size + moveLayer * margin + y1, 0 + size + x1, moveLayer * size + moveLayer * margin + size + y1, paint);
    		canvas.drawText(s, size / 2 + x1 - length/2, moveLayer * size + moveLayer * margin + y1 + size / 2, textPaint);
    		if(moveLayer == ((MainActivity)context).textNumber){
    			float top, bottom, left, right;
                left = (int) (0 + bordPaint.getStrokeWidth() / 2 + x1);
        		right = (int) (size + x1 - bordPaint.getStrokeWidth() / 2);
                top = (int) (moveLayer * size + moveLayer * margin + y1 + bordPaint.getStrokeWidth() / 2);
                bottom = (int) (moveLayer * size + moveLayer * margin + size + y1 - bordPaint.getStrokeWidth() / 2);
                canvas.drawLine(0 + x1, top, size + x1, top, bordPaint);
                canvas.drawLine(right, top, right, bottom, bordPaint);
                canvas.drawLine(size + x1, bottom, 0 + x1, bottom, bordPaint);
                canvas.drawLine(left, bottom, left, top, bordPaint);
    		}
        }
		// Content height is n*size + (n-1)*margin; with 3 entries, size 40 and margin 4 that gives
		// 128. With no entries the formula gives -margin, so the else branch sets it to 1.
		height = size + (TextParams.paints.size()-1) * size + (TextParams.paints.size()-1) * margin;
        if(height > 1){
        	// A new layout is requested only when the height changes, which avoids a layout pass
        	// on every frame.
        	boolean b = getLayoutParams().height!=height;
        	getLayoutParams().height = (int)height;
	        if(b)
		        requestLayout();
        }
	    else{
		    height = 1;
		    requestLayout();
	    }
    }
	
	/**
	 * Chooses the thumbnail background from the text color: a channel sum above 80 (pure red, 255)
	 * gets blackPaint, while very dark text (pure black, 0) gets paint instead.
	 */
	private Paint getBackgroundPaint(int position){
        int color = ((MainActivity)context).workPanel.getTextColor(position);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        if(red+green+blue > 80)
        	return blackPaint;
        else
        	return paint;
    }
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Log.w("mylog", "b " + height);
		this.event = event;
		// Each branch checks for a non-empty list, so with no entries a touch does nothing but
		// request a layout.
		if(event.getAction() == MotionEvent.ACTION_DOWN && TextParams.paints.size()!=0){
			y = 0;
			x = 0;
			// The view's Y at press time is kept so later moves scroll relative to where the strip
			// started.
			startY = getY();
			startTouchY = event.getRawY();
			startTouchX = event.getX();
			isLongClick = true;
			// The pressed slot comes from the local touch y; with 44px per slot, y = 90 gives slot
			// 2.
			moveLayer = (int)(event.getY() / (size + margin));
			// A hold released without a move puts the layer back where it was.
			movePosition = moveLayer;
			timer();
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE && TextParams.paints.size()!=0){
			movePosition = (int)(event.getY() / (size + margin));
			if(movePosition<0)
				movePosition = 0;
			else if(movePosition>=TextParams.paints.size())
				movePosition = TextParams.paints.size()-1;
			// While the finger stays within 4dp of the press vertically, the hold still counts and
			// moveLayer is re-read; moving further clears isLongClick, so the timer will not start
			// a drag.
			if(event.getRawY() + getResources().getDimension(R.dimen.size4dp) > startTouchY && event.getRawY() - getResources().getDimension(R.dimen.size4dp) < startTouchY){
				isLongClick = true;
				moveLayer = (int)(event.getY() / (size + margin));
			}
			else isLongClick = false;
			if(!isMove){
				// scroll the whole list
				boolean b1 = startY+event.getRawY()-startTouchY < 0;
				boolean b2 = startY+event.getRawY()-startTouchY+height > getResources().getDimension(R.dimen.size200dp);
				if(b1 && b2)
					setY(startY+event.getRawY()-startTouchY);
				else if(!b1) setY(0);
				else if(!b2 && height>getResources().getDimension(R.dimen.size200dp))
					setY(getResources().getDimension(R.dimen.size200dp)-height);
			}
			else{
				// y is clamped so the held square stays inside the view; with moveLayer 2 (top 88)
				// and the finger 100px above the press, y becomes -88.
				if (moveLayer*size + moveLayer*margin + (event.getRawY() - startTouchY) > 0
						&& moveLayer*size + moveLayer*margin + size + (event.getRawY() - startTouchY) < getLayoutParams().height) {
					y = event.getRawY() - startTouchY;
				}else if(moveLayer*size + moveLayer*margin + (event.getRawY() - startTouchY) < 0){
					y = -(moveLayer*size + moveLayer*margin);
				}
				else y = getLayoutParams().height - (moveLayer*size + moveLayer*margin + size);
				x = event.getX() - startTouchX;
			
				// the first small movement decides between horizontal swipe (delete) and vertical drag
				if(Math.abs(x)<getResources().getDimension(R.dimen.size8dp) && Math.abs(event.getRawY() - startTouchY)<getResources().getDimension(R.dimen.size8dp) && canSwipe){
					if (Math.abs(x) > Math.abs(event.getRawY() - startTouchY)) {
						toDelete = true;
					}else
						toDelete = false;
				}else{
					canSwipe = false;
				}
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP  && TextParams.paints.size()!=0){
			isLongClick = false;
			isTwoClick = false;
			canSwipe = true;
			if(!isMove){
				// A release within 2dp of the press counts as a tap and selects the slot under the
				// finger, notifying workPanel only when that slot differs from the current
				// selection.
				boolean b1 = event.getRawY() + getResources().getDimension(R.dimen.size2dp) > startTouchY && event.getRawY() - getResources().getDimension(R.dimen.size2dp) < startTouchY;
				if(b1 && (int)(event.getY() / (size + margin)) != ((MainActivity)context).textNumber){
					((MainActivity)context).textNumber = (int)(event.getY() / (size + margin));
					((MainActivity)context).workPanel.textFlag(((MainActivity)context).textNumber);
				}
			}
			else{
				// toLayer is the signed slot distance of the drag, negative when the layer was
				// moved up.
				toLayer = movePosition - moveLayer;
				// The layer is deleted only after a swipe left of more than one slot width; a
				// shorter swipe leaves toDelete set, so the reorder branch is skipped and nothing
				// changes.
				if(toDelete && x<-size){
					((MainActivity)context).workPanel.deleteText(moveLayer);
					// Entries after the deleted one shift down by one, deleting the selected entry
					// selects index 0, and an empty list leaves no selection (-1).
					if(((MainActivity)context).textNumber > moveLayer)
						((MainActivity)context).textNumber = ((MainActivity)context).textNumber - 1;
					else if(((MainActivity)context).textNumber == moveLayer)
						((MainActivity)context).textNumber = 0;
					if(TextParams.paints.size() == 0)
						((MainActivity)context).textNumber = -1;
					// Height is recomputed at once so the strip can be repositioned:
					// bottom-aligned to the 200dp line when taller than it, otherwise placed at
					// the top.
					height = size + (TextParams.paints.size()-1) * size + (TextParams.paints.size()-1) * margin;
					((MainActivity)context).isVisibility();
					if(height > getResources().getDimension(R.dimen.size200dp))
						setY(getResources().getDimension(R.dimen.size200dp)-height);
					else setY(0);
				}
				else if(!toDelete){
					// Moving up by k slots calls toBottomLevel on indices moveLayer, moveLayer-1
					// and so on, k times; from 3 to 1 that is indices 3 and 2. The selection
					// follows the moved layer, and layers it passed over move down by one.
					if(toLayer<=-1){
						for(int i=0;i>toLayer;i--)
							((MainActivity)context).workPanel.toBottomLevel(moveLayer + i);
						if(((MainActivity)context).textNumber == moveLayer)
							((MainActivity)context).textNumber = movePosition;
						else if(((MainActivity)context).textNumber<moveLayer && ((MainActivity)context).textNumber>=movePosition)
							((MainActivity)context).textNumber = ((MainActivity)context).textNumber + 1;
					}
					else if(toLayer>=1){
						// Moving down calls toFrontLevel on indices moveLayer through
						// movePosition-1, and layers passed over move up by one.
						for(int i=0;i<toLayer;i++)
							((MainActivity)context).workPanel.toFrontLevel(moveLayer + i);
						if(((MainActivity)context).textNumber == moveLayer)
							((MainActivity)context).textNumber = movePosition;
						else if(((MainActivity)context).textNumber>moveLayer && ((MainActivity)context).textNumber<=movePosition)
							((MainActivity)context).textNumber = ((MainActivity)context).textNumber - 1;
					}
					((MainActivity)context).workPanel.textFlag(((MainActivity)context).textNumber);
				}
			}
			// Drag mode ends only after the list changes have been made, and holst is redrawn so
			// it shows the new order.
			isMove = false;
			((MainActivity)context).holst.invalidate();
		}
		// Every event is consumed, so the view receives the full down-move-up sequence.
		requestLayout();
		return true;
	}
	/**
	 * When the content is taller than the 200dp window, scrolls so its bottom sits one slot size
	 * plus 4dp above that line.
	 */
	public void toFinish(){
		if(getLayoutParams().height > getResources().getDimension(R.dimen.size200dp))
			setY(getResources().getDimension(R.dimen.size200dp)-getLayoutParams().height-size-(int)getResources().getDimension(R.dimen.size4dp));
		invalidate();
	}
	private void timer(){//запуск таймера
		// The 160 ms hold becomes a drag only if isLongClick is still true when the timer ends,
		// meaning the finger stayed within 4dp and was not lifted.
		new CountDownTimer(160, 1000){
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {// Если таймер завершит свою работу, то
				if(isLongClick) isMove = true;
			}
		}.start();
	}

}
