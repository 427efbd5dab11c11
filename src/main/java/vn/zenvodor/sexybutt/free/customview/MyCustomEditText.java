/*
 * Text field that takes its typeface from the robotoStyle attribute and can check that it is
 * filled in, shaking itself when it is empty. The inflation constructors run init, and the
 * code-only constructor sets the regular face directly.
 */
package vn.zenvodor.sexybutt.free.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import vn.zenvodor.sexybutt.free.BaseActivity;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.utils.Utils;

public class MyCustomEditText extends EditText {

	public MyCustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MyCustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
					R.styleable.RobotoStyle);
			// getIndexCount counts only attributes actually set on this view. If robotoStyle is
			// absent, the loop does nothing and the inherited typeface stays, unlike CustomButton,
			// which falls back to the light face. The null branch is reached only if getString
			// yields null for a set attribute.
			int nbAttrs = styledAttrs.getIndexCount();
			for (int i = 0; i < nbAttrs; i++) {
				int curAttr = styledAttrs.getIndex(i);
				if (curAttr == R.styleable.RobotoStyle_robotoStyle) {
					String fontStyle = styledAttrs.getString(curAttr);
					if (fontStyle == null) {
			        	setTypeface(BaseActivity.sTypefaceRobotoLight);
			        } else if (fontStyle.equals("bold")) {
			        	setTypeface(BaseActivity.sTypefaceRobotoBold);
			        } else if (fontStyle.equals("light")) {
			        	setTypeface(BaseActivity.sTypefaceRobotoLight);
			        } else if (fontStyle.equals("medium")) {
			        	setTypeface(BaseActivity.sTypefaceRobotoMedium);
			        } else {
			        	setTypeface(BaseActivity.sTypefaceRoboto);
			        }
				}
			}
			styledAttrs.recycle();
		}
	}

	public MyCustomEditText(Context context) {
		super(context);
		// Built from code with no attributes, so the regular face is applied directly instead of
		// through init.
		setTypeface(BaseActivity.sTypefaceRoboto);
	}
	
	/**
	 * check invalidion input
	 * @return true if valid
	 */
	public boolean checkMandatory() {
		// Returns false and plays R.anim.shake when Utils reports the text as null or empty.
		// Otherwise it returns true with no animation.
		if (Utils.isStringNullOrEmpty(this.getText().toString())) {
			// show error
			startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
			return false;
		}
		return true;
	}

}
