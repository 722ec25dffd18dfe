/*
 * A dial pad that keeps the typed characters in a StringBuilder and shows them in a scrollable
 * text view after every change. The ten digit keys are wired through an annotated click method
 * that reads each key's digit; star and hash get their own listeners in init. Each key press
 * appends to the buffer and notifies the optional listener. Backspace removes the last character
 * without notifying anyone. The cancel icon gets no handler here and is handed out through
 * getIvCancel.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbezo.salesmate.R;

public class DialpadView extends RelativeLayout {

    public interface DigitClickListener{
        void onDigitClicked(String digit);
    }

    @BindView(R.id.v_dialpad_tv_dialpad)
    AppTextView tvDigitInput;

    @BindView(R.id.v_dialpad_iv_backspace)
    AppCompatImageView ivBackspace;

    @BindView(R.id.v_dialpad_rl_star)
    RelativeLayout rlStar;

    @BindView(R.id.v_dialpad_rl_hash)
    RelativeLayout rlHash;

    @BindView(R.id.v_dialpad_iv_cancel)
    AppCompatImageView ivCancel;

    private Context context;

    /**
     * The typed characters; the text view is reset from this buffer after every append or delete.
     */
    StringBuilder digits;

    private DigitClickListener listener;

    public DialpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_dialpad, this, true);
        ButterKnife.bind(this);
        digits = new StringBuilder();

        // Lets a number that is too long for the view scroll inside it.
        tvDigitInput.setMovementMethod(new ScrollingMovementMethod());
        ivBackspace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backspace();
            }
        });

        rlStar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, star and hash do nothing at all, not even append, unlike
                // the digit keys.
                if (listener != null) {
                    appendDigit("*");
                    listener.onDigitClicked("*");
                }
            }
        });

        rlHash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    appendDigit("#");
                    listener.onDigitClicked("#");
                }
            }
        });
    }

    public AppCompatImageView getIvCancel() {
        return ivCancel;
    }

    /**
     * The clicked view is passed in as a DialpadDigitView, so each of these ids must be one in the
     * layout.
     */
    @OnClick({R.id.v_dialpad_rl_1, R.id.v_dialpad_rl_2, R.id.v_dialpad_rl_3,
            R.id.v_dialpad_rl_4, R.id.v_dialpad_rl_5, R.id.v_dialpad_rl_6,
            R.id.v_dialpad_rl_7, R.id.v_dialpad_rl_8, R.id.v_dialpad_rl_9,
            R.id.v_dialpad_rl_0})
    public void onDigitClick(DialpadDigitView dialpadDigitView) {
        String digit = dialpadDigitView.getDigitText();
        appendDigit(digit);
        if (listener != null) {
            listener.onDigitClicked(digit);
        }
    }


    /**
     * Public, so a caller can add characters without a key press; no listener is notified from
     * here.
     */
    public void appendDigit(String digit) {
        digits.append(digit);
        String digitsStr = digits.toString();
        tvDigitInput.setText(digitsStr);
    }

    public void backspace() {
        int length = digits.length();
        int index = length - 1;
        // For an empty buffer the index is -1, and nothing is deleted or redrawn.
        if (index != -1) {
            digits = digits.deleteCharAt(index);
            String digitsStr = digits.toString();
            tvDigitInput.setText(digitsStr);
        }
    }

    public void setOnDigitClickListener(DigitClickListener listener) {
        this.listener = listener;
    }
}
