/*
 * Fills a list-style view with subcategory rows, each showing its drawable and name, and marks one
 * chosen row in red. The adapter keeps the selected index, which defaults to -1 so that no row
 * matches at first. setSelectedPosition stores a new index and triggers a redraw of the visible
 * rows.
 */
package com.brilefen.livetvapp.ui.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brilefen.livetvapp.R

class ChannelAdapter(context: Context,
                     subcategories: List<Subcategory>,
                     private var selectedPosition: Int = -1 ) : ArrayAdapter<Subcategory>(context, R.layout.item_channel_tv,subcategories) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.item_channel_tv, parent, false)

        val subcategory = getItem(position)
        val imageView = view.findViewById<ImageView>(R.id.subcategory_image)
        val textView = view.findViewById<TextView>(R.id.subcategory_name)


        // getItem can return null, and then the row keeps whatever image and text it already had.
        subcategory?.let {

            imageView.setImageResource(it.imageResId)
            textView.text = it.name
        }
        // Highlights the selected row as CategoryAdapter does; every row is set, as rows are recycled.
        view.setBackgroundColor(ContextCompat.getColor(context, if (position == selectedPosition) R.color.red else R.color.transparentt))
        return view
    }
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
