/*
 * Builds a compound option view from a layout holding a RadioButton, an ImageView and a
 * RelativeLayout container, and shows either text or an image. Every constructor calls initView,
 * which inflates the layout, finds the three children, attaches the internal listeners and applies
 * the XML attributes. Taps on the image or the container check the radio button and then notify
 * the optional OnIRBClickListener. Checked-state changes on the inner RadioButton go through
 * checkedChangeListener to the optional OnIRBCheckChangeListener.
 */
package com.symetra.rtoexamingujarati.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.utils.AppUtils
import com.symetra.rtoexamingujarati.utils.SessionManager

class ImageRadioButton : LinearLayout {

    /**
     * Gets one callback per notifyClickListener call, whichever of the three inner views was
     * tapped.
     */
    interface OnIRBClickListener {
        /**
         * Called when the image, the layout or the radio button has been clicked.
         *
         * @param v The ImageRadioButton that was clicked.
         */
        fun onClick(v: ImageRadioButton)
    }

    /**
     * Callbacks come from the inner RadioButton via checkedChangeListener, so buttonView is that
     * RadioButton, not this ImageRadioButton.
     */
    interface OnIRBCheckChangeListener {
        /**
         * Called when the checked state of a compound button has changed.
         *
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean)
    }

    /**
     * A null value means no callback is made; the internal handlers check for null before
     * forwarding.
     */
    private var clickListener: OnIRBClickListener? = null
    private var checkChangeListener: OnIRBCheckChangeListener? = null

    /**
     * These are assigned in initView, which every constructor calls, so public setters can use
     * them after construction.
     */
    private lateinit var radioButtonIRB: RadioButton
    private lateinit var imageViewIRB: ImageView
    private lateinit var layoutIRB: RelativeLayout

