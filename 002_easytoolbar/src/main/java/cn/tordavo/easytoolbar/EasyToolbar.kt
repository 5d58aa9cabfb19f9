package cn.tordavo.easytoolbar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import cn.tordavo.easytoolbar.databinding.LayoutEasyToolbarBinding
import kotlin.jvm.JvmOverloads

class EasyToolbar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with attachToRoot=true returns this toolbar, so the binding is bound to it. It
     * must be declared before init, because setDefValues reads it.
     */
    private val binding = LayoutEasyToolbarBinding.bind(
        LayoutInflater.from(context)
            .inflate(R.layout.layout_easy_toolbar, this, true)
    )

    /**
     * This is overwritten in init: applyStyle defaults all three show flags to true when the
     * attribute is absent.
     */
    var showLeftIcon = true
        private set

    var showRightIcon = false
        private set

    var showTitle = false
        private set

    var leftIcon: Drawable? = null
        private set

    var rightIcon: Drawable? = null
        private set

    var title: String? = null
        private set

    private var leftListener: OnClickListener? = null

    private var rightListener: OnClickListener? = null

    private var titleListener: OnClickListener? = null

    private var titleTextSize: Float = 0f

    private var titleTextColor: Int = Color.BLACK

    /**
     * Changes made directly on these views are not written back to the show flags or icon fields.
     */
    val titleTextView: TextView get() = binding.titleTextView

    val leftImageView: ImageView get() = binding.leftImageView

    val rightImageView: ImageView get() = binding.rightImageView

    // Must be declared before init, since applyStyle reads it.
    private val defTitleTextSize: Float by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            16f,
            resources.displayMetrics
        )
    }

    /**
     * Attributes are read into fields first, and only then pushed to the views.
     */
    init {
        applyStyle(attrs)
        setDefValues()
    }

    private fun applyStyle(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.EasyToolbar)
        leftIcon = ta.getDrawable(R.styleable.EasyToolbar_leftIcon)
        rightIcon = ta.getDrawable(R.styleable.EasyToolbar_rightIcon)
        showLeftIcon = ta.getBoolean(R.styleable.EasyToolbar_showLeftIcon, true)
        showRightIcon = ta.getBoolean(R.styleable.EasyToolbar_showRightIcon, true)
        showTitle = ta.getBoolean(R.styleable.EasyToolbar_showTitle, true)
        title = ta.getString(R.styleable.EasyToolbar_title)
        // getDimension yields pixels. The 16sp fallback becomes 32px when the font scale factor is
        // 2.0.
        titleTextSize = ta.getDimension(R.styleable.EasyToolbar_titleTextSize, defTitleTextSize)
        titleTextColor = ta.getColor(R.styleable.EasyToolbar_titleTextColor, titleTextColor)
        // Recycle only after the last read from ta.
        ta.recycle()
    }

    private fun setDefValues() {
        showLeft()
        showRight()
        showTitle()
        setTitleTextSize()
        setTextColor()
        setLeftIcon()
        setRightIcon()
        setListeners()
    }

    /**
     * Each view gets a listener once. It looks up the field at click time, so later setters take
     * effect without re-registering, and a null field makes the click do nothing.
     */
    private fun setListeners() {
        binding.leftImageView.setOnClickListener {
            leftListener?.onClick(it)
        }
        binding.rightImageView.setOnClickListener {
            rightListener?.onClick(it)
        }
        binding.titleTextView.setOnClickListener {
            titleListener?.onClick(it)
        }
    }

    /**
     * A null icon leaves the view's current drawable in place.
     */
    private fun setRightIcon() {
        rightIcon?.let { binding.rightImageView.setImageDrawable(it) }
    }

    private fun setLeftIcon() {
        leftIcon?.let { binding.leftImageView.setImageDrawable(it) }
    }

    private fun setTitleTextSize() {
        binding.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
    }

    private fun setTextColor() {
        binding.titleTextView.setTextColor(titleTextColor)
    }

    private fun showTitle() {
        binding.titleTextView.visibility = if (showTitle) View.VISIBLE else View.GONE
    }

    private fun showRight() {
        binding.rightImageView.visibility = if (showRightIcon) View.VISIBLE else View.GONE
    }

    private fun showLeft() {
        binding.leftImageView.visibility = if (showLeftIcon) View.VISIBLE else View.GONE
    }

    /**
     * Replaces all three listeners. An omitted argument clears that listener.
     */
    fun clickListeners(
        leftListener: OnClickListener? = null,
        rightListener: OnClickListener? = null,
        titleListener: OnClickListener? = null
    ): EasyToolbar {
        this.leftListener = leftListener
        this.rightListener = rightListener
        this.titleListener = titleListener
        return this
    }

    fun clickLeftListener(leftListener: OnClickListener? = null): EasyToolbar {
        this.leftListener = leftListener
        return this
    }

    fun clickRightListener(rightListener: OnClickListener? = null): EasyToolbar {
        this.rightListener = rightListener
        return this
    }

    fun clickTitleListener(titleListener: OnClickListener? = null): EasyToolbar {
        this.titleListener = titleListener
        return this
    }

    fun showTitle(isShow: Boolean): EasyToolbar {
        showTitle = isShow
        // run on the Unit result just returns the toolbar for chaining.
        return showTitle().run { this@EasyToolbar }
    }

    fun showLeftIcon(isShow: Boolean): EasyToolbar {
        showLeftIcon = isShow
        return showLeft().run { this@EasyToolbar }
    }

    fun showRightIcon(isShow: Boolean): EasyToolbar {
        showRightIcon = isShow
        return showRight().run { this@EasyToolbar }
    }

    fun titleTextColor(@ColorInt color: Int): EasyToolbar {
        titleTextColor = color
        return setTextColor().run { this@EasyToolbar }
    }

    /**
     * Takes pixels, since setTitleTextSize applies COMPLEX_UNIT_PX.
     */
    fun titleTextSize(textSize: Float): EasyToolbar {
        titleTextSize = textSize
        return setTitleTextSize().run { this@EasyToolbar }
    }

    fun rightIcon(icon: Drawable?): EasyToolbar {
        rightIcon = icon
        return setRightIcon().run { this@EasyToolbar }
    }

    fun rightIcon(@DrawableRes resId: Int): EasyToolbar {
        // An unknown resId makes getDrawable throw Resources.NotFoundException.
        rightIcon = ContextCompat.getDrawable(this.context, resId)
        return setRightIcon().run { this@EasyToolbar }
    }

    fun leftIcon(icon: Drawable?): EasyToolbar {
        leftIcon = icon
        return setLeftIcon().run { this@EasyToolbar }
    }

    fun leftIcon(@DrawableRes resId: Int): EasyToolbar {
        leftIcon = ContextCompat.getDrawable(this.context, resId)
        return setLeftIcon().run { this@EasyToolbar }
    }
}
