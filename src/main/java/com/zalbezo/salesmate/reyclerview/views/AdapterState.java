/*
 * Compound view that inflates its layout into itself and looks up the icon and message views once,
 * right after inflation. The setters write straight to those views. Only the XML-attribute
 * constructor exists, so the view is built from a layout.
 */
package com.zalbezo.salesmate.reyclerview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class AdapterState extends LinearLayout {

    private ImageView iconView;
    private AppTextView messageView;

    public AdapterState(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated views under this LinearLayout, which is why
        // findViewById on this view finds them.
        inflater.inflate(R.layout.v_adapter_state, this, true);
        iconView = findViewById(R.id.v_adapter_state_iv_icon);
        messageView = findViewById(R.id.v_adapter_state_tv_message);
    }

    public void setIcon(int resId){
        iconView.setImageResource(resId);
    }
    public void setMessage(String msg){
        messageView.setText(msg);
    }

    public void setMessage(int msg){
        // Resolves the string resource through the view's context and reuses the String setter.
        setMessage(getContext().getString(msg));
    }
}
