/*
 * One key of a dial pad that shows a digit and, below it, its letters, both read from XML
 * attributes when the view is built. The constructor reads the attributes before it inflates the
 * layout and fills both text views, so the text is already set on return. The digit "1" has its
 * letter line hidden. DialpadView reads the digit back through getDigitText when a key is tapped.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.AppResources;
import com.zalbezo.salesmate.R;

public class DialpadDigitView extends RelativeLayout {

    @BindView(R.id.v_dialpad_digit_tv_digit)
    AppTextView tvDigit;

    @BindView(R.id.v_dialpad_digit_tv_alphabets)
    AppTextView tvAlphabets;

    private String digitText = "";
    private String alphabetsText = "";

    private Context context;

    public DialpadDigitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init();
    }

    private void readAttributes(AttributeSet attrs) {
        // Uses the attribute set defined in AppResources for dial pad keys.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.dialpadDigitAttrs);
        try {
            // index 1 holds the digit, index 0 the letters shown below it
            digitText = typedArray.getString(1);
            alphabetsText = typedArray.getString(0);
        } finally {
            // Recycled in finally so the typed array is released even if a read throws.
            typedArray.recycle();
        }
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_dialpad_digit, this, true);

        ButterKnife.bind(this);

        bindText();
    }

    private void bindText() {
        tvDigit.setText(digitText);
        tvAlphabets.setText(alphabetsText);
        // Hidden with INVISIBLE rather than GONE, so the "1" key keeps the same spacing as keys
        // that show letters.
        if(digitText.equals("1")){
            tvAlphabets.setVisibility(INVISIBLE);
        }
    }

    /**
     * Read by DialpadView's click handler to learn which digit was tapped.
     */
    public String getDigitText(){
        return digitText;
    }
}
