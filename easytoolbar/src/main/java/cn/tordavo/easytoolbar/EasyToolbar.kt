/*
 * A title bar built on RelativeLayout that inflates a layout with a left icon, a right icon and a
 * title text, and can be set up from XML attributes or from code. At construction, applyStyle
 * reads the attributes into the public properties, then setDefValues copies every property onto
 * the child views. Each public setter stores its value in the matching property and then reapplies
 * it through a private helper, so the properties and the views stay in step. Every setter returns
 * the toolbar, so calls can be chained.
 */
package cn.tordavo.easytoolbar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import cn.tordavo.easytoolbar.databinding.LayoutEasyToolbarBinding
import cn.tordavo.easytoolbar.style.TextStyle

class EasyToolbar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * With attachToRoot set to true, the inflater adds the layout under this toolbar and returns
     * the toolbar itself, so the binding finds the child views by id beneath it.
     */
    private val binding = LayoutEasyToolbarBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.layout_easy_toolbar, this, true)
    )
    /**
     * These three listeners are read at click time by the forwarding listeners from setListeners,
     * so they can be replaced or cleared at any time without registering again; when one is null,
     * a click does nothing.
     */
    private var leftListener: OnClickListener? = null
    private var rightListener: OnClickListener? = null
    private var titleListener: OnClickListener? = null

    /**
     * The getters are public, but only the methods in this class write these values, and every
     * write goes through the view-updating setters below.
     */
    var showLeftIcon: Boolean = true
        private set
    var showRightIcon: Boolean = false
        private set
    var showTitle: Boolean = true
        private set
    var leftIcon: Drawable? = null
        private set
    var rightIcon: Drawable? = null
        private set
    var title: String? = null
        private set
    var contentInsetStart = 0F
        private set
    var contentInsetEnd = 0F
        private set
    var titleTextStyle: Int = Typeface.NORMAL
        private set
    /**
     * This value is in pixels. applyStyle always overwrites the 0F starting value, so a missing
     * attribute gives defTitleTextSize rather than zero.
     */
    private var titleTextSize: Float = 0F
    private var titleTextColor: Int = Color.BLACK

    /**
     * This is 16sp converted to pixels with the display's scaled density; at a scaled density of 2
     * it gives 32px.
     */
    private val defTitleTextSize: Float by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            16F,
            resources.displayMetrics
        )
    }

    //获取TitleTextView
    val titleTextView: TextView
        get() = binding.titleTextView

    //获取LeftImageView
    val leftImageView: ImageView
        get() = binding.leftImageView

    //获取RightImageView
    val rightImageView: ImageView
        get() = binding.rightImageView

    /**
     * applyStyle has to run first, because setDefValues only copies the current property values
     * onto the views.
     */
    init {
        applyStyle(attrs)
        setDefValues()
    }

    private fun applyStyle(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.EasyToolbar
        )
        leftIcon = ta.getDrawable(R.styleable.EasyToolbar_et_leftIcon)
        rightIcon = ta.getDrawable(R.styleable.EasyToolbar_et_rightIcon)
        // Each default is the property's current value, so an attribute that is missing leaves the
        // initializer's value in place.
        showLeftIcon = ta.getBoolean(R.styleable.EasyToolbar_et_showLeftIcon, showLeftIcon)
        showRightIcon = ta.getBoolean(R.styleable.EasyToolbar_et_showRightIcon, showRightIcon)
        contentInsetStart =
            ta.getDimension(R.styleable.EasyToolbar_et_contentInsetStart, contentInsetStart)
        contentInsetEnd =
            ta.getDimension(R.styleable.EasyToolbar_et_contentInsetEnd, contentInsetEnd)
        showTitle = ta.getBoolean(R.styleable.EasyToolbar_et_showTitle, showTitle)
        // Without the attribute, title stays null and the title text is set to empty.
        title = ta.getString(R.styleable.EasyToolbar_et_title)
        titleTextStyle = ta.getInt(R.styleable.EasyToolbar_et_titleTextStyle, titleTextStyle)
        titleTextSize = ta.getDimension(R.styleable.EasyToolbar_et_titleTextSize, defTitleTextSize)
        titleTextColor = ta.getColor(R.styleable.EasyToolbar_et_titleTextColor, titleTextColor)
        // The TypedArray is shared, so it is recycled only after every read is done.
        ta.recycle()
    }

    private fun setDefValues() {
        showLeft()
        showRight()
        showTitle()
        setTitle()
        setTitleTextStyle()
        setTitleTextSize()
        setTextColor()
        setLeftIcon()
        setRightIcon()
        setListeners()
        contentInsets(contentInsetStart, contentInsetEnd)
    }

    private fun setTitleTextStyle() {
        // Passing a null typeface derives the default typeface in the requested style.
        titleTextView.setTypeface(null, titleTextStyle)
    }

    private fun setListeners() {
        leftImageView.setOnClickListener { leftListener?.onClick(it) }
        rightImageView.setOnClickListener { rightListener?.onClick(it) }
        titleTextView.setOnClickListener { titleListener?.onClick(it) }
    }

    private fun setRightIcon() {
        // A null icon leaves the image already in the view, so clearing the property does not
        // clear what is shown.
        rightIcon?.let { rightImageView.setImageDrawable(it) }
    }

    private fun setLeftIcon() {
        leftIcon?.let { leftImageView.setImageDrawable(it) }
    }

    private fun setTitle() {
        titleTextView.text = title
    }

    private fun setTitleTextSize() {
        // Pixel units are used because both the attribute and the default are already in pixels.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
    }

    private fun setTextColor() {
        titleTextView.setTextColor(titleTextColor)
    }

    private fun showTitle() {
        titleTextView.isVisible = showTitle
    }

    private fun showRight() {
        rightImageView.isVisible = showRightIcon
    }

    private fun showLeft() {
        leftImageView.isVisible = showLeftIcon
    }


    //点击回调开放
    fun clickListeners(
        leftListener: OnClickListener? = null,
        rightListener: OnClickListener? = null,
        titleListener: OnClickListener? = null
    ) = apply {
        this.leftListener = leftListener
        this.rightListener = rightListener
        this.titleListener = titleListener
    }

    //左侧按钮点击回调开放
    fun clickLeftListener(leftListener: OnClickListener? = null) =
        apply { this.leftListener = leftListener }

    //右侧按钮点击回调开放
    fun clickRightListener(rightListener: OnClickListener? = null) =
        apply { this.rightListener = rightListener }

    //标题点击回调开放
    fun clickTitleListener(titleListener: OnClickListener? = null) =
        apply { this.titleListener = titleListener }


    /**
     * This public overload sets the flag, then calls the private no-argument showTitle to apply
     * it.
     */
    fun showTitle(isShow: Boolean) = apply {
        showTitle = isShow
        showTitle()
    }

    fun showLeftIcon(isShow: Boolean) = apply {
        showLeftIcon = isShow
        showLeft()
    }

    fun showRightIcon(isShow: Boolean) = apply {
        showRightIcon = isShow
        showRight()
    }

    fun title(title: String?) = apply {
        this.title = title
        setTitle()
    }

    /**
     * This resolves the string at once; an unknown id throws Resources.NotFoundException.
     */
    fun title(@StringRes resId: Int) = apply {
        this.title = context.getString(resId)
        setTitle()
    }

    fun titleTextColor(@ColorInt color: Int) = apply {
        this.titleTextColor = color
        setTextColor()
    }

    fun titleTextColorRes(@ColorRes resId: Int) = apply {
        this.titleTextColor = context.getColor(resId)
        setTextColor()
    }

    /**
     * The size is taken as pixels, not sp; for example, titleTextSize(16F) gives 16 pixels.
     */
    fun titleTextSize(textSize: Float) = apply {
        this.titleTextSize = textSize
        setTitleTextSize()
    }

    fun rightIcon(icon: Drawable?) = apply {
        this.rightIcon = icon
        setRightIcon()
    }

    fun rightIcon(@DrawableRes resId: Int) = apply {
        // When getDrawable returns null, setRightIcon keeps the image that is already shown.
        this.rightIcon = ContextCompat.getDrawable(context, resId)
        setRightIcon()
    }

    fun leftIcon(icon: Drawable?) = apply {
        this.leftIcon = icon
        setLeftIcon()
    }

    fun leftIcon(@DrawableRes resId: Int) = apply {
        this.leftIcon = ContextCompat.getDrawable(context, resId)
        setLeftIcon()
    }

    /**
     * Both arguments default to 0, so contentInsets(24F) sets the start inset to 24 and resets the
     * end inset to 0.
     */
    fun contentInsets(start: Float = 0F, end: Float = 0F) = apply {
        contentInsetStart(start)
        contentInsetEnd(end)
    }

    /**
     * 设置右侧间距
     *
     * @param end 右侧间距大小
     */
    fun contentInsetEnd(end: Float) = apply {
        this.contentInsetEnd = end
        // The margin is applied as rightMargin and truncated to an int; for example, 12.7F becomes
        // 12 pixels.
        rightImageView.updateLayoutParams<RelativeLayout.LayoutParams> {
            rightMargin = end.toInt()
        }
    }

    /**
     * 设置左侧间距
     *
     * @param start 左侧边距大小
     */
    fun contentInsetStart(start: Float) = apply {
        this.contentInsetStart = start
        leftImageView.updateLayoutParams<RelativeLayout.LayoutParams> {
            leftMargin = start.toInt()
        }
    }

    /**
     * 设置标题样式
     *
     *
     * @param style 标题样式
     */
    fun titleTextStyle(style: TextStyle) = apply {
        // The int from getStyle is stored and then applied through setTypeface, in the same way as
        // the XML attribute.
        titleTextStyle = style.getStyle()
        setTitleTextStyle()
    }

}
