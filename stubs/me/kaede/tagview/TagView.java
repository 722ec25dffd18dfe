/*
 * Stand-in for the tag-view library's TagView (not served here). Shows its tags as rounded chips
 * that wrap onto new lines; a deletable tag (isDeletable = true) has a "×" that removes it and
 * tells the listener set with setOnTagDeleteListener. addTag(tag) adds a tag, removeAllTags()
 * removes all, getTags() lists them in order. Views are built in code.
 */
package me.kaede.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the tags as chips in rows. onMeasure and onLayout walk the children with the same
 * wrapping rule: a new row starts when a chip no longer fits the width inside the padding, and
 * chips and rows are 5dp apart. The tags list and the child views are kept in the same order. This
 * lets a chip's delete click use the tag's index in the list to remove both the tag and its view,
 * and then report that index to the listener.
 */
public class TagView extends ViewGroup {

    private final List<Tag> tags = new ArrayList<>();
    private OnTagDeleteListener deleteListener;
    private final int spacing;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        spacing = Utils.dipToPx(context, 5);
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void addTag(Tag tag) {
        tags.add(tag);
        addView(createChip(tag));
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    private View createChip(final Tag tag) {
        Context context = getContext();
        TextView chip = new TextView(context);
        chip.setText(tag.isDeletable ? tag.text + "  \u00D7" : tag.text);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setTextColor(Color.WHITE);
        chip.setSingleLine(true);
        int h = Utils.dipToPx(context, 8);
        int v = Utils.dipToPx(context, 4);
        chip.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#AED374"));
        background.setCornerRadius(Utils.dipToPx(context, 100));
        chip.setBackground(background);
        if (tag.isDeletable) {
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = tags.indexOf(tag);
                    if (position < 0) {
                        return;
                    }
                    tags.remove(position);
                    removeViewAt(position);
                    if (deleteListener != null) {
                        deleteListener.onTagDeleted(tag, position);
                    }
                }
            });
        }
        return chip;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > available) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            usedWidth = Math.max(usedWidth, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int height = getPaddingTop() + getPaddingBottom() + y + lineHeight;
        int width = getPaddingLeft() + getPaddingRight() + usedWidth;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > available) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
