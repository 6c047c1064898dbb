package com.draralix.ps_wl.ui.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.binding.ItemEventBinding
import com.draralix.ps_wl.common.PageCallbacks
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.events.EventsModels.EventsItem
import com.draralix.ps_wl.utils.formatDateUS
import com.draralix.ps_wl.utils.formatTime12h

class EventsAdapter(
    private val context: Context,
    private val events: List<EventsItem>,
    private val listener: PageCallbacks
) : RecyclerView.Adapter<EventsAdapter.ViewHolder>() {

    // region Adapter Overrides

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemEventBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = ViewHolder(binding)

        // Listeners are attached once per holder and read absoluteAdapterPosition at click time.
        // The position is that of the row currently bound, not of the row at creation; a tap
        // while the list is being redrawn (NO_POSITION) is ignored.
        viewHolder.itemView.setOnClickListener {
            if (viewHolder.absoluteAdapterPosition != RecyclerView.NO_POSITION) listener.onItemSelected(viewHolder.absoluteAdapterPosition)
        }
        viewHolder.binding.actionButton.setOnClickListener {
            if (viewHolder.absoluteAdapterPosition != RecyclerView.NO_POSITION) listener.onItemActionClicked(viewHolder.absoluteAdapterPosition)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // isSaved 0 shows the add icon; any other value shows the remove icon.
        if (events[position].isSaved == 0) {
            holder.binding.actionButton.setImageResource(R.drawable.ic_schedule_add)
        } else {
            holder.binding.actionButton.setImageResource(R.drawable.ic_schedule_remove)
        }

        if (!events[position].eventTitle.isNullOrEmpty()) {
            holder.binding.eventName.text = events[position].eventTitle
        } else {
            holder.binding.eventName.text = ""
        }

        // A timestamp of 0 means no start time, so date and time are left blank.
        if (events[position].eventStartTimestamp != 0) {
            holder.binding.eventDate.text = formatDateUS(events[position].eventStartTimestamp.toLong())
            holder.binding.time.text = formatTime12h(events[position].eventStartTimestamp.toLong())
        } else {
            holder.binding.eventDate.text = ""
            holder.binding.time.text = ""
        }

        // The venue row is hidden when there is no address, so recycled holders drop an old one.
        if (!events[position].eventAddress.isNullOrEmpty()) {
            holder.binding.venue.visibility = View.VISIBLE
            holder.binding.venue.text = events[position].eventAddress
        } else {
            holder.binding.venue.visibility = View.GONE
        }
    }

    /**
     * Reads the fragment's shared list, so the count reflects changes after each notify.
     */
    override fun getItemCount(): Int = events.size

    // endregion

    // region ViewHolder

    class ViewHolder(val binding: ItemEventBinding) : RecyclerView.ViewHolder(binding.root)

    // endregion
}
