/*
 * Button whose typeface comes from the robotoStyle XML attribute. The two inflation constructors
 * call setCustomFont, while the code-only constructor keeps the platform's default typeface.
 */
package vn.zenvodor.sexybutt.free.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import vn.zenvodor.sexybutt.free.BaseActivity;
import vn.zenvodor.sexybutt.free.R;

public class CustomButton extends Button {
	
	public CustomButton(Context context) {
        super(context);
    }
	
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(this, context, attrs);
    }
    
    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(this, context, attrs);
    }
    
    /**
     * Maps robotoStyle to a typeface held statically by BaseActivity. A missing value gives the
     * light face, and "bold", "light" and "medium" give their own faces. Any other value, such as
     * "italic", falls through to the regular sTypefaceRoboto.
     */
    private void setCustomFont(TextView tv, Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RobotoStyle);
        String fontStyle = arr.getString(R.styleable.RobotoStyle_robotoStyle);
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
        // Returns the styled array to the system pool; it must not be read after this.
        arr.recycle();
    }
}
