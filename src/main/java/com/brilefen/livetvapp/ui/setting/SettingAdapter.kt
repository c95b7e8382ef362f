/*
 * Binds a fixed list of four label-and-icon pairs to nav menu rows; the list never changes, so the
 * count is always four. A click on a row sends the whole list together with the row's current
 * adapter position, and the receiver looks up the label itself.
 */
package com.brilefen.livetvapp.ui.setting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.databinding.ItemNavMenuTvBinding

/**
 * The Settings list of the TV dashboard. A click hands the whole label list and the clicked
 * position to onItemClick.
 */
class SettingAdapter(
    private val onItemClick: (List<Pair<String, Int>>, Int) -> Unit
) : RecyclerView.Adapter<SettingAdapter.SettingViewHolder>() {

    private val labels = listOf(
        "Account" to R.drawable.baseline_home_24,
        "Subscription" to R.drawable.outline_live_tv_24,
        "Info" to R.drawable.outline_news_24,
        "Logout" to R.drawable.outline_settings_24
    )

    inner class SettingViewHolder(val binding: ItemNavMenuTvBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder =
        SettingViewHolder(ItemNavMenuTvBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        holder.binding.channelName.text = labels[position].first
        holder.binding.ivIcon.setImageResource(labels[position].second)
        // bindingAdapterPosition is read at click time, not at bind time; while a row is being
        // removed it can be RecyclerView.NO_POSITION (-1), so receivers must check it before
        // indexing.
        holder.binding.root.setOnClickListener { onItemClick(labels, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = labels.size
}
