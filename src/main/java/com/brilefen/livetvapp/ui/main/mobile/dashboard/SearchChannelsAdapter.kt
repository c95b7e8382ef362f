/*
 * Shows channel names in a RecyclerView, filtered by a case-insensitive search on the name. filter
 * rebuilds filteredList from the full items list and redraws every row. Binding reads only
 * filteredList, so positions refer to the filtered rows. A click stores the position, reports the
 * channel and moves focus back to the row.
 */
package com.brilefen.livetvapp.ui.main.mobile.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brilefen.livetvapp.databinding.ItemSearchListBinding
import com.brilefen.livetvapp.model.ChannelModel

class SearchChannelsAdapter(
    val items: List<ChannelModel>,
    val filterList: List<String>,
    private val onItemClick: (ChannelModel) -> Unit
) :
    RecyclerView.Adapter<SearchChannelsAdapter.NavViewHolder>() {
    inner class NavViewHolder(val binding: ItemSearchListBinding) : RecyclerView.ViewHolder(binding.root)

    var selectedPosition = 0
    var onItemFocusChanged: ((position: Int) -> Unit)? = null
    /**
     * Starts as a copy of every item; items itself is never changed here.
     */
    private var filteredList = items.toMutableList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavViewHolder {
        val binding = ItemSearchListBinding.inflate(LayoutInflater.from(parent.context))
        return NavViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NavViewHolder, position: Int) {
        holder.binding.channelName.text = filteredList[position].name
        holder.binding.root.setOnClickListener {
            selectedPosition = position
            onItemClick(filteredList[position])
            // Focus is requested through a post, so it runs after the click has been handled.
            holder.binding.root.post {
                holder.binding.root.requestFocus()
            }
        }
    }

    override fun getItemCount(): Int = filteredList.size
    fun filter(query: String) {
        // An empty query brings back the full list.
        filteredList = if (query.isEmpty()) {
            items.toMutableList()
        } else {
            items.filter {
                // Example: the query "news" matches a channel named "World NEWS". A channel whose
                // name is null throws here.
                it.name!!.contains(query, ignoreCase = true)
            }.toMutableList()
        }
        notifyDataSetChanged()
    }
}
