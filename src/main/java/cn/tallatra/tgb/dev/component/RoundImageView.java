/*
 * Draws the image through ImageView's own onDraw into an offscreen bitmap the size of the view.
 * That bitmap then fills a circle centred in the view as a shader, so scale type and padding still
 * apply before the crop.
 */
package cn.tallatra.tgb.dev.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把ImageView平常画出的图片裁成内切圆。
 */
public class RoundImageView extends ImageView {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing is skipped when there is no drawable or the view has no size, because
		// Bitmap.createBitmap rejects a width or height of zero.
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		super.onDraw(new Canvas(bitmap));
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
	}
}
