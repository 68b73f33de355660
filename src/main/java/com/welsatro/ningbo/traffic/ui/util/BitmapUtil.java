package com.welsatro.ningbo.traffic.ui.util;

import android.graphics.Bitmap;

public class BitmapUtil {

	/**
	 * 模糊处理（盒式模糊，横向、纵向各一遍），返回新的图片，原图不变
	 * @param src 原图，为 null 时返回 null
	 * @param radius 模糊半径，小于 1 时只复制
	 */
	public static Bitmap fastblur(Bitmap src, int radius) {
		if (src == null) {
			return null;
		}
		Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		if (bitmap == null || radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		blur(pix, tmp, w, h, radius, 1, w); // 横向：每行 w 个点
		blur(tmp, pix, h, w, radius, w, 1); // 纵向：每列 h 个点
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * One box-blur pass over lines of n pixels; pixel i of line l is at l * lineStride + i * step.
	 * Edge pixels are repeated beyond the border.
	 */
	private static void blur(int[] in, int[] out, int n, int lines, int r, int step, int lineStride) {
		int div = 2 * r + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * lineStride;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int k = -r; k <= r; k++) {
				int p = in[base + clamp(k, n) * step];
				sa += p >>> 24;
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int i = 0; i < n; i++) {
				out[base + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
				int pin = in[base + clamp(i + r + 1, n) * step];
				int pout = in[base + clamp(i - r, n) * step];
				sa += (pin >>> 24) - (pout >>> 24);
				sr += ((pin >> 16) & 0xff) - ((pout >> 16) & 0xff);
				sg += ((pin >> 8) & 0xff) - ((pout >> 8) & 0xff);
				sb += (pin & 0xff) - (pout & 0xff);
			}
		}
	}

	private static int clamp(int i, int n) {
		return i < 0 ? 0 : (i >= n ? n - 1 : i);
	}
}
