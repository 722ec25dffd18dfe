/*
 * A tag-entry form widget: the user types comma-separated text with autocomplete suggestions, and
 * each distinct non-blank piece becomes a deletable tag in the TagView. The value is the tags'
 * texts joined by commas. setValue rebuilds the tags from such a string, making them non-deletable
 * and hiding the input when the widget is read-only. valueCallback fires after the Done action and
 * after setValue replaces the tags, but not after a suggestion is picked.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.TagAutoCompleteAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.List;

import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

public class RTagView extends FormWidget {

    @BindView(R.id.v_rtag_tgv_tags)
    TagView tagView;

    @BindView(R.id.v_rtag_tv_label)
    AppTextView tvLabel;

    @BindView(R.id.v_rtag_et_tag)
    AppCompatMultiAutoCompleteTextView etTagText;

    @BindView(R.id.v_rtag_tv_error)
    AppTextView tvError;

    private TagAutoCompleteAdapter tagAdapter;

    /**
     * Fixed at construction; controls whether tags can be deleted, whether the input is visible
     * and whether the required marker is shown.
     */
    private boolean readOnly;

    public RTagView(Context context, FormField field, boolean readOnly) {
        super(context, field, WidgetType.TAG, ValueFormat.STRING);
        this.readOnly = readOnly;
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_rtag;
    }

    /**
     * The comma tokenizer lets suggestions complete each comma-separated piece separately.
     */
    @Override
    public void setup() {
        tagAdapter = new TagAutoCompleteAdapter(context);
        etTagText.setAdapter(tagAdapter);
        etTagText.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        etTagText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addTagsFromInput();
                    if (valueCallback != null) {
                        valueCallback.apply(RTagView.this);
                    }
                }
                // Returning false leaves the default Done handling, such as closing the keyboard,
                // in place.
                return false;
            }
        });
        etTagText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addTagsFromInput();
                etTagText.setText("");
            }
        });
    }

    /**
     * Splits the input on commas and adds each non-blank piece not already present; pieces are
     * added untrimmed but compared trimmed. For example, "red, blue,red" adds "red" and " blue"
     * and skips the second "red". The input is cleared whenever a tag is added, but the loop works
     * on the array split beforehand, so later pieces are still processed.
     */
    private void addTagsFromInput() {
        String[] tags = etTagText.getText().toString().split(",");
        for (int i = 0; i < tags.length; i++) {
            String label = tags[i];
            if (!label.trim().equals("")) {
                if (!containsTag(tagView, label)) {
                    Tag tag = new Tag(label);
                    tag.isDeletable = true;
                    tagView.addTag(tag);
                    etTagText.setText("");
                }
            }
        }
    }

    /**
     * Compares trimmed texts, so "red" and " red " count as the same tag.
     */
    private boolean containsTag(TagView tagView, String label) {
        List<Tag> tags = tagView.getTags();
        if (tags.size() > 0) {
            for (Tag tag : tags) {
                if (tag.text.trim().equals(label.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String serialize() {
        List<Tag> tags = tagView.getTags();
        return joinTags(tags);
    }

    /**
     * Puts commas between tags with no spaces: tags a and b give "a,b", and no tags give an empty
     * string.
     */
    private String joinTags(List<Tag> tags) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            if (i != tags.size() - 1) {
                sb.append(tag.text);
                sb.append(",");
            } else {
                sb.append(tag.text);
            }
        }
        return sb.toString();
    }

    @Override
    public void setLabel(String label) {
        // The required marker is shown only when the field can be edited, and the label argument
        // is used as given.
        if (field.isRequired() && !readOnly) {
            tvLabel.setText(context.getString(R.string.require_field_label, label));
        } else {
            tvLabel.setText(label);
        }
    }

    @Override
    public void showError(String message) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(message);
        if (view.getParent() != null) {
            view.getParent().requestChildFocus(tvLabel, tvLabel);
        }
    }

    @Override
    public void clearError() {
        tvError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValue(ValueField field) {
        if (field != null) {
            String tags = field.getValue();
            if (!tags.trim().equals("")) {
                String[] tagArray = tags.split(",");
                tagView.removeAllTags();
                for (String tag : tagArray) {
                    Tag newTag = new Tag(tag);
                    if (readOnly) {
                        newTag.isDeletable = false;
                    } else {
                        newTag.isDeletable = true;
                    }
                    tagView.addTag(newTag);
                }
                if (valueCallback != null) {
                    valueCallback.apply(this);
                }
            }
        }
        if (!readOnly) {
            etTagText.setVisibility(View.VISIBLE);
        } else {
            etTagText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChanged() {
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        return createValue(serialize());
    }

    @Override
    public boolean isValidatable() {
        return true;
    }
}
