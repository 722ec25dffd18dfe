/*
 * Reusable search box for module lists: a text field with a clear icon, whose typing is reported
 * to a TextChangeListener. Text changes go through one published stream with two observers. One
 * toggles the clear icon and reports a clear at once when the trimmed text is empty. The other
 * reports the trimmed, non-empty query after 1200 ms without typing. The three subscriptions,
 * including the connection, are held together so reset can tear the stream down, empty the field
 * and build a fresh one.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class ModuleSearchView extends FrameLayout {

    @BindView(R.id.v_search_iv_clear)
    AppCompatImageView ivClear;
    @BindView(R.id.v_search_et_search)
    AppCompatEditText etSearch;
    @BindView(R.id.v_search_container)
    FrameLayout container;

    private TextChangeListener listener;
    /**
     * Holds the query, empty-text and connection subscriptions; it is replaced on each
     * subscribeToSearch.
     */
    Subscription subscription;
    rx.observables.ConnectableObservable<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> textChanges;

    public ModuleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both state overrides only delegate and add no state of this view's own.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_search, this, true);
        ButterKnife.bind(this);
        // Tapping anywhere in the container asks the input method to show the keyboard for the
        // search field.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, 0);
            }
        });
        etSearch.setTextAppearance(getContext(), R.style.search_edit_text);
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        etSearch.setHint(R.string.f_contacts_et_search_hint);
        // The clear icon starts hidden; only observeEmptyText or updateClearButton shows it.
        ivClear.setVisibility(GONE);
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text flows through the stream, so observeEmptyText hides the icon
                // and sends onSearchCleared.
                etSearch.setText("");
            }
        });
        subscribeToSearch();
    }

    private void subscribeToSearch() {
        // Shared stream of text change events, started once both observers are attached
        textChanges = com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(etSearch).publish();
        // Both observers subscribe before connect. The connection's own subscription joins the
        // composite, so unsubscribing the composite also detaches the stream from the EditText.
        Subscription querySubscription = observeSearchQuery(textChanges);
        Subscription emptySubscription = observeEmptyText(textChanges);
        subscription = new rx.subscriptions.CompositeSubscription(querySubscription, emptySubscription,
                textChanges.connect());
    }

    /**
     * Requires that subscribeToSearch has already run, which init guarantees. Unsubscribing first
     * means setText("") reaches no observer. The new stream then emits the current empty text on
     * connect, so the clear icon is hidden and onSearchCleared is still sent once.
     */
    public void reset() {
        subscription.unsubscribe();
        etSearch.setText("");
        subscribeToSearch();
    }

    /**
     * Each event with non-blank text shows the clear icon. Blank text, including whitespace only,
     * hides it and sends onSearchCleared every time, passing this view.
     */
    public Subscription observeEmptyText(final rx.observables.ConnectableObservable<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> textChanges) {
        return textChanges.subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onTextChanged((com.jakewharton.rxbinding.widget.TextViewTextChangeEvent) o);
                    }


                    public void onTextChanged(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent text) {
                        if (text.text().toString().trim().length() > 0) {
                            ivClear.setVisibility(VISIBLE);

                        } else {
                            ivClear.setVisibility(View.GONE);
                            if (listener != null) {
                                listener.onSearchCleared(ModuleSearchView.this);
                            }
                        }
                    }

                });
    }

    /**
     * Compares with "" exactly and without trimming, so "  " shows the icon here even though
     * observeEmptyText would hide it. keyWord must be non-null.
     */
    public void updateClearButton(String keyWord) {
        if (!keyWord.equals("")) {
            ivClear.setVisibility(View.VISIBLE);
        } else {
            ivClear.setVisibility(View.GONE);
        }
    }

    /**
     * The debounce keeps only the last event of a burst: "co", "con" and "cont" typed less than
     * 1200 ms apart yield just "cont". Trimming and the empty filter mean a cleared field produces
     * no query, only onSearchCleared. observeOn brings results back to the main thread.
     */
    public Subscription observeSearchQuery(
            final rx.observables.ConnectableObservable<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> textChanges) {
        return textChanges.debounce(1200L, TimeUnit.MILLISECONDS)
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return trimmedText((com.jakewharton.rxbinding.widget.TextViewTextChangeEvent) o);
                    }


                    public String trimmedText(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent textViewTextChangeEvent) {
                        return textViewTextChangeEvent.text().toString().trim();
                    }
                })
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return isNotEmpty((String) o);
                    }


                    public Boolean isNotEmpty(String text) {
                        return text.length() > 0;
                    }
                })
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        notifyQuery((String) o);
                    }


                    public void notifyQuery(String query) {
                        if (listener != null) {
                            listener.onSearchTextChanged(ModuleSearchView.this, query);
                        }
                    }
                });
    }

    public void setHint(String hint) {
        etSearch.setHint(hint);
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback carries the view that fired it, so one listener can serve several boxes.
     * onSearchTextChanged always receives trimmed, non-empty text.
     */
    public interface TextChangeListener {
        void onSearchCleared(ModuleSearchView searchView);

        void onSearchTextChanged(ModuleSearchView searchView, String newText);
    }

}
