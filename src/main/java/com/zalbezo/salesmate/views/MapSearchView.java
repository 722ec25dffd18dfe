/*
 * Search bar for a map screen: it inflates its layout, wires the back and filter clicks, and turns
 * typing in the search field into listener callbacks. One published stream of text-change events
 * feeds two observers. One reacts at once when the trimmed text is empty, hiding the search icon
 * and reporting a clear. The other waits for 1200 ms without typing and then reports the trimmed,
 * non-empty query. Every callback goes to the single SearchEditListener set through
 * setSearchEditListener and is skipped while that listener is null.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class MapSearchView extends RelativeLayout
{
    @BindView(R.id.v_map_search_et_search)
    AppEditText etSearch;
    @BindView(R.id.v_map_search_iv_close)
    ImageView ivSearch;
    @BindView(R.id.v_map_search_iv_back)
    ImageView ivBack;
    @BindView(R.id.v_map_search_filter_icon)
    AppCompatImageView ivFilterIcon;
    
    /**
     * Receiver of every callback. It is null until setSearchEditListener is called, and each call
     * site checks for null, so events that arrive before then are dropped.
     */
    private SearchEditListener listener;
    
    
    /**
     * The whole view is built at construction. This two-argument form is the one Android uses when
     * the view is declared in a layout file.
     */
    public MapSearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    
    private void init()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout must happen before ButterKnife.bind, because binding looks up
        // the child views by id inside the inflated hierarchy.
        inflater.inflate(R.layout.v_map_search, this, true);
        ButterKnife.bind(this);
        
        etSearch.setVisibility(GONE);
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // resetSearchField makes the field visible again right after the GONE above, empties it
        // and requests focus. The text is then set to "All", so the field starts with that value.
        resetSearchField();
        etSearch.setText("All");
        
        // Shared stream of text change events, started once both observers are attached
        rx.observables.ConnectableObservable<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> textChanges = com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(etSearch).publish();
        // Both observers subscribe before connect() so that neither misses an event. RxTextView
        // emits the current text when the stream connects, so the initial "All" reaches the query
        // observer. After the debounce it is reported as a query if a listener has been set by
        // then.
        observeEmptyText(textChanges);
        observeSearchQuery(textChanges);
        textChanges.connect();
        
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onBackClicked();
                }
            }
        });

        ivFilterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                {
                    listener.onFilterClicked();
                }
            }
        });
    }
    
    
    /**
     * Exposes the icon that observeEmptyText hides, so callers can change its visibility or click
     * handling.
     */
    public ImageView getIvSearch()
    {
        return ivSearch;
    }
    
    
    /**
     * Fires on every text event without delay. Whitespace-only text counts as empty: "  " trims to
     * length 0, so the icon is hidden and onSearchCleared is sent again for each such event.
     * Non-blank text changes nothing here.
     */
    public Subscription observeEmptyText(final rx.observables.ConnectableObservable<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> textChanges)
    {
        return textChanges.subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1()
                {
                    @Override
                    public void call(Object o)
                    {
                        onTextChanged((com.jakewharton.rxbinding.widget.TextViewTextChangeEvent) o);
                    }
                    
                    
                    public void onTextChanged(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent text)
                    {
                        if (text.text().toString().trim().length() <= 0)
                        {
                            ivSearch.setVisibility(GONE);
                            if (listener != null)
                            {
                                listener.onSearchCleared();
                            }
                        }
                    }
                    
                });
    }
    
    
    /**
     * Only the last event in a burst survives: if "a", "ac" and "acm" arrive less than 1200 ms
     * apart, only "acm" passes on after the pause. The text is then trimmed and empty results are
     * dropped, so a cleared field never yields an empty query; observeEmptyText reports the clear
     * instead. observeOn returns delivery to the main thread, because the timed debounce emits on
     * another scheduler.
     */
    public Subscription observeSearchQuery(
            final rx.observables.ConnectableObservable<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> textChanges)
    {
        return textChanges.debounce(1200L, TimeUnit.MILLISECONDS)
                .map(new rx.functions.Func1()
                {
                    @Override
                    public Object call(Object o)
                    {
                        return trimmedText((com.jakewharton.rxbinding.widget.TextViewTextChangeEvent) o);
                    }
                    
                    
                    public String trimmedText(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent textViewTextChangeEvent)
                    {
                        return textViewTextChangeEvent.text().toString().trim();
                    }
                })
                .filter(new rx.functions.Func1()
                {
                    @Override
                    public Object call(Object o)
                    {
                        return isNotEmpty((String) o);
                    }
                    
                    
                    public Boolean isNotEmpty(String text)
                    {
                        return text.length() > 0;
                    }
                })
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1()
                {
                    @Override
                    public void call(Object o)
                    {
                        notifyQuery((String) o);
                    }
                    
                    
                    public void notifyQuery(String query)
                    {
                        if (listener != null)
                        {
                            listener.onSearchTextChanged(query);
                        }
                    }
                });
    }
    
    
    /**
     * Text set here goes through the same text-change stream. It triggers the empty-text check at
     * once and, when non-blank, a query callback after the debounce.
     */
    public void setText(String text)
    {
        etSearch.setText(text);
    }
    
    
    public void setHint(String text)
    {
        etSearch.setHint(text);
    }
    
    
    private void resetSearchField()
    {
        ivSearch.setVisibility(VISIBLE);
        etSearch.setVisibility(VISIBLE);
        etSearch.setText("");
        etSearch.requestFocus();
    }
    
    
    /**
     * Returns the raw, untrimmed text, unlike the value passed to onSearchTextChanged.
     */
    public String getText()
    {
        return etSearch.getText().toString();
    }
    
    
    public void setSearchEditListener(SearchEditListener listener)
    {
        this.listener = listener;
    }
    
    
    /**
     * onSearchTextChanged receives trimmed, non-empty text after the debounce. onSearchCleared
     * fires on every event whose trimmed text is empty. The two click callbacks mirror the back
     * and filter icons.
     */
    public interface SearchEditListener
    {
        void onBackClicked();
    
        void onSearchTextChanged(String newText);
    
        void onSearchCleared();

        void onFilterClicked();
    }
}
