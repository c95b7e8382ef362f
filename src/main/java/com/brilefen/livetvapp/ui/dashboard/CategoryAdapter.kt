/*
 * Fills a list-style view with category rows, each showing its drawable and name, and paints the
 * selected row red. The adapter keeps the selected index itself; setSelectedPosition replaces it
 * and asks for a redraw, so getView repaints each visible row against the new index.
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

class CategoryAdapter(
    context: Context,
    private val categories: List<Category>,
    private var selectedPosition: Int = -1
) : ArrayAdapter<Category>(context, R.layout.item_category_list, categories) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when one is given; otherwise it inflates a new row without
        // attaching it, since the parent does that.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.item_category_list, parent, false)

        val category = getItem(position)
        val imageView = view.findViewById<ImageView>(R.id.category_image)
        val textView = view.findViewById<TextView>(R.id.category_name)

        category?.let {
            imageView.setImageResource(it.imageResId)
            textView.text = it.name
        }

        // Highlight selected category with red color
        if (position == selectedPosition) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.red)) // Red color for selection
        } else {
            // Every row that is not selected is reset, because a recycled row may still be red
            // from an earlier position.
            view.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.transparentt
                )
            ) // Default background
        }

        return view
    }

    // Update selected category
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
