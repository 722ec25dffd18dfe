/*
 * Custom RelativeLayout wrapping a search field with close and back icons, which turns typing into
 * debounced search queries. The field's text-change events are published once as a
 * ConnectableObservable and shared by two subscribers. One toggles the close icon on every change
 * and reports a blank field as cleared; the other waits for 1200 ms without changes and passes
 * non-blank trimmed text on as a query. Both subscriptions live in a CompositeSubscription that is
 * built in the constructor, torn down on window detach and rebuilt on the next attach. All
 * callbacks go to an optional SearchEditListener.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class SearchEditText extends RelativeLayout {

    @BindView(R.id.v_search_editext_et_search)
    AppEditText etSearch;
    @BindView(R.id.v_search_editext_iv_close)
    ImageView ivClose;
    @BindView(R.id.v_search_editext_iv_back)
    ImageView ivBack;

    private Timer timer = null;
    private SearchEditListener searchListener;
    /**
     * Non-null exactly while the text subscriptions are live; onAttachedToWindow treats null as
     * the signal to subscribe again.
     */
    private rx.subscriptions.CompositeSubscription textSubscriptions;

    private void subscribeTextEvents() {
        // shared stream of text change events, connected once both subscribers are attached
        rx.observables.ConnectableObservable<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> textChangeEvents = com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(etSearch).publish();

        // A fresh composite is created on each call, so a detach-then-attach cycle starts again
        // with no old subscriptions.
        textSubscriptions = new rx.subscriptions.CompositeSubscription();
        textSubscriptions.add(observeTextChanges(textChangeEvents));
        textSubscriptions.add(observeSearchQueries(textChangeEvents));
        // The connection's own subscription is kept in the composite, so a single unsubscribe on
        // detach stops the upstream text binding as well as both subscribers.
        textSubscriptions.add(textChangeEvents.connect());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already subscribed, so this null check prevents a duplicate set of
        // subscriptions on the first attach; only after a detach has cleared the field does
        // attaching subscribe again.
        if (textSubscriptions == null) {
            subscribeTextEvents();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (textSubscriptions != null) {
            textSubscriptions.unsubscribe();
            textSubscriptions = null;
        }
        super.onDetachedFromWindow();
    }


    public interface SearchEditListener {
        void onSearchQuery(String name);

        void onSearchCleared();

        void onBackClick();
    }

    public SearchEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.v_search_editext, this, true);
        ButterKnife.bind(this);
        etSearch.setVisibility(View.GONE);
        // Combines the plain text class with the no-suggestions flag and the person-name variation
        // for the search input.
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);


        // showSearch runs before subscribeTextEvents, so its setText("") happens before any text
        // stream exists to observe it.
        showSearch();
        subscribeTextEvents();

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through the text stream, which hides the close icon and
                // calls onSearchCleared, so no direct listener call is made here.
                etSearch.setText("");
            }
        });
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null) {
                    searchListener.onBackClick();
                }
            }
        });

    }

    /**
     * Lets callers toggle the close icon directly; unlike the stream handler it compares untrimmed
     * text, so a query of spaces keeps the icon visible, and a null argument throws on equals.
     */
    public void updateCloseIcon(String queryString) {
        if (!queryString.equals("")) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
    }

    public Subscription observeTextChanges(rx.observables.ConnectableObservable<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> observable) {
        return observable
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent>() {
                    @Override
                    public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event) {
                        // Trimmed emptiness decides: typing "  " hides the close icon and reports
                        // onSearchCleared, just as an empty field does.
                        if (event.text().toString().trim().length() > 0) {
                            ivClose.setVisibility(View.VISIBLE);
                        } else {
                            ivClose.setVisibility(View.GONE);
                            if (searchListener != null) {
                                searchListener.onSearchCleared();
                            }
                        }
                    }
                });
    }

    public Subscription observeSearchQueries(rx.observables.ConnectableObservable<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> observable) {
        // debounce emits only once 1200 ms pass with no newer change, so quickly typing a, ab, abc
        // yields just abc after the pause; blank results are then filtered out, so clearing never
        // sends an empty query. Because debounce delivers on a background scheduler by default,
        // observeOn switches back to the main thread before the listener is called.
        return observable
                .debounce(1200L, TimeUnit.MILLISECONDS)
                .map(new rx.functions.Func1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent, String>() {
                    @Override
                    public String call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event) {
                        return event.text().toString().trim();
                    }
                })
                .filter(new rx.functions.Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String text) {
                        return text.length() > 0;
                    }
                })
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String text) {
                        if (searchListener != null) {
                            searchListener.onSearchQuery(text);
                        }
                    }
                });
    }

    /**
     * Text set from code flows through the same streams, so it can lead to onSearchQuery after the
     * debounce, or to onSearchCleared if it is blank.
     */
    public void setText(String searchText) {
        etSearch.setText(searchText);
    }

    public void setHint(String searchText) {
        etSearch.setHint(searchText);
    }

    private void showSearch() {
        ivClose.setVisibility(View.VISIBLE);
        etSearch.setVisibility(View.VISIBLE);
        etSearch.setText("");
        etSearch.requestFocus();
    }

    public String getText() {
        return etSearch.getText().toString();
    }

    public void setSearchEditListener(SearchEditListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Exposes the inner field so callers can adjust it directly beyond what setText and setHint
     * offer.
     */
    public AppEditText getEtSearch() {
        return etSearch;
    }
}