    private val checkedChangeListener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (checkChangeListener != null) {
                checkChangeListener!!.onCheckedChanged(buttonView, isChecked)
            }
        }
    }

    /**
     * Checking first means a registered check-change callback fires before the click callback, but
     * only if the button was unchecked, because CompoundButton reports only real state changes.
     */
    private val imageClick = View.OnClickListener {
        radioButtonIRB.isChecked = true
        notifyClickListener()
    }

    private val layoutClick = View.OnClickListener {
        radioButtonIRB.isChecked = true
        notifyClickListener()
    }

    /**
     * The RadioButton's own click already checks it, so this handler only forwards the click.
     */
    private var rbClick: View.OnClickListener = View.OnClickListener { notifyClickListener() }

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    @Suppress("DEPRECATION")
    private fun initView(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.image_radio_button, this)
        radioButtonIRB = findViewById(R.id.rbQuestion)
        imageViewIRB = findViewById(R.id.ivImage)
        layoutIRB = findViewById(R.id.layoutIRB)
        radioButtonIRB.setOnCheckedChangeListener(checkedChangeListener)
        imageViewIRB.setOnClickListener(imageClick)
        layoutIRB.setOnClickListener(layoutClick)
        radioButtonIRB.setOnClickListener(rbClick)
        // A transparent button drawable hides the standard radio circle, so only the text,
        // compound drawables and background show.
        radioButtonIRB.setButtonDrawable(resources.getDrawable(android.R.color.transparent))
        radioButtonIRB.setBackgroundResource(android.R.color.transparent)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ImageRadioButton)
        // setIRBText also hides the image view, even when the attribute is absent and the text
        // stays unchanged.
        setIRBText(a.getString(R.styleable.ImageRadioButton_irbText))
        setIRBTextColor(a.getColor(R.styleable.ImageRadioButton_irbTextColor, resources.getColor(R.color.option_unselected_text_color)))
        setIRBLineSpacing(a.getDimension(R.styleable.ImageRadioButton_irbLineSpacing, context.resources.getDimension(R.dimen.practice_opt_line_spacing)))
        setDrawables(a.getDrawable(R.styleable.ImageRadioButton_irbDrawableLeft), a.getDrawable(R.styleable.ImageRadioButton_irbDrawableTop),
            a.getDrawable(R.styleable.ImageRadioButton_irbDrawableRight), a.getDrawable(R.styleable.ImageRadioButton_irbDrawableBottom))
        // A missing background attribute gives null, which setIRBBackgroundDrawable ignores, so
        // the layout's own background stays.
        setIRBBackgroundDrawable(a.getDrawable(R.styleable.ImageRadioButton_irbBackground))
        val typeface = AppUtils.getTypeface(context, SessionManager(context).getAppFont())
        val isBold = a.getBoolean(R.styleable.ImageRadioButton_irbIsBold, false)
        val isItalic = a.getBoolean(R.styleable.ImageRadioButton_irbIsItalic, false)
        // For example, irbIsBold true and irbIsItalic false skips this branch and applies
        // Typeface.BOLD to the app font.
        if (isBold && isItalic) {
            radioButtonIRB.setTypeface(typeface, Typeface.BOLD_ITALIC)
        } else if (isBold) {
            radioButtonIRB.setTypeface(typeface, Typeface.BOLD)
        } else if (isItalic) {
            radioButtonIRB.setTypeface(typeface, Typeface.ITALIC)
        } else {
            radioButtonIRB.setTypeface(typeface)
        }
        // The TypedArray is recycled only after every attribute has been read from it.
        a.recycle()
    }

    private fun notifyClickListener() {
        if (clickListener != null) {
            clickListener!!.onClick(this)
        }
    }

    /**
     * Takes resource ids, where 0 leaves that side without a drawable, as the TextView call
     * defines.
     */
    fun setDrawableResources(left: Int,
                             top: Int,
                             right: Int,
                             bottom: Int) {
        radioButtonIRB.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    fun setDrawables(left: Drawable?,
                     top: Drawable?,
                     right: Drawable?,
                     bottom: Drawable?) {
        radioButtonIRB.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    val isChecked: Boolean
        get() = radioButtonIRB.isChecked

    /**
     * Setting this only replaces the stored handler. The RadioButton gets it on the next
     * setOnIRBClickListener call with a non-null listener.
     */
    internal var clickListenerRBIRB: View.OnClickListener
        get() = rbClick
        set(clickListener) {
            rbClick = clickListener
        }

    fun setIRBBackgroundColor(color: Int) {
        layoutIRB.setBackgroundColor(color)
    }

    @Suppress("DEPRECATION")
    fun setIRBBackgroundDrawable(drawable: Drawable?) {
        if (drawable != null) {
            layoutIRB.setBackgroundDrawable(drawable)
        }
    }

    fun setIRBChecked(checked: Boolean) {
        radioButtonIRB.isChecked = checked
    }

    /**
     * Clears the text and shows the image. A later setIRBText call hides the image again.
     */
    fun setIRBImage(resId: Int) {
        radioButtonIRB.text = ""
        imageViewIRB.visibility = VISIBLE
        imageViewIRB.setImageResource(resId)
    }

    fun setIRBLineSpacing(lineSpacing: Float) {
        // Adds lineSpacing as extra space with a multiplier of 1.
        radioButtonIRB.setLineSpacing(lineSpacing, 1f)
    }

    fun setIRBText(text: String?) {
        imageViewIRB.visibility = GONE
        if (text != null) {
            radioButtonIRB.text = text
        }
    }

    fun setIRBTextColor(color: Int) {
        radioButtonIRB.setTextColor(color)
    }

    /**
     * A null listener detaches the inner RadioButton's listener completely, and a non-null one
     * reattaches the forwarding adapter.
     */
    fun setOnIRBCheckChangeListener(listener: OnIRBCheckChangeListener?) {
        if (listener == null) {
            radioButtonIRB.setOnCheckedChangeListener(null)
        } else {
            radioButtonIRB.setOnCheckedChangeListener(checkedChangeListener)
        }
        checkChangeListener = listener
    }

    /**
     * A null listener removes all three click handlers, so taps on the image or the container no
     * longer check the radio button. Tapping the RadioButton itself still checks it.
     */
    fun setOnIRBClickListener(listener: OnIRBClickListener?) {
        if (listener == null) {
            imageViewIRB.setOnClickListener(null)
            layoutIRB.setOnClickListener(null)
            radioButtonIRB.setOnClickListener(null)
        } else {
            imageViewIRB.setOnClickListener(imageClick)
            layoutIRB.setOnClickListener(layoutClick)
            radioButtonIRB.setOnClickListener(rbClick)
        }
        clickListener = listener
    }
}
