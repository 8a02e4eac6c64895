/*
 * Custom view that draws three equal filled circles in a row across its vertical middle, centred
 * at the quarter points of its measured width.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ThreeDotView extends View {

	private Paint paint = new Paint();
	public ThreeDotView(Context context) {
		this(context,null);
	}

	public ThreeDotView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public ThreeDotView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int  hight = getMeasuredHeight();
		int width = getMeasuredWidth();
		paint.setColor(0xff999ba4);
		// With integer math, width 100 and height 40 give centres x=25, 50 and 75 at y=20 with
		// radius 10; circle size follows the width only.
		canvas.drawCircle(width/4,hight/2,width/10,paint);
		canvas.drawCircle(width*2/4,hight/2,width/10,paint);
		canvas.drawCircle(width*3/4,hight/2,width/10,paint);

	}
}
