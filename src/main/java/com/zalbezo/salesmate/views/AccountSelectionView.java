/*
 * Compound view that lists selectable accounts and reports the one picked. init inflates the
 * layout, binds the list and back button, and wires the adapter's click delegate. loadAccounts
 * replaces the rows and remembers the sign-in source, which is passed back with every selection to
 * the listener set by setOnItemClickListner. The Google token and code fields are only held for
 * callers and are never read by the view itself.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.AccountSelectionAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.AccountSelection;
import com.zalbezo.salesmate.webservices.models.SignInFrom;

import java.util.List;

public class AccountSelectionView extends RelativeLayout {

    private Context                    context;

    @BindView(R.id.v_account_selection_rv_data)
    SmartRecyclerView                  rvData;

    @BindView(R.id.v_account_selection_back_to_login)
    AppTextView                        btnBackToLogin;

    private AccountSelectionAdapter    adapter;

    /**
     * May be null; clicks are then dropped.
     */
    private OnAccountSelectedListener  itemClickListner;

    /**
     * Set by loadAccounts and read at click time, so a selection always reports the source of the
     * latest load.
     */
    private SignInFrom                 signInFrom;

    private String googleAccessToken = "";

    private String code = "";

    public AccountSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * btnBackToLogin is bound in init, so this works any time after construction.
     */
    public void setBtnBackToLoginClickListener(View.OnClickListener onClickListener){
        btnBackToLogin.setOnClickListener(onClickListener);

    }

    public void setOnItemClickListner(OnAccountSelectedListener itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        timber.log.Timber.d("Measure Spec Width:" + View.MeasureSpec.toString(widthMeasureSpec));
        timber.log.Timber.d("Measure Spec Height :" + View.MeasureSpec.toString(heightMeasureSpec));
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this view; binding
        // must come after, since it looks the ids up among them.
        inflater.inflate(R.layout.v_account_selection, this, true);
        ButterKnife.bind(this);

        // Register adapter
        adapter = new AccountSelectionAdapter();
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        // showLastDivider also draws a divider below the final row.
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).color(ContextCompat.getColor(context, R.color.app_divider_color)).showLastDivider().build());
        rvData.setAdapter(adapter);

        // The delegate forwards each row click with its position plus the stored signInFrom.
        adapter.setDelegateManager(new OnItemClickListener<AccountSelection>() {
            @Override
            public void onItemClick(AccountSelection data, int position) {
                handleSelection(data, position);
            }

            private void handleSelection(AccountSelection data, int position) {
                if (itemClickListner != null) {
                    itemClickListner.onAccountSelected(data, position, signInFrom);
                }
            }
        });
    }

    public void loadAccounts(List<AccountSelection> accounts, SignInFrom signInFrom) {
        this.signInFrom = signInFrom;
        // Clearing first makes each call replace the list rather than append to it.
        adapter.clear();
        adapter.addItems(accounts);
    }

    public interface OnAccountSelectedListener {

        void onAccountSelected(AccountSelection data, int position, SignInFrom mSignIn);

    }

    public SignInFrom getData() {
        return signInFrom;
    }

    public String getGoogleAccessToken() {
        return googleAccessToken;
    }

    public void setGoogleAccessToken(String googleAccessToken) {
        this.googleAccessToken = googleAccessToken;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
