/*
 * Shows one product in a full-window dialog where the user edits selling price, quantity, discount
 * or markup and a variant, then saves the product against objectId or removes an already
 * associated entry. onViewCreated reads the arguments, creates AssociateProductPresenter, asks it
 * to bind the product, and installs the listeners last. Each field edit goes through a TextWatcher
 * to a presenter call. Values coming back arrive through the ProductDetailView setters, which
 * detach their own watcher while writing so the update does not loop back. Saving or removing
 * reports RESULT_OK to the target fragment, shows a snackbar and closes the dialog.
 */
package com.zalbezo.salesmate.fragments.product.productDetail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.StringSpinnerAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Product;
import com.zalbezo.salesmate.webservices.models.ProductVariation;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Create through newInstance with an arguments Bundle. onViewCreated dereferences EXTRA_PRODUCT
 * and switches on EXTRA_OPEN_FROM, so both must be present; a switch on a null enum throws
 * NullPointerException.
 */
@ToolbarConfig(titleRes = R.layout.f_product_detail)
public class ProductDetailFragment extends BaseDialogFragment implements ProductDetailContract.ProductDetailView {

    @BindView(R.id.df_product_detail_toolbar)
    Toolbar toolbar;
    @BindView(R.id.f_product_detail_tv_remove_product)
    AppTextView tvRemoveProduct;
    @BindView(R.id.f_product_detail_et_selling_price)
    AppEditText etSellingPrice;
    @BindView(R.id.f_product_detail_tv_total_price)
    AppTextView tvTotalPrice;
    @BindView(R.id.f_product_detail_tv_number_of_unit)
    AppTextView tvNumberOfUnit;
    @BindView(R.id.f_product_detail_et_quantity)
    AppEditText etQuantity;
    @BindView(R.id.f_product_detail_et_discount_markup)
    AppEditText etDiscountMarkup;
    @BindView(R.id.f_product_detail_tv_unit_price)
    AppTextView tvUnitPrice;
    @BindView(R.id.f_product_detail_tv_title_unit_price)
    AppTextView tvTitleUnitPrice;
    @BindView(R.id.f_product_detail_sp_varient)
    AppCompatSpinner spVarient;
    @BindView(R.id.f_product_detail_ll_varient)
    LinearLayout llVarient;
    @BindView(R.id.f_product_detail_tv_product_title)
    AppTextView tvProductTitle;
    @BindView(R.id.f_product_detail_iv_image)
    RoundedImageView ivImage;

    /**
     * Created in onViewCreated and used by every listener and watcher, so none of them may fire
     * before that method has run.
     */
    private AssociateProductPresenter presenter;
    private String currency;
    private Product product;
    private StringSpinnerAdapter variantAdapter;
    /**
     * Chooses which presenter call the toolbar menu makes and whether the remove action is shown
     * and wired to a real position.
     */
    private ProductDetailFragment.OpenFrom openFrom;
    private List<Product> dealProducts;
    /**
     * Index of the edited entry in dealProducts, read only for ASSOCIATE_PRODUCT_LIST; otherwise
     * it stays -1, and that is what the remove action passes.
     */
    private int productPosition = -1;
    private VariantSpinnerListener variantListener;
    private String objectId;

    public static ProductDetailFragment newInstance(Bundle arguments) {
        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        productDetailFragment.setArguments(arguments);
        return productDetailFragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it has to run here in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // A window feature has to be requested before the dialog's content is set, which is why it
        // happens here before the dialog is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideKeyboard();
        presenter = new AssociateProductPresenter(this);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike dismiss, dismissAllowingStateLoss does not throw if the fragment's state
                // has already been saved.
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_product_detail);
        // currency and objectId fall back to an empty string when absent. dealProducts is handed
        // to the presenter as is, even when null.
        currency = getArguments().getString("EXTRA_DEAL_CURRENCY", "");
        product = (Product) getArguments().getSerializable("EXTRA_PRODUCT");
        openFrom = (ProductDetailFragment.OpenFrom) getArguments().getSerializable("EXTRA_OPEN_FROM");
        dealProducts = (List<Product>) getArguments().getSerializable("EXTRA_DEAL_PRODUCTS");
        objectId = getArguments().getString("EXTRA_OBJECT_ID", "");
        // Paired with unregister2 in onDestroyView.
        presenter.register2();
        presenter.bindProduct(product, currency);
        variantAdapter = new StringSpinnerAdapter(getContext());
        spVarient.setAdapter(variantAdapter);
        // Produces "None" followed by each variation name in order, so spinner position p maps to
        // variation p - 1.
        List<String> variants = buildVariantLabels(product);
        variantAdapter.addItems(variants, false);

