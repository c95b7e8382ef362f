/*
 * Supplies a fixed 100 rows of an inflated category layout with no data bound. When a row gains
 * focus, the list scrolls horizontally so that row's center lines up with the list's center.
 */
package com.brilefen.livetvapp.ui.main.mobile.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brilefen.livetvapp.databinding.ItemCategoryListBinding

class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    inner class CategoryViewHolder(val binding: ItemCategoryListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = ItemCategoryListBinding.inflate(LayoutInflater.from(parent.context))
        return CategoryViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return 100
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {



        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                centerItemOnFocus(holder.itemView.parent as RecyclerView, holder.itemView)
            }
        }
    }


    fun centerItemOnFocus(recyclerView: RecyclerView, view: View) {
        val viewCenter = view.left + (view.width / 2)
        val recyclerViewCenter = recyclerView.width / 2
        // This is the distance from the row's center to the list's center. For example, a row at
        // left 300 with width 200 in a 600-wide list gives 400 - 300 = 100, so the list scrolls
        // right by 100; a negative value scrolls left.
        val scrollX = viewCenter - recyclerViewCenter
        recyclerView.smoothScrollBy(scrollX, 0)
    }
}
