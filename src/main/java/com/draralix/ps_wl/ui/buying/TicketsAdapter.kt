/*
 * Shows one ReserveTicketSellingWidget per ReserveTicketModel in a RecyclerView. Binding hands
 * each widget its model and the shared amount callback. It then redraws the widget with the
 * model's currency, its description flag and the height limit given to the adapter. The widget's
 * clicks go to the two optional listeners by row position.
 */
package com.draralix.ps_wl.ui.buying

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.common.PositionListener
import com.draralix.ps_wl.event_single_252.R

class TicketsAdapter(
    private val context: Context,
    private var ticketsList: ArrayList<ReserveTicketModel>,
    private val amountUpdateCallback: ReserveTicketSellingWidget.UpdateAmountCallback,
    private val ticketListClickListener: PositionListener?,
    private val normalTicketClickListener: QuantityListener?,
    private val maxHeightInDp: Int
) : RecyclerView.Adapter<TicketsAdapter.TicketViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_sell_reserve_ticket_widget, parent, false)
        return TicketViewHolder(view)
    }

    /**
     * The click lambdas capture the position passed to this bind, so they report that index until
     * the row is bound again.
     */
    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        holder.widget.ticketModel = ticketsList[position]
        holder.widget.updateAmountCallback = amountUpdateCallback

        holder.widget.refreshTicketView(
            holder.widget.ticketModel.ticketCurrency,
            maxHeightInDp,
            holder.widget.ticketModel.ticketDescriptionVisible
        )
        // Only a value of exactly 1 shows the ticket count; any other value hides it.
        holder.widget.setTicketCountVisibility(holder.widget.ticketModel.ticketCountVisible == 1)
        holder.widget.setTicketListClickListener { view ->
            onTicketListClicked(
                position, view
            )
        }
        holder.widget.setNormalTicketClickListener { view ->
            onNormalTicketClicked(
                position, view
            )
        }
        holder.itemView.setOnClickListener { view -> onItemViewClicked(position, view) }

    }

    private fun onTicketListClicked(position: Int, view: View) {
        // A null listener makes the click a no-op; only the position is passed on, not the clicked
        // view.
        ticketListClickListener?.onItemSelected(position)
    }

    private fun onNormalTicketClicked(position: Int, view: View) {
        normalTicketClickListener?.onTicketClicked(position)
    }

    /**
     * Tapping anywhere on the row reports the same event as the widget's normal-ticket click.
     */
    private fun onItemViewClicked(position: Int, view: View) {
        normalTicketClickListener?.onTicketClicked(position)
    }

    override fun getItemCount(): Int {
        return ticketsList.size
    }

    class TicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row layout must contain a widget with id ticketWidget, or assigning this non-null
         * property fails when the holder is created.
         */
        val widget: ReserveTicketSellingWidget = itemView.findViewById(R.id.ticketWidget)
    }
}
