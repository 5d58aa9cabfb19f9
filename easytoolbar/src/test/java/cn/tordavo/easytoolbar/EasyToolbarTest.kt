/*
 * Robolectric tests for EasyToolbar, which is built either in code or from a built attribute set
 * and then driven through its chained setters and click listeners. Each result is checked twice:
 * through the toolbar's readable properties, and directly on the inflated left and right
 * ImageViews and the title TextView. Icon insets are read back as margins from the children's
 * RelativeLayout.LayoutParams. The last test checks the generated LayoutEasyToolbarBinding on its
 * own, apart from the toolbar.
 */
package cn.tordavo.easytoolbar

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import cn.tordavo.easytoolbar.databinding.LayoutEasyToolbarBinding
import cn.tordavo.easytoolbar.style.TextStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Robolectric runner supplies the Android framework, so views, attribute sets and resources
 * resolve on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class EasyToolbarTest {
    /**
     * One application context is shared by all tests, but each test builds its own toolbar, so no
     * view state carries between tests.
     */
    private val context = RuntimeEnvironment.getApplication()

    // The colours of the layout's placeholder drawables.
    private val leftPlaceholder = 0xFF1565C0.toInt()
    private val rightPlaceholder = 0xFFEF6C00.toInt()

    /**
     * This cast throws ClassCastException if the icon's parent does not give it
     * RelativeLayout.LayoutParams; the same holds for the right-margin helper.
     */
    private fun leftMargin(toolbar: EasyToolbar) =
        (toolbar.leftImageView.layoutParams as RelativeLayout.LayoutParams).leftMargin

    private fun rightMargin(toolbar: EasyToolbar) =
        (toolbar.rightImageView.layoutParams as RelativeLayout.LayoutParams).rightMargin

    // Both the child views' visibility and the readable flags.
    private fun assertShown(toolbar: EasyToolbar, left: Boolean, right: Boolean, title: Boolean) {
        val views = listOf(toolbar.leftImageView, toolbar.rightImageView, toolbar.titleTextView)
        assertEquals(listOf(left, right, title), views.map { it.isVisible })
        assertEquals(listOf(left, right, title), listOf(toolbar.showLeftIcon, toolbar.showRightIcon, toolbar.showTitle))
    }

    /**
     * This reads the default colour of the GradientDrawable's solid fill; a drawable of another
     * type, or one with no solid colour, throws instead of returning a value.
     */
    private fun colorOf(drawable: Any?) = (drawable as GradientDrawable).color!!.defaultColor

    // J2
    @Test
    fun createdInCodeShowsTheLayoutDefaults() {
        val toolbar = EasyToolbar(context)
        assertShown(toolbar, left = true, right = false, title = true)
        assertEquals(leftPlaceholder, colorOf(toolbar.leftImageView.drawable))
        assertEquals("", toolbar.titleTextView.text.toString())
        // The 16sp default is converted with the current display metrics, and the 0.01 tolerance
        // absorbs float rounding in the text size.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16F, context.resources.displayMetrics)
        assertEquals(px, toolbar.titleTextView.textSize, 0.01F)
        assertEquals(Color.BLACK, toolbar.titleTextView.currentTextColor)
        assertEquals(Typeface.NORMAL, toolbar.titleTextStyle)
        assertEquals(0, leftMargin(toolbar))
        assertEquals(0, rightMargin(toolbar))
    }

    // J1
    @Test
    fun xmlAttributesLandOnTheChildViews() {
        // Attribute values are given as XML strings and resolved like inflated XML; "20px" makes
        // the 20F size check below independent of screen density.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.et_leftIcon, "@drawable/easy_toolbar_right_icon")
            .addAttribute(R.attr.et_rightIcon, "@drawable/easy_toolbar_left_icon")
            .addAttribute(R.attr.et_showLeftIcon, "false")
            .addAttribute(R.attr.et_showRightIcon, "true")
            .addAttribute(R.attr.et_showTitle, "false")
            .addAttribute(R.attr.et_title, "Home")
            .addAttribute(R.attr.et_titleTextStyle, "bold")
            .addAttribute(R.attr.et_titleTextSize, "20px")
            .addAttribute(R.attr.et_titleTextColor, "#ff0000")
            .addAttribute(R.attr.et_contentInsetStart, "12px")
            .addAttribute(R.attr.et_contentInsetEnd, "7px")
            .build()
        val toolbar = EasyToolbar(context, attrs)
        // et_leftIcon points at the drawable tinted with the right placeholder colour, so a match
        // proves the attribute and not the layout default reached the view.
        assertEquals(rightPlaceholder, colorOf(toolbar.leftImageView.drawable))
        assertSame(toolbar.leftIcon, toolbar.leftImageView.drawable)
        assertEquals(leftPlaceholder, colorOf(toolbar.rightImageView.drawable))
        assertSame(toolbar.rightIcon, toolbar.rightImageView.drawable)
        assertShown(toolbar, left = false, right = true, title = false)
        assertEquals("Home", toolbar.title)
        assertEquals("Home", toolbar.titleTextView.text.toString())
        assertEquals(Typeface.BOLD, toolbar.titleTextStyle)
        assertEquals(Typeface.BOLD, toolbar.titleTextView.typeface.style)
        assertEquals(20F, toolbar.titleTextView.textSize, 0.01F)
        assertEquals(Color.RED, toolbar.titleTextView.currentTextColor)
        // The inset is kept as the float 12F while the margin is the integer 12.
        assertEquals(12F, toolbar.contentInsetStart)
        assertEquals(12, leftMargin(toolbar))
        assertEquals(7F, toolbar.contentInsetEnd)
        assertEquals(7, rightMargin(toolbar))
    }

    // J3
    @Test
    fun clicksReachTheCurrentListeners() {
        // The list records the order of calls, so each assertion checks both which listeners fired
        // and in what order.
        val clicks = mutableListOf<String>()
        val toolbar = EasyToolbar(context)
            .clickLeftListener { clicks += "left" }
            .clickRightListener { clicks += "right" }
            .clickTitleListener { clicks += "title" }
        val views = listOf(toolbar.leftImageView, toolbar.rightImageView, toolbar.titleTextView)
        views.forEach { it.performClick() }
        assertEquals(listOf("left", "right", "title"), clicks)

        // After this call the list grows by only one entry, so passing only a left listener leaves
        // the right and title views firing nothing.
        toolbar.clickListeners({ clicks += "new left" })
        views.forEach { it.performClick() }
        assertEquals(listOf("left", "right", "title", "new left"), clicks)
    }

    // J4, J5, J6
    @Test
    fun settersChainAndChangeTheTitleAndVisibility() {
        // Each setter returns the toolbar itself, so the whole configuration is one chained
        // expression.
        val toolbar = EasyToolbar(context)
            .showTitle(false).showLeftIcon(false).showRightIcon(true)
            .title("Hello").titleTextColor(Color.BLUE).titleTextSize(30F)
            .titleTextStyle(TextStyle.BOLD)
        assertShown(toolbar, left = false, right = true, title = false)
        assertEquals("Hello", toolbar.titleTextView.text.toString())
        assertEquals("Hello", toolbar.title)
        assertEquals(Color.BLUE, toolbar.titleTextView.currentTextColor)
        assertEquals(30F, toolbar.titleTextView.textSize, 0.01F)
        // TextStyle.BOLD turns into a typeface whose style is Typeface.BOLD on the title view.
        assertEquals(Typeface.BOLD, toolbar.titleTextView.typeface.style)

        // The resource overloads resolve through the context, so the expected values are loaded
        // the same way rather than hard-coded.
        toolbar.title(android.R.string.ok).titleTextColorRes(android.R.color.holo_red_dark)
        assertEquals(context.getString(android.R.string.ok), toolbar.titleTextView.text.toString())
        assertEquals(context.getString(android.R.string.ok), toolbar.title)
        assertEquals(context.getColor(android.R.color.holo_red_dark), toolbar.titleTextView.currentTextColor)
    }

    // J7
    @Test
    fun iconsShowDrawablesAndResources() {
        val red = ColorDrawable(Color.RED)
        // The null call keeps the earlier red drawable, as the next assertion shows; the resource
        // overload loads the drawable tinted with the left placeholder colour.
        val toolbar = EasyToolbar(context).leftIcon(red).leftIcon(null)
            .rightIcon(R.drawable.easy_toolbar_left_icon)
        assertSame(red, toolbar.leftImageView.drawable)
        assertEquals(leftPlaceholder, colorOf(toolbar.rightImageView.drawable))
        // An ID that resolves to no resource makes leftIcon throw Resources.NotFoundException
        // instead of ignoring the call.
        assertThrows(Resources.NotFoundException::class.java) { toolbar.leftIcon(0x7f0fffff) }
    }

    // J8
    @Test
    fun insetsSetTheIconMarginsTruncated() {
        // The margins are truncated, not rounded: 10.7 gives 10 and 5.2 gives 5, while
        // contentInsetStart still reports 10.7F.
        val toolbar = EasyToolbar(context).contentInsetStart(10.7F).contentInsetEnd(5.2F)
        assertEquals(10, leftMargin(toolbar))
        assertEquals(5, rightMargin(toolbar))
        assertEquals(10.7F, toolbar.contentInsetStart)

        // With no arguments, contentInsets puts both icon margins back to 0.
        toolbar.contentInsets()
        assertEquals(0, leftMargin(toolbar))
        assertEquals(0, rightMargin(toolbar))
    }

    // J9
    @Test
    fun childViewGettersReturnTheToolbarsOwnViews() {
        val toolbar = EasyToolbar(context)
        // findViewById on the toolbar finds the same instances the getters return, so the getters
        // expose the toolbar's own inflated children and not copies.
        assertSame(toolbar.findViewById(R.id.titleTextView), toolbar.titleTextView)
        assertSame(toolbar.findViewById(R.id.leftImageView), toolbar.leftImageView)
        assertSame(toolbar.findViewById(R.id.rightImageView), toolbar.rightImageView)
    }

    // J10
    @Test
    fun bindingInflatesAndBindsTheLayoutViews() {
        val inflater = LayoutInflater.from(context)
        // Inflating without a parent returns a detached root, with each binding field pointing at
        // the matching view in it.
        val binding = LayoutEasyToolbarBinding.inflate(inflater)
        assertSame(binding.root.findViewById(R.id.leftImageView), binding.leftImageView)
        assertSame(binding.root.findViewById(R.id.rightImageView), binding.rightImageView)
        assertSame(binding.root.findViewById(R.id.titleTextView), binding.titleTextView)

        val parent = FrameLayout(context)
        // With attachToParent set to true, the binding's root becomes the parent's first child.
        val attached = LayoutEasyToolbarBinding.inflate(inflater, parent, true)
        assertSame(attached.root, parent.getChildAt(0))

        // Once the title view is removed, bind cannot find it and throws NullPointerException with
        // a message that names the missing ID by its full resource name.
        binding.root.removeView(binding.titleTextView)
        val error = assertThrows(NullPointerException::class.java) {
            LayoutEasyToolbarBinding.bind(binding.root)
        }
        assertEquals("Missing required view with ID: cn.tordavo.easytoolbar:id/titleTextView", error.message)
    }
}
