/*
 * Shows event rows from a list it holds by reference, binding each row's saved state, title, start
 * date, start time and address. Row taps and action-button taps go to a PageCallbacks as adapter
 * positions. The adapter never changes the list: its owner mutates the same instance and must call
 * the matching notify method. Click listeners are attached once per holder when it is created and
 * read the position when clicked, so recycled holders keep working without rebinding listeners.
 */
package com.draralix.ps_wl.ui.schedule_multi_event

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.binding.ItemEventBinding
import com.draralix.ps_wl.common.PageCallbacks
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.events.EventsModels
import com.draralix.ps_wl.utils.formatDateUS
import com.draralix.ps_wl.utils.formatTime12h

class ScheduleAdapter(
    private val context: Context,
    private val scheduleEventList: MutableList<EventsModels.EventsItem>,
    private val eventItemClickListener: PageCallbacks
) : RecyclerView.Adapter<ScheduleAdapter.EventViewHolder>() {

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        // An isSaved of 0 shows the add icon and any other value shows the remove icon; the icon
        // is set on every bind because recycled holders keep the previous row's image.
        if (scheduleEventList[position].isSaved == 0) holder.binding.actionButton.setImageResource(R.drawable.ic_schedule_add) else holder.binding.actionButton.setImageResource(            R.drawable.ic_schedule_remove)
        // An empty title or address, and a zero timestamp, leave the corresponding text view blank.
        if(!scheduleEventList[position].eventTitle.isNullOrEmpty()) holder.binding.eventName.text = scheduleEventList[position].eventTitle.toString() else holder.binding.eventName.text = ""
        // The same start timestamp feeds both the date and the time views, widened to Long before
        // formatting.
        if(scheduleEventList[position].eventStartTimestamp != 0) holder.binding.eventDate.text = formatDateUS(scheduleEventList[position].eventStartTimestamp.toLong()).toString() else holder.binding.eventDate.text = ""
        if(scheduleEventList[position].eventStartTimestamp != 0) holder.binding.time.text = formatTime12h(scheduleEventList[position].eventStartTimestamp.toLong()).toString() else holder.binding.time.text = ""
        if(!scheduleEventList[position].eventAddress.isNullOrEmpty()) holder.binding.venue.text = scheduleEventList[position].eventAddress.toString() else holder.binding.venue.text = ""
    }

    override fun getItemCount(): Int {
        // The count is read live from the shared list, so any change to it must be matched by a
        // notify call or the RecyclerView's idea of its rows drifts out of step.
        return scheduleEventList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView attaches each row view itself.
        val binding = ItemEventBinding.inflate(inflater, parent, false)
        val viewHolder = EventViewHolder(binding)

        //Card itemView click
        viewHolder.itemView.setOnClickListener {
            // adapterPosition is read at click time, so it reflects removals made since the bind;
            // a row being removed reads NO_POSITION and its tap is ignored.
            if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) eventItemClickListener.onItemSelected(viewHolder.adapterPosition)
        }

        //Remove button click
        viewHolder.binding.actionButton.setOnClickListener {
            // This fires onItemActionClicked whichever icon is shown.
            if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) eventItemClickListener.onItemActionClicked(viewHolder.adapterPosition)
        }

        return viewHolder
    }

    /**
     * Keeping the binding on the holder lets onBindViewHolder and the click listeners reach the
     * row's views directly.
     */
    class EventViewHolder(val binding: ItemEventBinding) :
        RecyclerView.ViewHolder(binding.root)

}
