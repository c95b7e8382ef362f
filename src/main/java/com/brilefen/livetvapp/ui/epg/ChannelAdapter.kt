/*
 * Shows one channel's guide row in a RecyclerView: its name, channel number and the current clock
 * time, plus the titles and time ranges of its first two programmes as Now and Next. The adapter
 * wraps a single EpgModelItem and reports one item, so every bind reads the same channel.
 * Programme start and stop strings are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown as
 * HH:mm:ss.
 */
package com.brilefen.livetvapp.ui.epg

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.model.EpgModelItem
import java.time.LocalDateTime

class ChannelAdapter(private val channel: EpgModelItem) : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

    class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val channelName: TextView = itemView.findViewById(R.id.tvChannelName)
        val channelNumber: TextView = itemView.findViewById(R.id.tvChannelNumber)
        val channelTime: TextView = itemView.findViewById(R.id.tvChannelTime)
        val tvNow: TextView = itemView.findViewById(R.id.tvNow)
        val tvNext: TextView = itemView.findViewById(R.id.tvNext)
        val tvTime1: TextView = itemView.findViewById(R.id.tvTime1)
        val tvTime2: TextView = itemView.findViewById(R.id.tvTime2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.epg_ui, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        Log.e("TAG", "onBindViewHolder: " + channel)
        holder.channelName.text = channel.displayName.toString()
        holder.channelNumber.text = channel.lcnNo.toString()
        // Set current time
        holder.channelTime.text = java.time.LocalTime.now()
            .format(java.time.format.DateTimeFormatter.ofPattern("HH:mm"))

        // With no programme list the method stops here, after name, number and clock are set, and
        // the Now and Next views are left unchanged.
        val programmes = channel.programmes ?: return
        if (programmes.isEmpty()) {
            holder.tvNow.text = "Now: ---"
            holder.tvNext.text = "Next: ---"
            return
        }
        val formatter = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        val timeFormatter = java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss")

        // The first entry's times are parsed before the size checks because both the two-entry and
        // the one-entry branches display them. For example, a start of 20:00:00 and a stop of
        // 21:30:00 become 20:00:00 - 21:30:00.
        val start1 = LocalDateTime.parse(programmes[0]?.start, formatter)
        val stop1 = LocalDateTime.parse(programmes[0]?.stop, formatter)

        // "Now" Programme
        if (programmes.size >= 2) {
            val start2 = LocalDateTime.parse(programmes[1]?.start, formatter)
            val stop2 = LocalDateTime.parse(programmes[1]?.stop, formatter)
            holder.tvNow.text = "Now: ${programmes[0]?.title}"
            holder.tvNext.text = "Next: ${programmes[1]?.title}"
            holder.tvTime1.text = "${start1.format(timeFormatter)} - ${stop1.format(timeFormatter)}"
            holder.tvTime2.text = "${start2.format(timeFormatter)} - ${stop2.format(timeFormatter)}"
            return
        }

        // With exactly one programme, only Now and its time range are written; tvNext and tvTime2
        // are not set.
        if (programmes.size == 1) {
            holder.tvNow.text = "Now: ${programmes[0]?.title}"
              holder.tvTime1.text = "${start1.format(timeFormatter)} - ${stop1.format(timeFormatter)}"

        } else {
            holder.tvNow.text = "Now: ---"
            holder.tvNext.text = "Next: ---"
        }
    }

    /**
     * The count is fixed at one row, and onBindViewHolder never reads its position argument.
     */
    override fun getItemCount(): Int = 1
}
