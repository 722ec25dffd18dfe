/*
 * A ForegroundColorSpan that also stores one arbitrary object, readable later through getData.
 */
package com.zalbezo.salesmate.views;

import android.text.style.ForegroundColorSpan;

public class CustomForegroundColorSpan extends ForegroundColorSpan {

	private final Object data;

	public CustomForegroundColorSpan(int color, Object data) {
		super(color);
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
