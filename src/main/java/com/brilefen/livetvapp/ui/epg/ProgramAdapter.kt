package com.brilefen.livetvapp.ui.epg

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brilefen.livetvapp.databinding.ItemProgrammeBinding
import com.brilefen.livetvapp.model.ProgrammesItem

/**
 * At most two programmes are shown after updatePrograms. The list passed to the constructor is not
 * trimmed.
 */
class ProgramAdapter(
    private var programs: List<ProgrammesItem>,
    private val onProgramSelected: (ProgrammesItem) -> Unit
) : RecyclerView.Adapter<ProgramAdapter.ProgramViewHolder>() {

    // Function to update programs and limit to 2 items
    fun updatePrograms(newPrograms: List<ProgrammesItem>) {
        // take(2) copes with shorter lists, returning zero or one item without error.
        programs = newPrograms.take(2) // Limit to the first 2 programs
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        val binding = ItemProgrammeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProgramViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        val program = programs[position]
        holder.bind(program)

        // Handle program selection
        holder.itemView.setOnClickListener {
            // Captures the item bound at this moment. The listener is replaced on every rebind, so
            // a recycled row reports its current programme.
            onProgramSelected(program)
        }
    }

    override fun getItemCount(): Int = programs.size

    class ProgramViewHolder(private val binding: ItemProgrammeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(program: ProgrammesItem) {
            // Set program title and time to TextViews
            binding.programmeTitle.text = program.title
            // The raw start and stop strings are shown unparsed, unlike ProgrammeAdapter, which
            // formats them to HH:mm:ss.
            binding.programmeTime.text = "${program.start} - ${program.stop}"

            // Ensure that the item is focusable and it's clear when the background changes
            binding.root.isFocusable = true
            // A tap also moves focus, so the highlight below works with touch as well as key
            // navigation.
            binding.root.isFocusableInTouchMode = true

            // Handle focus change to update UI
            binding.root.setOnFocusChangeListener { view, hasFocus ->
                // Change background color when focused or not
                if (hasFocus) {
                    // If focused, apply a highlight color
                    binding.root.setBackgroundColor(0xFF6200EE.toInt())
                } else {
                    // If not focused, reset the background color
                    binding.root.setBackgroundColor(0xFF000000.toInt())
                }
            }
        }
    }

}
