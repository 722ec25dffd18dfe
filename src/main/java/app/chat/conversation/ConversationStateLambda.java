/*
 * Reacts to the fragment's observed LiveData: type 0 receives the conversation list, and any other
 * type receives the progress flag. For an empty list it shows the empty section with a reply-time
 * message, a themed start button and up to four replies. For a non-empty list it shows the list
 * section with at most two conversations, plus an action that opens ReplyDetailFragment when there
 * are three or more. Views are read through the fragment's binding3 and data through the
 * fragment's view model, so it must only run after the fragment's layout has been created.
 */
package app.chat.conversation;

import app.chat.SpacingItemDecoration;
import app.chat.ThemeColors;
import chat.response.ConversationDetails;
import app.adapter.ConversationAdapter;
import app.databinding.ConversationBinding;
import app.ui.holder.SectionBinding;
import app.model.Availability;
import app.model.TeamNextAvailableTime;
import app.chat.adapter.ReplyAdapter;
import app.util.FragmentUtils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmatechatsdk.R;
import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConversationStateLambda extends Lambda implements Function1 {
    /**
     * 0 selects the conversation-list handler; every other value selects the progress handler.
     */
    public final int type;
    public final ConversationFragment fragment;

    /**
     * Arity 1 matches the single argument that Function1 takes.
     */
    public ConversationStateLambda(ConversationFragment conversationFragment, int i) {
        super(1);
        this.type = i;
        this.fragment = conversationFragment;
    }

    /**
     * Always returns Unit. The argument is cast to List for type 0 and to Boolean otherwise, so a
     * value of the wrong type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        int i;
        Unit unit = Unit.INSTANCE;
        ConversationFragment conversationFragment = this.fragment;
        switch (this.type) {
            case 0:
                List list = (List) obj;
                // Empty list: the progress overlay is hidden and the empty section takes the list
                // section's place.
                if (list.isEmpty()) {
                    ConversationBinding conversationBinding = conversationFragment.binding3;
                    if (conversationBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    conversationBinding.flProgress.setVisibility(View.GONE);
                    ConversationBinding conversationBinding2 = conversationFragment.binding3;
                    if (conversationBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    conversationBinding2.listSection.root.setVisibility(View.GONE);
                    ConversationBinding conversationBinding3 = conversationFragment.binding3;
                    if (conversationBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    conversationBinding3.emptySection.root.setVisibility(View.VISIBLE);
                    ConversationDetails details = ((ConversationViewModel2) conversationFragment.getViewModel()).getDetails();
                    ConversationBinding conversationBinding4 = conversationFragment.binding3;
                    if (conversationBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    SectionBinding sectionBinding = conversationBinding4.emptySection;
                    TextView textView = sectionBinding.title;
                    // str starts empty and, through the branches below, becomes either the
                    // formatted reply message or stays empty. When it stays empty, the title is
                    // cleared.
                    String str = "";
                    TeamNextAvailableTime teamNextAvailableTime = ((ConversationViewModel2) conversationFragment.getViewModel()).getDetails().getTeamNextAvailableTime();
                    // A missing next-available time, or a null availableAt, is treated as an empty
                    // string.
                    String availableAt = teamNextAvailableTime != null ? teamNextAvailableTime.getAvailableAt() : str;
                    if (availableAt == null) {
                        availableAt = "";
                    }
                    // The title is chosen among three cases: no next-available time, a time
                    // already past, or a future time. The first two cases use the availability
                    // reply time. The third prefers the team's fromNow text and falls back to the
                    // reply time when that text is empty. Any non-empty result is formatted with
                    // label_we_ll_reply_in.
                    if (availableAt.length() == 0) {
                        Availability availability = ((ConversationViewModel2) conversationFragment.getViewModel()).getDetails().getAvailability();
                        if (availability != null) {
                            str = availability.getReplyTime();
                        }
                        if (str == null) {
                            str = "";
                        }
                        if (str.length() != 0) {
                            str = conversationFragment.getString(R.string.label_we_ll_reply_in, str);
                            Intrinsics.checkNotNullExpressionValue(str, "{\n                getStr\u2026 replyTime)\n            }");
                        }
                    } else if (FragmentUtils.parseDate(availableAt).isBeforeNow()) {
                        Availability availability2 = ((ConversationViewModel2) conversationFragment.getViewModel()).getDetails().getAvailability();
                        if (availability2 != null) {
                            String replyTime = availability2.getReplyTime();
                            if (replyTime != null) {
                                str = replyTime;
                            }
                        }
                        if (str.length() != 0) {
                            str = conversationFragment.getString(R.string.label_we_ll_reply_in, str);
                            Intrinsics.checkNotNullExpressionValue(str, "{\n                val re\u2026 replyTime)\n            }");
                        }
                    } else {
                        TeamNextAvailableTime teamNextAvailableTime2 = ((ConversationViewModel2) conversationFragment.getViewModel()).getDetails().getTeamNextAvailableTime();
                        String fromNow = teamNextAvailableTime2 != null ? teamNextAvailableTime2.getFromNow() : str;
                        String str2 = fromNow != null ? fromNow : "";
                        if (str2.length() == 0) {
                            Availability availability3 = ((ConversationViewModel2) conversationFragment.getViewModel()).getDetails().getAvailability();
                            if (availability3 != null) {
                                str = availability3.getReplyTime();
                            }
                            if (str == null) {
                                str = "";
                            }
                            if (str.length() != 0) {
                                str = conversationFragment.getString(R.string.label_we_ll_reply_in, str);
                                Intrinsics.checkNotNullExpressionValue(str, "{\n                      \u2026me)\n                    }");
                            }
                        } else {
                            // Example: a fromNow of "In 2 Hours" is lowercased to "in 2 hours"
                            // before formatting. Locale.ROOT keeps the lowercasing independent of
                            // the device language.
                            Object[] objArr = new Object[1];
                            objArr[0] = str2.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(objArr[0], "this as java.lang.String).toLowerCase(Locale.ROOT)");
                            str = conversationFragment.getString(R.string.label_we_ll_reply_in, objArr);
                            Intrinsics.checkNotNullExpressionValue(str, "{\n                    ge\u2026case())\n                }");
                        }
                    }
                    textView.setText(str);
                    AppTextView appTextView = sectionBinding.action;
                    // The start button takes the primary color, and its compound drawables are
                    // tinted with the contrasting text color so they stand out against it.
                    ThemeColors.applyPrimaryTint(appTextView);
                    Drawable[] compoundDrawablesRelative = appTextView.getCompoundDrawablesRelative();
                    Intrinsics.checkNotNullExpressionValue(compoundDrawablesRelative, "txtStartNewChat.compoundDrawablesRelative");
                    // Of the start, top, end and bottom drawable slots, any that are null are
                    // skipped.
                    for (Drawable drawable : compoundDrawablesRelative) {
                        if (drawable != null) {
                            drawable.setTint(ThemeColors.contrastTextColor(ThemeColors.getPrimaryColor()));
                        }
                    }
                    SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration();
                    RecyclerView recyclerView = sectionBinding.recyclerView;
                    // A spacing decoration from an earlier emission is removed before the new one
                    // is added, so repeated emptiness does not stack spacing.
                    for (int j = recyclerView.getItemDecorationCount() - 1; j >= 0; j--) {
                        if (recyclerView.getItemDecorationAt(j) instanceof SpacingItemDecoration) {
                            recyclerView.removeItemDecorationAt(j);
                        }
                    }
                    recyclerView.addItemDecoration(spacingItemDecoration);
                    // The reply adapter is constructed with the full reply count and 2, but its
                    // items hold only the first four replies. notifyDataSetChanged runs before
                    // setAdapter, and setAdapter then binds the new list anyway.
                    ArrayList replies = details.getReplies();
                    ReplyAdapter replyAdapter = new ReplyAdapter(replies.size(), 2);
                    replyAdapter.items = new ArrayList(CollectionsKt.take(replies, 4));
                    replyAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(replyAdapter);
                    // The start button's visibility follows isActionVisible.
                    appTextView.setVisibility(details.isActionVisible() ? View.VISIBLE : View.GONE);
                    return unit;
                }
                // Non-empty list: the progress overlay is hidden and the list section is shown in
                // place of the empty one.
                ConversationBinding conversationBinding5 = conversationFragment.binding3;
                if (conversationBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                conversationBinding5.flProgress.setVisibility(View.GONE);
                ConversationBinding conversationBinding6 = conversationFragment.binding3;
                if (conversationBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                conversationBinding6.emptySection.root.setVisibility(View.GONE);
                ConversationBinding conversationBinding7 = conversationFragment.binding3;
                if (conversationBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                conversationBinding7.listSection.root.setVisibility(View.VISIBLE);
                ConversationDetails details2 = ((ConversationViewModel2) conversationFragment.getViewModel()).getDetails();
                ConversationBinding conversationBinding8 = conversationFragment.binding3;
                if (conversationBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                SectionBinding sectionBinding2 = conversationBinding8.listSection;
                AppTextView appTextView2 = sectionBinding2.title;
                ThemeColors.applyPrimaryTint(appTextView2);
                // mutate gives this drawable its own state, so tinting it does not change other
                // drawables loaded from ic_arrow.
                Drawable arrow = ContextCompat.getDrawable(conversationFragment.requireContext(), R.drawable.ic_arrow);
                if (arrow != null) {
                    arrow.mutate();
                    arrow.setTint(ThemeColors.contrastTextColor(ThemeColors.getPrimaryColor()));
                }
                // The arrow is placed at the end of the title; if the drawable could not be
                // loaded, the title has no drawable at all.
                appTextView2.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, arrow, (Drawable) null);
                appTextView2.setVisibility(details2.isActionVisible() ? View.VISIBLE : View.GONE);
                // Only the first two conversations go into the adapter shared with the fragment,
                // and openNewChat checks this same list for emptiness.
                ArrayList items = new ArrayList(CollectionsKt.take(list, 2));
                ConversationAdapter conversationAdapter = conversationFragment.adapter;
                conversationAdapter.items = items;
                conversationAdapter.notifyDataSetChanged();
                sectionBinding2.recyclerView.setAdapter(conversationAdapter);
                // 0 and 8 are View.VISIBLE and View.GONE, so the action appears only when there
                // are more conversations than the two shown. Example: 3 items show 2 rows plus the
                // action, while 2 items show 2 rows and hide it.
                if (list.size() >= 3) {
                    i = 0;
                } else {
                    i = 8;
                }
                sectionBinding2.action.setVisibility(i);
                ConversationBinding conversationBinding9 = conversationFragment.binding3;
                if (conversationBinding9 != null) {
                    // A new listener of type 2 is set on each emission; it falls into
                    // DetailClickListener's default branch and opens ReplyDetailFragment.
                    conversationBinding9.listSection.action.setOnClickListener(new DetailClickListener(conversationFragment, 2));
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            // Progress handler: true shows the flProgress overlay and false hides it. A null value
            // fails the not-null check.
            default:
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                boolean booleanValue = bool.booleanValue();
                ConversationBinding conversationBinding10 = conversationFragment.binding3;
                if (conversationBinding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View progressView = conversationBinding10.flProgress;
                Intrinsics.checkNotNullExpressionValue(progressView, "binding.flProgress");
                progressView.setVisibility(booleanValue ? View.VISIBLE : View.GONE);
                return unit;
        }
    }
}
