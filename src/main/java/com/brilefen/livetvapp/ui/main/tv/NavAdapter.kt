/*
 * Shows channels as focusable rows, reading every bind and count from a filtered copy of items
 * that filter replaces. Binding colours each row by subscription state and wires focus handling. A
 * focused row becomes bold, runs a name marquee, scrolls toward the horizontal centre of the
 * RecyclerView and reports its position through onItemFocusChanged. A click records
 * selectedPosition and passes the channel to onItemClick. Positions given to the callbacks are
 * indexes into the filtered list, not into items.
 */
package com.brilefen.livetvapp.ui.main.tv

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.databinding.ItemNavMenuTvBinding
import com.brilefen.livetvapp.model.ChannelModel

class NavAdapter(
    val items: List<ChannelModel>,
    private val onItemClick: (ChannelModel) -> Unit
) : RecyclerView.Adapter<NavAdapter.NavViewHolder>() {
    /**
     * Index into the filtered list at click time, not into items.
     */
    var selectedPosition = 0

    /**
     * Starts as a copy of items; filter swaps in a new list, and binding and getItemCount read
     * only this one.
     */
    private var filteredList: MutableList<ChannelModel> = items.toMutableList()
    /**
     * Receives filtered-list positions on focus; when the last row gains focus, it is called with
     * 0 first and then with that row's position.
     */
    var onItemFocusChanged: ((Int) -> Unit)? = null

        inner class NavViewHolder(val binding: ItemNavMenuTvBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavViewHolder {
            /**
             * Inflated without a parent, so the layout_ params on the row's root in XML are not
             * applied against the RecyclerView.
             */
            val binding = ItemNavMenuTvBinding.inflate(LayoutInflater.from(parent.context))
            return NavViewHolder(binding)
        }

        override fun onBindViewHolder(holder: NavViewHolder, position: Int) {
            holder.binding.channelName.text = filteredList[position].name
            holder.binding.channelNumber.text = filteredList[position].lcnNo.toString()

            // isSubscribed is nullable, and null is treated as not subscribed, so the row gets the
            // gray colours.
            if (filteredList[position].isSubscribed == true){
                holder.binding.channelName.setTextColor(ContextCompat.getColor(holder.binding.root.context,R.color.white))
                holder.binding.channelNumber.setTextColor(ContextCompat.getColor(holder.binding.root.context,R.color.white))
            }else{
                holder.binding.channelName.setTextColor(ContextCompat.getColor(holder.binding.root.context,R.color.gray))
                holder.binding.channelNumber.setTextColor(ContextCompat.getColor(holder.binding.root.context,R.color.gray))
            }

            holder.binding.linear.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    val recyclerView = holder.itemView.parent as RecyclerView
                    centerItemOnFocus(recyclerView, holder.itemView)
                    // With 10 rows, focusing row 9 invokes the callback with 0 here and again with
                    // 9 at the end of this branch.
                    if (holder.adapterPosition == filteredList.size - 1) {
                        onItemFocusChanged?.invoke(0)
                    }
                    holder.binding.channelName.setTypeface(null, Typeface.BOLD)
                    // A MARQUEE ellipsize only animates while the TextView is selected or focused,
                    // so selection is set along with it.
                    holder.binding.channelName.isSelected = true
                    holder.binding.channelNumber.isSelected = true
                    holder.binding.channelNumber.setTypeface(null, Typeface.BOLD)
                    holder.binding.channelName.ellipsize = TextUtils.TruncateAt.MARQUEE
                    holder.binding.channelName.marqueeRepeatLimit =
                        -1 // -1 for continuous scrolling

                    onItemFocusChanged?.invoke(holder.adapterPosition)
                } else {
                    // Resets bold, selection and ellipsize so that a row losing focus, or a
                    // recycled row, shows plain truncated text.
                    holder.binding.channelNumber.setTypeface(null, Typeface.NORMAL)
                    holder.binding.channelNumber.isSelected = false
                    holder.binding.channelName.isSelected = false
                    holder.binding.channelName.setTypeface(null, Typeface.NORMAL)
                    holder.binding.channelName.ellipsize = TextUtils.TruncateAt.END
                }
            }
            holder.binding.channelName.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

            // Runs only when the name view itself gains or loses focus, separately from the row
            // listener above.
            holder.binding.channelName.setOnFocusChangeListener { _, hasFocus ->
                holder.binding.channelName.isSelected = hasFocus
            }

            holder.binding.root.setOnClickListener {
                selectedPosition = position
                onItemClick(filteredList[position])
                // The post defers requestFocus until after the click has been handled, so focus
                // stays on this row after onItemClick runs.
                holder.binding.root.post { holder.binding.root.requestFocus() }
            }
        }
        override fun getItemCount(): Int = filteredList.size

        fun filter(query: String) {
            // An empty query restores the full list. Otherwise the match is case-insensitive on
            // the name or on lcnNo as text, so query "10" matches lcnNo 105. For any non-empty
            // query, name and lcnNo must be non-null, or !! throws.
            filteredList = if (query.isEmpty()) {
                items.toMutableList()
            } else {
                items.filter {
                    it.name!!.contains(query, ignoreCase = true) ||
                            it.lcnNo!!.toString().contains(query, ignoreCase = true)
                }.toMutableList()
            }
            // The whole list is replaced and no per-item diff is computed, so every row is
            // rebound.
            notifyDataSetChanged()
        }
        fun centerItemOnFocus(recyclerView: RecyclerView, view: View) {
            // A 200px row at left 500 in a 1000px list has centre 600 against a list centre of
            // 500, so the list scrolls 100px right. A negative offset scrolls left, and vertical
            // scroll stays 0.
            val viewCenter = view.left + (view.width / 2)
            val recyclerViewCenter = recyclerView.width / 2
            val offset = viewCenter - recyclerViewCenter
            recyclerView.smoothScrollBy(offset, 0)
        }

        fun getMaxTextWidth(
            context: Context,
            texts: List<String>,
            textSizeSp: Float,
            typeface: Typeface
        ): Int {
            // Converts textSizeSp to pixels with the display metrics, measures only the first five
            // characters of each string, and returns the widest width truncated to an Int. An
            // empty list returns 0.
            val paint = TextPaint()
            paint.textSize =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    textSizeSp,
                    context.resources.displayMetrics
                )
            paint.typeface = typeface

            var maxWidth = 0f
            for (text in texts) {
                val limitedText = text.take(5)
                val width = paint.measureText(limitedText)
                if (width > maxWidth) {
                    maxWidth = width
                }
            }
            return maxWidth.toInt()
        }
    }
