/*
 * Binds a fixed list of subscription items to rows showing the package name and a date range, one
 * row per item, with no filtering or updates. Each date keeps only the text before its first T.
 */
package com.brilefen.livetvapp.ui.main.tv

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brilefen.livetvapp.databinding.ItemSubscriptionBinding
import com.brilefen.livetvapp.model.SubscriptionsItem

class SubscriptionAdapter(
    private val subscriptions: List<SubscriptionsItem>
) :
    RecyclerView.Adapter<SubscriptionAdapter.ViewHolder>() {
    inner class ViewHolder(val binding: ItemSubscriptionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSubscriptionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = subscriptions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = subscriptions[position]
        holder.binding.tvPackageName.text = item.name ?: "N/A"
        // substringBefore returns the whole string when there is no T, and a null date leaves that
        // side of "to" blank.
        holder.binding.tvDates.text =
            "${item.startDate?.substringBefore("T") ?: ""} to ${item.endDate?.substringBefore("T") ?: ""}"

        // The focus listener is attached only after the row is clicked, and each click replaces
        // it; the post then requests focus once the click has finished.
        holder.binding.root.setOnClickListener {
            holder.binding.root.setOnFocusChangeListener { v, hasFocus ->
                Log.e("TAG", "onFocusChange: "+hasFocus )
            }
            holder.binding.root.post { holder.binding.root.requestFocus() }
        }
    }
}
