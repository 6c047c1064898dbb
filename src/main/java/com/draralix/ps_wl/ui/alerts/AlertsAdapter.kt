/*
 * Renders a mixed list of alert rows, day dividers and offers, choosing the row kind from each
 * item's viewType. onCreateViewHolder inflates the matching binding and, for offer rows, wires the
 * row tap and the close button to the PageCallbacks listener by adapter position. onBindViewHolder
 * then fills text, badge, close button and colours from the item at that position. The list is
 * held by reference, so changes made by its owner show only after the adapter is notified.
 */
package com.draralix.ps_wl.ui.alerts

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.binding.AlertItemBinding
import com.draralix.ps_wl.binding.DayDividerAlertItemBinding
import com.draralix.ps_wl.common.PageCallbacks
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.alerts.AlertsModel

class AlertsAdapter(
    private val context: Context,
    private val alertsList: MutableList<AlertsModel.OffersItem>,
    private val itemClickListener: PageCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class OfferViewHolder(val binding: AlertItemBinding): RecyclerView.ViewHolder(binding.root)
    class DayViewHolder(val binding: DayDividerAlertItemBinding): RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = alertsList.size

    /**
     * An item with no viewType reports 0, and onCreateViewHolder turns every type other than DAY's
     * value into an offer row.
     */
    override fun getItemViewType(position: Int): Int = alertsList.get(position).viewType?.value ?: 0


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is OfferViewHolder-> {
                holder.binding.title.text = alertsList.get(position).offerName
                holder.binding.subtitle.text = alertsList.get(position).offerDescription

                val isExpired = alertsList.get(position).isOfferExpired
                // Only 0 counts as live; any other value, null included, takes the expired branch,
                // where the close button and shadow are shown.
                if (isExpired == 0) {
                    holder.binding.closeButton.visibility = View.GONE
                    // The unread badge needs both isRead 0 and notificationType 1, otherwise it is
                    // hidden with INVISIBLE, which keeps its space so the title does not shift.
                    // Each branch sets badge, close button and shadow visibility because a
                    // recycled holder keeps whatever the previous row left.
                    if (alertsList.get(position).isRead == 0 && alertsList.get(position).notificationType == 1) {
                        holder.binding.badge.visibility = View.VISIBLE
                        holder.binding.title.setTextColor(context.resources.getColor(R.color.color_black))
                    } else {
                        holder.binding.badge.visibility = View.INVISIBLE
                        holder.binding.title.setTextColor(context.resources.getColor(R.color.color_alert_expired_head))
                    }
                    holder.binding.shadowRect.visibility = View.GONE
                } else {
                    holder.binding.badge.visibility = View.INVISIBLE
                    holder.binding.closeButton.visibility = View.VISIBLE
                    holder.binding.shadowRect.visibility = View.VISIBLE
                    holder.binding.title.setTextColor(context.resources.getColor(R.color.color_alert_expired_head))
                    holder.binding.subtitle.setTextColor(context.resources.getColor(R.color.color_on_events_item_text))
                }
            }
            is DayViewHolder-> {
                holder.binding.dayText.text = alertsList.get(position).day
            }
        }


    }
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Day rows get no click listeners, so taps on them never reach itemClickListener.
        if(viewType == AlertsModel.AlertViewType.DAY.value) {
            val itemBinding = DayDividerAlertItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return DayViewHolder(itemBinding)
        }
        else {
            val itemBinding = AlertItemBinding.inflate(LayoutInflater.from(context), parent, false)
            val holder = OfferViewHolder(itemBinding)

            // Set the click listener for the entire item view
            holder.itemView.setOnClickListener {
                // adapterPosition is read at click time rather than captured at creation, so it
                // follows later inserts and removals; a tap while a removal is animating
                // (NO_POSITION) does nothing.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) itemClickListener.onItemSelected(holder.adapterPosition)
            }

            // Bind hides this button on live offers, so it is reachable only on expired rows; it
            // reports through onItemActionClicked, kept apart from the row tap.
            itemBinding.closeButton.setOnClickListener{
                if (holder.adapterPosition != RecyclerView.NO_POSITION) itemClickListener.onItemActionClicked(holder.adapterPosition)
            }
            return holder
        }
    }


}
