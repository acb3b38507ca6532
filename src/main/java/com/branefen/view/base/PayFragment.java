/*
 * Gives payment screens two inherited helpers under other names: getImagesDrawable calls
 * getLogoDrawable, and setDefaultDisplay3 returns what setDefaultDisplay returns.
 */
package com.branefen.view.base;

import android.graphics.drawable.BitmapDrawable;

/**
 * 支付界面基类
 */
public class PayFragment extends BaseFragmentActivity {

	/**
	 * 从assets的GAMESDK/Images目录读取图片
	 */
	protected BitmapDrawable getImagesDrawable(String fileName) {
		return getLogoDrawable(fileName);
	}

	/**
	 * 获取屏幕宽度
	 */
	protected int setDefaultDisplay3() {
		return setDefaultDisplay();
	}
}
