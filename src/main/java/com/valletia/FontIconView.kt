/*
 * Text view that draws glyphs from an icon font and can show a second glyph string while selected.
 * At XML inflation it applies the default portal's font, remembers the inflated text and reads an
 * optional selected text from a styleable attribute. setSelected then switches between the two
 * strings.
 */
package com.valletia

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

class FontIconView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
  private var originalText: String? = null
  private var selectedText: String? = null

  init {
    applyAttributes(attrs)
  }

  private fun applyAttributes(attrs: AttributeSet?) {
    if (attrs != null) {

      setTypefaceFor(IconFontProvider.defaultPortal())

      originalText = this.text.toString()
      val a = context.obtainStyledAttributes(attrs, ResourceIdsStyleable.attributeIds, 0, 0)
      val selectedText = a.getString(ResourceIdsStyleable.attributeIndex)
      // An empty attribute counts as missing, so selection leaves the text alone.
      if (selectedText != null && selectedText.isNotEmpty()) {
        this.selectedText = selectedText
      }
      a.recycle()
    }
  }

  override fun setSelected(selected: Boolean) {
    super.setSelected(selected)
    if (this.selectedText != null) {
      // originalText is captured once at inflation, so text set later in code is replaced by it on
      // deselection.
      text = if (selected) this.selectedText else originalText
    }
  }

  fun setTypefaceFor(portal: IconFontProvider) {
    val typeface = ResourcesCompat.getFont(context, iconFor(portal))
    setTypeface(typeface)
  }

  private fun iconFor(portal: IconFontProvider): Int {
    // The when is exhaustive over the enum, so a new IconFontProvider value won't compile until it
    // gets a font here.
    return when (portal) {
      IconFontProvider.N1 -> PortalIcons.n1Font
      IconFontProvider.NS -> PortalIcons.nsFont
      IconFontProvider.SK -> PortalIcons.skFont
    }
  }
}
