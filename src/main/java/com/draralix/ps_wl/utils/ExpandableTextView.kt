package com.draralix.ps_wl.utils

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.draralix.ps_wl.Styleables
import com.draralix.ps_wl.event_single_252.R

class ExpandableTextView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var fullText: String = ""
    private var expanded: Boolean = false
    private var displayedText: String = ""
    private var maxCollapsedLength: Int = -1

    private val contentView: MaterialTextView
    private val readMoreView: MaterialTextView
    private val containerLayout: LinearLayout

    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.expandable_text_view, this, true)
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, Styleables.ExpandableTextView, 0, 0)
        contentView = view.findViewById(R.id.tvTermsAndConditions)
        readMoreView = view.findViewById(R.id.tvReadMore)
        containerLayout = view.findViewById(R.id.llTermsAndConditionsDialog)

        // Attribute 0: text resource, attribute 1: maximum collapsed length
        val labelResourceId =
            typedArray.getResourceId(R.styleable.ExpandableTextView_etv_text, R.string.text_hint_enter_text)

        // Stays -1 when the layout leaves attribute 1 unset; the text is then never cut.
        maxCollapsedLength = typedArray.getInt(
            R.styleable.ExpandableTextView_etv_maxCollapsedLength,
            -1
        )

        // Getting actual text from resource Id
        val labelText = resources.getString(labelResourceId)
        fullText = labelText
        setTrimmedText(resources.getString(labelResourceId))

        // Animate container size changes on expand & collapse
        val layoutTransition = LayoutTransition()
        layoutTransition.setDuration((300/*ms*/).toLong())
        // CHANGING is off by default. Without it only children being added or removed animate, not
        // the height change when the text grows or shrinks.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        containerLayout.layoutTransition = layoutTransition

        // Set up click listener for the readMoreView
        readMoreView.setOnClickListener { v: View? ->
            if (expanded) {
                expanded = false
                // Collapsing reuses the trimmed text kept from setTrimmedText, so nothing is
                // re-cut here.
                setHtmlTextToView(displayedText)
                readMoreView.text = resources.getString(R.string.read_more)
            } else {
                expanded = true
                setHtmlTextToView(fullText)
                readMoreView.text = resources.getString(R.string.read_less)
            }
        }
    }

    private fun setHtmlTextToView(textValue: String) {
        val text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    textValue,
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                Html.fromHtml(textValue)
            }
        contentView.text = text
        // Linkify runs after the text is set, because it scans the view's current text.
        // LinkMovementMethod is needed for those link spans to respond to taps.
        Linkify.addLinks(contentView, Linkify.ALL)
        contentView.isClickable = true
        contentView.movementMethod = LinkMovementMethod.getInstance()
    }


    /**
     * Length counts raw characters of the string, HTML tags included. With a max of 10, a
     * 25-character text shows its first 10 characters plus "..." and the read-more link. Text at
     * or under the max, or any text when no max is set, is shown whole and the link is hidden.
     */
    private fun setTrimmedText(txtWithSeeMore: String) {
        // Trim the text to the desired length
        if (maxCollapsedLength < 0 || txtWithSeeMore.length <= maxCollapsedLength) {
            displayedText = txtWithSeeMore
            readMoreView.visibility = View.GONE
        } else {
            displayedText = txtWithSeeMore.take(maxCollapsedLength) + "..."
            readMoreView.visibility = View.VISIBLE
        }
        setHtmlTextToView(displayedText)
    }

    /**
     * Replaces the text at runtime and re-applies the collapse rule to it.
     */
    fun setExpandableText(text: String) {
        fullText = text
        setTrimmedText(fullText)
    }
}