        // PRODUCT_SEARCH keeps what bindProduct set. ASSOCIATE_PRODUCT_LIST also shows the remove
        // action, records the position, preselects the saved variation and binds the stored entry.
        switch (openFrom) {
            case PRODUCT_SEARCH:
                break;
            case ASSOCIATE_PRODUCT_LIST: {
                tvRemoveProduct.setVisibility(View.VISIBLE);
                productPosition = getArguments().getInt("EXTRA_PRODUCT_POSITION");
                String selectedVariationId = null;
                if (product.getAssociatedVariation() != null) {
                    selectedVariationId = product.getAssociatedVariation().getId();
                }

                // Matching is by variation id. Example: variations [Small, Large] where Large is
                // associated gives labels [None, Small, Large] and selection 2. Without a match
                // the spinner stays on None.
                if (selectedVariationId != null) {
                    List<ProductVariation> productVariations = product.getProductVariations();
                    if (productVariations != null && productVariations.size() > 0) {
                        for (int i = 0; i < productVariations.size(); i++) {
                            if (productVariations.get(i).getId().equals(selectedVariationId)) {
                                // The first spinner entry is "None", so variations are shifted by one
                                spVarient.setSelection(i + 1);
                                break;
                            }
                        }
                    }
                }
                presenter.bindAssociatedProduct(product, currency);
                break;
            }
        }

