package com.draralix.ps_wl.ui.my_schedule

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.binding.ItemScheduleArtistBinding
import com.draralix.ps_wl.common.ScheduleRowListener
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.my_schedule.MyScheduleModels
import com.draralix.ps_wl.utils.formatTime12h

/**
 * Lists performers with a save or remove action. Clicks are reported through ScheduleRowListener,
 * and dateIndex is passed back so one listener can tell the lists of several dates apart.
 */
class ScheduleAdapter(
    private val context: Context,
    private val performerList: List<MyScheduleModels.ScheduleItem>,
    private val scheduleItemClickListener: ScheduleRowListener,
    private val dateIndex: Int
) : RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>() {

    class ScheduleViewHolder(val binding: ItemScheduleArtistBinding) :
        RecyclerView.ViewHolder(binding.root)

    private fun formatPerformanceTime(position: Int): String {
        return when {
            // A timestamp of zero, or defaultTimeAdded equal to 1, shows "TBD". The timestamp is a
            // non-null Int, so one missing from the response arrives as zero and shows "TBD" too.
            performerList[position].performanceTimestamp == 0 || performerList[position].defaultTimeAdded == 1 ->
                "TBD"
            else -> formatTime12h(performerList[position].performanceTimestamp!!.toLong())
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ScheduleViewHolder {
         val holder =  ScheduleViewHolder(
            ItemScheduleArtistBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
      // The listener reads adapterPosition when the click happens, not when the holder is created.
      // This keeps it right after rows are recycled or moved. It can be NO_POSITION (-1) during a
      // layout change.
      holder.binding.root.setOnClickListener {
          scheduleItemClickListener.onRowClicked(holder.adapterPosition,dateIndex)
      }

        // A tap on the action button goes to onActionClicked, while a tap on the rest of the row
        // goes to onRowClicked.
        holder.binding.actionButton.setOnClickListener {
            scheduleItemClickListener.onActionClicked(holder.adapterPosition,dateIndex)
        }
        return holder
    }

    override fun onBindViewHolder(
        holder: ScheduleViewHolder,
        position: Int
    ) {
        // stageName is set as selected, presumably so long names can scroll as a marquee, since
        // TextView only scrolls when it is selected.
        holder.binding.stageName.isSelected = true
        holder.binding.artistName.text = performerList[position].performerName ?: ""
        holder.binding.stageName.text = performerList[position].stageName ?: ""
        holder.binding.startTime.text = formatPerformanceTime(position)
        // Any isSaved value other than 0, including null, shows the remove icon.
        holder.binding.actionButton.setImageResource(
            if (performerList[position].isSaved == 0) R.drawable.ic_schedule_add
            else  R.drawable.ic_schedule_remove
        )
    }

    override fun getItemCount(): Int = performerList.size
}
