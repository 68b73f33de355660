package com.welsatro.ningbo.traffic.ui.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 竖排文字：每行显示一个字
 */
public class TextViewVertical extends TextView {

	public TextViewVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTransformationMethod(new VerticalTransformation());
	}

	public TextViewVertical(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTransformationMethod(new VerticalTransformation());
	}

	/** Shows the text with a line break after every character; the text itself is unchanged. */
	private static class VerticalTransformation implements TransformationMethod {
		@Override
		public CharSequence getTransformation(CharSequence source, View view) {
			if (source == null || source.length() < 2) {
				return source;
			}
			StringBuilder sb = new StringBuilder(source.length() * 2);
			for (int i = 0; i < source.length(); i++) {
				char c = source.charAt(i);
				if (c == '\n') {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(c);
			}
			return sb;
		}

		@Override
		public void onFocusChanged(View view, CharSequence sourceText, boolean focused,
				int direction, Rect previouslyFocusedRect) {
		}
	}
}
