/*
 * Draws one team inbox tag as a small label with a thin rounded outline, a faint fill and coloured
 * text, all in one colour. The tag's own colour string is used when it is non-empty; otherwise the
 * app's default tag colour is used. setTagCount uses the same styling with the default colour to
 * show a "+N" overflow label. The layout is inflated and bound when the view is constructed, so
 * both setters can be called right after construction.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;

/**
 * Built from XML through the two-argument constructor.
 */
public class TeamInboxTagView extends LinearLayout {

    @BindView(R.id.v_team_inbox_tv_tag)
    AppTextView tvTag;

    /**
     * Copied from getContext in initView and used to resolve colour resources.
     */
    private Context context;

    public TeamInboxTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * inflate with attachToRoot true places the layout's views inside this LinearLayout.
     * ButterKnife.bind must run after inflation so that tvTag can be found.
     */
    private void initView() {
        this.context = getContext();
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.v_team_inbox_tag, this, true);
        ButterKnife.bind(this);
    }

    /**
     * This overloads View.setTag(Object); a TeamInboxTag argument resolves to this method, so no
     * view tag is stored.
     */
    public void setTag(TeamInboxTag teamInboxTag) {
        int color = ContextCompat.getColor(context, R.color.default_team_inbox_tag_color);
        // A null or empty colour keeps the default. Any other value goes to Color.parseColor,
        // which throws IllegalArgumentException for a string it cannot parse.
        if (teamInboxTag.getColor() != null && !teamInboxTag.getColor().equals("")) {
            color = Color.parseColor(teamInboxTag.getColor());
        }

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable takes the radius and stroke width in pixels, so these are 3 px and 1 px
        // regardless of screen density.
        shape.setCornerRadius(3);
        shape.setStroke(1, color);
        tvTag.setBackground(shape);

        setBackgroundColor(color);
        // This must follow setBackgroundColor, because getBackground returns the drawable just
        // set; an alpha of 25 out of 255 gives a fill of roughly 10% opacity.
        getBackground().setAlpha(25);

        tvTag.setText(teamInboxTag.getTag());
        tvTag.setTextColor(color);
    }

    /**
     * For example, a count of 3 shows "+3". The default colour is used, since there is no tag to
     * take a colour from.
     */
    public void setTagCount(int count) {
        int color = ContextCompat.getColor(context, R.color.default_team_inbox_tag_color);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(3);
        shape.setStroke(1, color);
        tvTag.setBackground(shape);
        setBackgroundColor(color);
        getBackground().setAlpha(25);

        tvTag.setText("+" + count);
        tvTag.setTextColor(color);
    }
}
