/*
 * Gallery that caps horizontal fling speed at 20 dp in either direction, so fast swipes scroll
 * only a short way.
 */
package irdc.EX08_04;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	private int FLINGTHRESHOLD = -1;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		float scale = this.getResources().getDisplayMetrics().density;
		// On density 1.5 this is (int)(30 + 0.5) = 30, so a fling of 800 becomes 30, -800 becomes
		// -30, and 10 stays 10.
		FLINGTHRESHOLD = (int) (20 * scale + 0.5f); // dip to pix
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return velocityX > FLINGTHRESHOLD ? super.onFling(e1, e2,
				FLINGTHRESHOLD, velocityY)
				: velocityX < -FLINGTHRESHOLD ? super.onFling(e1, e2,
						-FLINGTHRESHOLD, velocityY) : super.onFling(e1, e2,
						velocityX, velocityY);
	}
}