        // The spinner listener is attached only after the preselection above, and it still ignores
        // any selection callback that was not preceded by a touch.
        setupListeners();
    }

    private List<String> buildVariantLabels(Product product) {
        List<String> variants = new ArrayList<>();
        variants.add("None");
        List<ProductVariation> productVariations = product.getProductVariations();
        if (productVariations != null && productVariations.size() > 0) {
            for (int i = 0; i < productVariations.size(); i++) {
                variants.add(productVariations.get(i).getName());
            }
        }
        return variants;
    }

    private void setupListeners() {
        variantListener = new VariantSpinnerListener();
        spVarient.setOnTouchListener(variantListener);
        spVarient.setOnItemSelectedListener(variantListener);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The clicked item is never inspected, so every entry of the menu saves. Fields
                // are read at click time, and vairiantPosition keeps the None offset, so 0 means
                // no variant.
                switch (openFrom) {
                    case PRODUCT_SEARCH: {
                        double sellingPrice = getSellingPrice();
                        double quantity = getQuantity();
                        double discountAmount = getDiscountMarkup();
                        int vairiantPosition = spVarient.getSelectedItemPosition();
                        presenter.associateProducts(objectId, dealProducts, product, sellingPrice, quantity, discountAmount, vairiantPosition);
                        break;
                    }
                    case ASSOCIATE_PRODUCT_LIST: {
                        double sellingPrice = getSellingPrice();
                        double quantity = getQuantity();
                        double discountAmount = getDiscountMarkup();
                        int vairiantPosition = spVarient.getSelectedItemPosition();
                        // Same values as the search path, plus productPosition from
                        // EXTRA_PRODUCT_POSITION.
                        presenter.associateProductsExcept(productPosition, objectId, dealProducts, product, sellingPrice, quantity, discountAmount, vairiantPosition);
                        break;
                    }
                }

                return true;
            }
        });
        tvRemoveProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes productPosition, which is -1 unless the dialog was opened from
                // ASSOCIATE_PRODUCT_LIST.
                presenter.dissociateProducts(objectId, dealProducts, productPosition);
            }
        });
    }

    @Override
    public void setRemoveProductLabel(String productTitle) {
        String removeLabel = getString(R.string.f_product_detail_remove_product, productTitle);
        tvRemoveProduct.setText(removeLabel);
    }

    @Override
    public void setToolbarTitle(String productTitle) {
        String title = getString(R.string.f_product_detail_title, productTitle);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void setUnitPrice(double unitPrice, String formattedPrice) {
        // The raw number goes into the tag so getUnitPrice can parse it back without the display
        // formatting. Example: tag 12.5 reads back as "12.5" and then 12.5, while the text may
        // show the formatted currency.
        tvUnitPrice.setTag(unitPrice);
        tvUnitPrice.setText(formattedPrice);
    }

    @Override
    public void setDiscountMarkup(String discountMarkup) {
        // The watcher is detached while the text is written so a presenter-supplied value does not
        // trigger discountWatcher and call back into the presenter. The same pattern is used for
        // selling price and quantity.
        etDiscountMarkup.removeTextChangedListener(discountWatcher);
        etDiscountMarkup.setText(discountMarkup);
        etDiscountMarkup.addTextChangedListener(discountWatcher);
    }

    @Override
    public void setSellingPrice(String sellingPrice) {
        etSellingPrice.removeTextChangedListener(sellingPriceWatcher);
        etSellingPrice.setText(sellingPrice);
        etSellingPrice.addTextChangedListener(sellingPriceWatcher);
    }

    @Override
    public void setQuantity(String quantity) {
        etQuantity.removeTextChangedListener(quantityWatcher);
        etQuantity.setText(quantity);
        etQuantity.addTextChangedListener(quantityWatcher);
    }

    @Override
    public void setUnitsLabel(String units) {
        String unitLabel = getString(R.string.f_product_detail_for_units, units);
        tvNumberOfUnit.setText(unitLabel);
    }

    @Override
    public void setTotalPrice(String totalPrice) {
        tvTotalPrice.setText(totalPrice);
    }

    @Override
    public void setProductTitle(String productName) {
        tvProductTitle.setText(productName);
    }

    @Override
    public void loadImage(String imageURL) {
        // A null or empty URL skips the loader and shows the placeholder directly. Otherwise the
        // placeholder shows until the image loads.
        if (imageURL != null && !imageURL.equals("")) {
            ImageLoader.getInstance().load(getContext())
                    .placeholder(R.drawable.ic_product_placeholder)
                    .url(imageURL)
                    .into(ivImage);
        } else {
            ivImage.setImageResource(R.drawable.ic_product_placeholder);
        }
    }

    @Override
    public void showError() {
        showSnackbar(getString(R.string.something_went_wrong));
    }

    @Override
    public void onProductAssociated() {
        // The target fragment, if one was set, is told through onActivityResult with RESULT_OK and
        // no data intent.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
        AppPreferences appPreferences = AppPreferences.getInstance();
        // The snackbar text uses the title-cased singular name of the "Deal" module, so
        // AppPreferences must hold that module.
        showSnackbar(getString(R.string.associate_product_message, StringUtils.toTitleCase(appPreferences.getModuleByName("Deal").getSingularName())));
        dismissAllowingStateLoss();
    }

    @Override
    public void onProductRemoved() {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
        showSnackbar(getString(R.string.product_removed_message));
        dismissAllowingStateLoss();
    }

    private double getSellingPrice() {
        // Blank or unparsable text yields 0, so " 3 " gives 3.0 and "abc" gives 0.
        // getDiscountMarkup and getQuantity follow the same rule.
        String originalPriceStr = etSellingPrice.getText().toString().trim();
        double sellingPrice = 0;
        if (!originalPriceStr.equals("")) {
            try {
                sellingPrice = Double.parseDouble(originalPriceStr);
            } catch (Exception e) {

            }
        }

        return sellingPrice;
    }

    private double getDiscountMarkup() {
        String originalPriceStr = etDiscountMarkup.getText().toString().trim();
        double discountOrMarkup = 0;
        if (!originalPriceStr.equals("")) {
            try {
                discountOrMarkup = Double.parseDouble(originalPriceStr);
            } catch (Exception e) {

            }
        }

        return discountOrMarkup;
    }

    private double getQuantity() {
        String originalPriceStr = etQuantity.getText().toString().trim();
        double quantity = 0;
        if (!originalPriceStr.equals("")) {
            try {
                quantity = Double.parseDouble(originalPriceStr);
            } catch (Exception e) {

            }
        }

        return quantity;
    }

    private double getUnitPrice() {
        // Reads the tag written by setUnitPrice, which must have run first because toString is
        // called on the tag. A tag that does not parse yields 0.
        String originalPriceStr = tvUnitPrice.getTag().toString().trim();
        double unitPrice = 0;
        try {
            unitPrice = Double.parseDouble(originalPriceStr);
        } catch (Exception e) {

        }

        return unitPrice;
    }

    @Override
    public void onDestroyView() {
        // The presenter is unregistered before the superclass tears the view down.
        presenter.unregister2();
        super.onDestroyView();
    }

    // Reacts only to variant selections made by the user, not to programmatic ones
    public class VariantSpinnerListener implements View.OnTouchListener, AdapterView.OnItemSelectedListener {
        /**
         * Set by a touch and cleared after one handled selection, so only the first selection
         * following a user touch reaches the presenter.
         */
        boolean touched = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touched = true;
            // Returning false leaves the event to the spinner, so it still opens its dropdown.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (touched) {
                double quantity = getQuantity();
                // position still includes the None offset, and the current quantity is passed
                // along with it.
                presenter.showVariationPrice(position, product, quantity);
                touched = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    TextWatcher sellingPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Parses the new text straight from s and falls back to 0 if it does not parse. The
            // discount and total are then recomputed from the stored unit price and the current
            // quantity.
            double sellingPrice = 0;
            try {
                sellingPrice = Double.parseDouble(s.toString().trim());
            } catch (Exception e) {

            }

            double quantity = getQuantity();
            double unitPrice = getUnitPrice();
            presenter.showDiscountAndTotal(unitPrice, sellingPrice, quantity);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher quantityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Recomputes the total from the current selling price and quantity, both read back
            // from their fields.
            double sellingPrice = getSellingPrice();
            double quantity = getQuantity();
            presenter.showQuantityTotal(sellingPrice, quantity);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher discountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Recomputes the selling price from the stored unit price, the new discount or markup
            // and the current quantity.
            double unitPrice = getUnitPrice();
            double discountMarkup = getDiscountMarkup();
            double quantity = getQuantity();
            presenter.showDiscountedPrice(unitPrice, discountMarkup, quantity);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * How the dialog was reached. This decides the save call and the remove behaviour.
     */
    public enum OpenFrom {
        PRODUCT_SEARCH,
        ASSOCIATE_PRODUCT_LIST
    }
}
