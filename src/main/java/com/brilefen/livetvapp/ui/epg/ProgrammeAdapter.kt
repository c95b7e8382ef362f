package com.brilefen.livetvapp.ui.epg

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brilefen.livetvapp.databinding.ItemProgrammeBinding
import com.brilefen.livetvapp.model.ProgrammesItem
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The list may be null here, but getItemCount requires it to be non-null by layout time.
 */
class ProgrammeAdapter(private var programmes: List<ProgrammesItem?>?) :
    RecyclerView.Adapter<ProgrammeAdapter.ProgrammeViewHolder>() {

    inner class ProgrammeViewHolder(val binding: ItemProgrammeBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgrammeViewHolder {
        val binding =
            ItemProgrammeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProgrammeViewHolder(binding)
    }

    fun updatePrograms(newPrograms: List<ProgrammesItem>) {
        // Replaces the whole list without trimming it.
        programmes = newPrograms
        notifyDataSetChanged()  // Notify adapter about the data change
    }

    override fun onBindViewHolder(holder: ProgrammeViewHolder, position: Int) {
        val epgData = programmes?.get(position)
        holder.binding.programmeTitle.text = epgData?.title
        // Set formatter for parsing the timestamp
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        val timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss") // Display only time

        // Parse the epgData.start and epgData.stop as LocalDateTime; a missing time stays null
        val startTime = epgData?.start?.let { LocalDateTime.parse(it, formatter) }
        // Converts yyyy-MM-dd'T'HH:mm:ss to HH:mm:ss, e.g. a start ending in T20:30:00 is shown as
        // 20:30:00.
        val stopTime = epgData?.stop?.let { LocalDateTime.parse(it, formatter) }
        holder.binding.programmeTime.text =
            "${startTime?.format(timeFormatter).orEmpty()} - ${stopTime?.format(timeFormatter).orEmpty()}"

        // The focus logging listener is only installed once a row has been clicked.
        holder.binding.root.setOnClickListener {
            // When clicked, set focus change listener and request focus
            holder.binding.root.setOnFocusChangeListener { view, hasFocus ->
                Log.e("TAG", "onFocusChange: $hasFocus")
            }

            // Request focus on this view when clicked
            holder.binding.root.post {
                // Posting defers requestFocus until the current click handling has returned.
                holder.binding.root.requestFocus()
            }
        }
    }

    /**
     * Throws NullPointerException if programmes is still null.
     */
    override fun getItemCount(): Int = programmes!!.size
}
