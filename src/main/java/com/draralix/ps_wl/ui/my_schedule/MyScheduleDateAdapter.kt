/*
 * Shows the user's schedule as one row per day, each with a date label above a nested vertical
 * list that ScheduleAdapter builds from that day's items. The adapter keeps the list reference it
 * was given, so the owner changes that same list and then calls notifyDataSetChanged. The row
 * position is passed down so that nested rows can be tied back to their day.
 */
package com.draralix.ps_wl.ui.my_schedule

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.binding.ItemCalenderDateBinding
import com.draralix.ps_wl.common.ScheduleRowListener
import com.draralix.ps_wl.network.models.my_schedule.MyScheduleModels
import com.draralix.ps_wl.utils.formatDateMonthDay

class MyScheduleDateAdapter(
    private var context: Context,
    private var dateList: List<MyScheduleModels.MyScheduleData>,
    private val scheduleItemClickListener: ScheduleRowListener
) : RecyclerView.Adapter<MyScheduleDateAdapter.DateViewHolder>() {

    class DateViewHolder(val binding: ItemCalenderDateBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val binding = ItemCalenderDateBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return DateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        // A timestamp of zero means the day has no date. It gets an empty label unless the flag
        // below applies.
        val dateTimestamp = dateList[position].dateTimestamp.toLong()
        // defaultTimeAdded == 1 takes priority over any timestamp, so the label reads "To be
        // decided" even when a date is present.
        if (dateList[position].defaultTimeAdded == 1) {
            holder.binding.dateText.text = "To be decided"
        } else if (dateTimestamp != 0L) {
            holder.binding.dateText.text = formatDateMonthDay(dateTimestamp).toString()
        } else {
            // The text is cleared explicitly because recycled holders would otherwise keep the
            // previous row's date.
            holder.binding.dateText.text = ""
        }

        // A new layout manager and ScheduleAdapter are built on every bind. The nested list
        // therefore always reflects this day's current schedule, together with this row's position
        // in dateList.
        holder.binding.scheduleList.apply {
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL, false)
           adapter = ScheduleAdapter(
                context,
                dateList[position].schedule,
                scheduleItemClickListener,
                position
            )
        }
    }

    override fun getItemCount(): Int {
        return dateList.size
    }
}
