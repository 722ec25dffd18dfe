package app.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import app.ui.holder.SectionBinding;

import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

/**
 * Written from its caller (ConversationFragment, which inflates fragment_conversation and fills it):
 * the views of the conversation list that the screen reads later.
 */
public final class ConversationBinding {
    public FrameLayout flProgress;
    public AppCompatImageView ivAvatar;
    public SectionBinding emptySection;
    public SectionBinding listSection;
    public LinearLayout footer;
    public Toolbar toolbar;
    public AppTextView title;
    public AppTextView subtitle;
}
