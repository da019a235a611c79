package app.util3;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

/**
 * <p>
 * 设备屏幕密度相关工具方法。
 * </p>
 *
 *
 */

public class DensityUtils {

	/**
	 * 根据手机的分辨率将 DP 的单位 转成为 PX(像素)
	 *
	 * @param dipValue DP 的单位。(取整)
	 * @return 转换成像素的值。<code>dipValue * scale + 0.5f</code>
	 */
	public static int transformDipToPixel(@NonNull Context context, @FloatRange(from=0) float dipValue) {

		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds half up for non-negative input, e.g. 7 dp at density
		// 1.5 gives 10.5 + 0.5, which is 11 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率将 PX(像素) 的单位 转成为 DP
	 *
	 * @param pixelValue PX 像素值
	 * @return 以DP为单位的值。计算方法： <code>pixelValue / scale</code>
	 */
	public static float transformPixelToDip(@NonNull Context context, @IntRange(from=0) int pixelValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// No rounding here, so converting a rounded pixel value back may not return the original
		// dp.
		return pixelValue / scale;

	}
}
