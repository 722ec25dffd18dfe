package app.chat.adapter;

import android.view.View;

import checks.KotlinIntrinsics;

import recycler.ConversationViewModel;

public abstract class BaseViewHolder extends ConversationViewModel {
    public BaseViewHolder(View view) {
        super(view);
        // Fails at construction if the item view has no context.
        KotlinIntrinsics.checkExpressionNotNull(view.getContext(), "itemView.context");
    }
}
