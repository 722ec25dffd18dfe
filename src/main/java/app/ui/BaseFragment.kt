/*
 * Hosts a subclass's content inside a shared frame and wires it to a view model. onCreate builds
 * the view model first, because onCreateView then reads its loading, progress and error LiveData
 * and maps them to content visibility and an error dialog. onCreateView also sets the top inset
 * and themes the background with a tiled, tinted pattern. Lifecycle methods are final, so
 * subclasses plug in only through createViewModel, createContentLayout and onViewReady. Pausing
 * hides the soft keyboard, and destroying the fragment cancels the view model's job.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.databinding.FragmentBaseBinding
import app.errors.ApiException
import app.errors.ErrorType
import app.chat.ThemeColors
import app.chat2.ConversationDetailFragment
import com.zalbezo.salesmatechatsdk.R

abstract class BaseFragment<VM : BaseViewModel> : Fragment() {
    /**
     * Set in onCreateView, and every access uses a safe call, so calls made before inflation do
     * nothing.
     */
    var binding: FragmentBaseBinding? = null
    /**
     * Assigned in onCreate; it is lateinit, so any read before onCreate throws.
     */
    lateinit var viewModel: BaseViewModel

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBaseBinding.inflate(layoutInflater, container, false)
        val contentLayout = createContentLayout(inflater)
        binding?.delegate?.addView(contentLayout)
        // ConversationDetailFragment always fits system windows. Other fragments on API 29 and
        // below get manual top padding instead.
        if (this !is ConversationDetailFragment) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                // Older versions: keep the content below the status bar by padding it manually
                val status_bar_height_id =
                    resources.getIdentifier("status_bar_height", "dimen", "android")
                var height: Int
                // getIdentifier returns 0 when the platform dimension is missing, so the padding
                // then falls back to 0.
                if (status_bar_height_id > 0)
                    height = resources.getDimensionPixelSize(status_bar_height_id)
                else
                    height = 0
                binding?.delegate?.setPadding(
                    0, height, 0, 0
                )
            } else {
                binding?.delegate?.setFitsSystemWindows(true)
            }
        } else {
            binding?.delegate?.setFitsSystemWindows(true)
        }
        binding?.state?.apply {
            // Tile the themed pattern over the background and tint its main layer
            val layerDrawable = this.background as LayerDrawable
            // The drawable name is built from the theme value; for example, "dots-light" becomes
            // "scsdk_dots_light" and is looked up in the app's own package.
            val strPat = ThemeColors.textColorState.value as String
            val oreIdPat =
                context.resources.getIdentifier("scsdk_".plus(strPat.replace("-", "_")), "drawable", context.packageName )
            // A lookup miss gives 0, so the bundled sample pattern is used instead.
            val defPat =  if (oreIdPat == -1 || oreIdPat == 0) {
                R.drawable.sample
            } else {
                oreIdPat
            }

            val patternDrawable = ContextCompat.getDrawable(context,
                defPat)
                    as BitmapDrawable
            patternDrawable.setTileModeXY(Shader.TileMode.REPEAT , Shader.TileMode.REPEAT)
            // An alpha of 20 out of 255 keeps the repeated pattern faint behind the content.
            patternDrawable.setAlpha(20)
            // Swaps the pattern layer of the state view's background, which must be a
            // LayerDrawable. The main layer below is tinted with the secondary theme colour.
            layerDrawable.setDrawableByLayerId(R.id.pattern, patternDrawable)

            layerDrawable.findDrawableByLayerId(R.id.main).setTint(ThemeColors.getSecondaryColor())
        }
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and restart with
        // a new view.
        viewModel.loading.observe(viewLifecycleOwner, showHideContent())
        viewModel.inProgress.observe(viewLifecycleOwner, showHideProgress())
        viewModel.error.observe(viewLifecycleOwner, showError())
        return binding?.owner
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops all work launched under the view model's job once the fragment
        // itself is gone.
        viewModel.job.cancel()
    }

    final override fun onDestroyView() {
        // Content is hidden only while state is not yet saved; after onSaveInstanceState the view
        // is left as it is.
        if (!parentFragmentManager.isStateSaved) {
            getContentLayout()?.visibility = View.GONE
        }
        super.onDestroyView()
    }

    abstract fun createViewModel(): BaseViewModel
    abstract fun createContentLayout(inflater: LayoutInflater): LinearLayout
    abstract fun onViewReady()

    fun getContentLayout(): LinearLayout? = binding?.cache

    /**
     * Throws ClassCastException if the host activity is not a BaseActivity.
     */
    fun getBaseActivity() = activity as BaseActivity<*>

    final override fun onPause() {
        super.onPause()
        val baseActivity = getBaseActivity()
        var inputManager =
            baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view the window token is null, so no keyboard is hidden.
        var focusedView = baseActivity.getCurrentFocus()
        inputManager.hideSoftInputFromWindow(
            focusedView?.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView has returned, so the binding and observers are already in place.
        onViewReady()
    }

    private fun showHideContent(): Observer<Boolean> {
        return Observer {
            // Loading true hides the content and false shows it again.
            if (it) hide() else show()
        }
    }

    fun hide() {
        // Does nothing while there is no binding or its content view is absent.
        if (getContentLayout() == null) return
        getContentLayout()?.let { f -> f.visibility = View.GONE }
    }

    fun show() {
        if (getContentLayout() == null) return
        getContentLayout()?.let { f -> f.visibility = View.VISIBLE }
    }

    private fun showHideProgress(): Observer<Boolean> {
        return Observer { isShown ->
            if (isShown == null) return@Observer
            getContentLayout().let { f ->
                f?.visibility = if (isShown) View.VISIBLE else View.GONE
            }
        }
    }

    private fun showError(): Observer<Any?> {
        // Shows the content again, then picks a message. A network ApiException gets the network
        // text. Other ApiExceptions use the error body's message or the generic text. Null gets
        // the generic text, and any other value is cast to String.
        return Observer { error ->
            if (getContentLayout() == null) return@Observer
            show()
            val message = when (error) {
                is ApiException -> if (error.type == ErrorType.NETWORK) getString(R.string.network_exception_occurred)
                    else error.errorBody?.message ?: getString(R.string.error_occured)
                else -> if (error == null) getString(R.string.error_occured) else error as String
            }
            showErrorDialog(this@BaseFragment, message)
        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. A negative button is added only when
     * buttonId is non-null; otherwise negative is never called. The builder is returned unshown.
     */
    fun buildConfirmDialog(
        @StringRes messageId: Int, @StringRes positiveButtonId: Int,
        @StringRes buttonId: Int?, positive: () -> Unit, negative: (() -> Unit)
    ): AlertDialog.Builder {
        val title: String = getString(R.string.yes_bat)
        val message: String = getString(messageId)
        val positiveButton: String = getString(positiveButtonId)
        val negativeButton: String? = buttonId?.let { getString(it) }
        return AlertDialog.Builder(requireContext()).apply {
            setCancelable(false)
            setTitle(title)
            setMessage(message)
            setPositiveButton(positiveButton, { _, _ ->
                run(positive)
            })
            negativeButton?.let {
                setNegativeButton(negativeButton) { _: DialogInterface, _: Int ->
                    run(negative)
                }
            }
        }
    }

    companion object {
        /**
         * The config travels serialised in the arguments under "EXTRA_BUILDER". The dialog is
         * shown on the parent fragment manager, tagged with its class name.
         */
        fun showErrorDialog(fragment: BaseFragment<*>, message: String) {
            val config = DialogConfig()
            config.setTrimmedMessage(message)
            config.iconRes = R.string.error_title
            MessageDialogFragment().apply {
                this.arguments =
                    Bundle().apply {
                        putSerializable(
                            "EXTRA_BUILDER",
                            config
                        )
                    }
            }.show(
                fragment.parentFragmentManager,
                MessageDialogFragment::class.java.simpleName
            )

        }
    }
}
