/*
 * Shows a ticket's add-on variations as rows with plus and minus buttons, tracks how many of each
 * the buyer picks, and keeps a running total against an overall cap. Two lists are indexed in
 * parallel by adapter position: addOnItems holds each variation's price, stock, image and
 * preselected count, and selectedAddonList holds the buyer's count and accumulated price for the
 * same position. Each accepted add or remove changes the row's count and selectedQuantity, then
 * reports the price difference through updateAmountCallback. Tapping a row or its buttons loads
 * that row's image into one preview area outside the list, shared by every row.
 */
package com.draralix.ps_wl.ui.buying.checkout

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.textview.MaterialTextView
import com.draralix.ps_wl.ViewIds
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.tickets.TicketSelling
import com.draralix.ps_wl.ui.buying.AddonSelectionListener
import com.draralix.ps_wl.ui.buying.ReserveTicketSellingWidget
import com.draralix.ps_wl.utils.formatDecimal
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * selectedAddonList must have at least as many entries as addOnItems, because getItemCount uses
 * addOnItems' size and every row also indexes selectedAddonList at the same position. maxQuantity
 * caps the total across all rows, not each row.
 */
class AddonListAdapter(
    private val context: Context,
    private val currencySymbol: String,
    private val updateAmountCallback: ReserveTicketSellingWidget.UpdateAmountCallback,
    private val addOnItems: MutableList<TicketSelling.TicketsData.AddonTicketInfo>,
    private val selectedAddonList: ArrayList<TicketSelling.SelectedAddonItems>,
    private val addonCallbacks: AddonSelectionListener,
    private val maxQuantity: Int,
    private val ivVariationImage: ImageView,
    private val llVariationImage: LinearLayout
) :
    RecyclerView.Adapter<AddonListAdapter.AddonViewHolder>() {

    // Total number of add-on variations selected across all items
    private var selectedQuantity = 0

    // Positions whose preselected count has already been taken into the selection
    private val presetPositions = HashSet<Int>()

    /**
     * Action keys passed to applyAddonChange; any other string matches neither branch and changes
     * nothing.
     */
    private val addAction = "ADD"
    private val subtractAction = "SUB"

    /**
     * Click handlers read absoluteAdapterPosition when the click happens rather than capturing a
     * position at bind time.
     */
    inner class AddonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindClickListeners() {
            itemView.findViewById<ImageView>(ViewIds.btnAddOnPlus).setOnClickListener {
                val index = absoluteAdapterPosition

                //Display the variation image if available
                if (addOnItems[index].variationImage != null) {
                    llVariationImage.visibility = View.VISIBLE
                    loadVariationImage(ivVariationImage, addOnItems[index].variationImage!!)
                } else {
                    llVariationImage.visibility = View.GONE
                }

                // Runs even when the add is refused, so the preview still switches to this row
                // behind the limit dialog.
                applyAddonChange(addAction, index, addOnItems[index], selectedAddonList[index])
            }

            itemView.findViewById<ImageView>(ViewIds.btnAddOnMinus).setOnClickListener {
                val index = absoluteAdapterPosition

                //Display the variation image if available
                if (addOnItems[index].variationImage != null) {
                    llVariationImage.visibility = View.VISIBLE
                    loadVariationImage(ivVariationImage, addOnItems[index].variationImage!!)
                } else {
                    llVariationImage.visibility = View.GONE
                }

                // As on the plus path, the preview changes first, then the subtract is checked
                // against the row's own count.
                applyAddonChange(subtractAction, index, addOnItems[index], selectedAddonList[index])
            }
        }

        fun bindItem() {
            // A preselected count is added to selectedQuantity on the row's first bind only, so a
            // row bound again after scrolling or a refresh keeps the count chosen since.
            if (addOnItems[absoluteAdapterPosition].variationSelectedQuantity != 0 && presetPositions.add(absoluteAdapterPosition)) {
                selectedQuantity += addOnItems[absoluteAdapterPosition].variationSelectedQuantity
                selectedAddonList[absoluteAdapterPosition].variationQuantity =
                    addOnItems[absoluteAdapterPosition].variationSelectedQuantity
            }
            // Runs on every bind, so the shown count always comes from selectedAddonList, not from
            // the preset value.
            updateVariationCount(selectedAddonList[absoluteAdapterPosition].variationQuantity)
            itemView.findViewById<MaterialTextView>(ViewIds.tvVariationName).text =
                selectedAddonList[absoluteAdapterPosition].variationName

            itemView.findViewById<MaterialTextView>(ViewIds.tvVariationPrice).text =
                currencySymbol + formatDecimal(addOnItems[absoluteAdapterPosition].variationPrice)

            // Tapping the row body only changes the shared preview; it never changes counts or
            // totals.
            itemView.setOnClickListener {
                val index = absoluteAdapterPosition

                //Display the variation image if available
                if (addOnItems[index].variationImage != null) {
                    llVariationImage.visibility = View.VISIBLE
                    loadVariationImage(ivVariationImage, addOnItems[index].variationImage!!)
                } else {
                    llVariationImage.visibility = View.GONE
                }
            }

            // Here variationQuantity is the stock left for the variation, not the buyer's count.
            // At zero the row is dimmed to 70% opacity and labelled sold out, but the plus button
            // still reaches applyAddonChange, where the stock check refuses the add.
            if (addOnItems[absoluteAdapterPosition].variationQuantity != 0) {
                itemView.findViewById<LinearLayout>(ViewIds.llAddonSoldOut).alpha = 1f
                itemView.findViewById<MaterialTextView>(ViewIds.tvAddOnSoldOut).visibility =
                    View.GONE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.llAddonSoldOut).alpha = 0.7f
                itemView.findViewById<MaterialTextView>(ViewIds.tvAddOnSoldOut).visibility =
                    View.VISIBLE
            }
        }

        private fun applyAddonChange(
            s: String,
            i: Int,
            addonTicketInfo: TicketSelling.TicketsData.AddonTicketInfo,
            selectedAddonItems: TicketSelling.SelectedAddonItems
        ) {
            when (s) {
                addAction -> {
                    // Both limits must hold. With maxQuantity 4 and selectedQuantity 4 the add is
                    // refused even if this variation has stock left; with stock 2 and this row
                    // already at 2 it is refused even when the total is below the cap.
                    if (selectedQuantity < maxQuantity && selectedAddonItems.variationQuantity < addonTicketInfo.variationQuantity!!) {
                        selectedQuantity++

                        selectedAddonList[i].variationQuantity++
                        selectedAddonList[i].isVariationSelected = true
                        addOnItems[i].variationSelected = true

                        // The row keeps a running price sum, while the callback gets only the
                        // change: a 7.5 variation sends +7.5 here and -7.5 on a later subtract.
                        selectedAddonList[i].selectedVariationPrice += addonTicketInfo.variationPrice
                        updateAmountCallback.onAmountChanged(addonTicketInfo.variationPrice)
                        updateVariationCount(selectedAddonList[i].variationQuantity)

                    } else {
                        showMessageDialog(
                            context.resources.getString(R.string.text_reached_max_variation_selection_limit),
                            true,
                        )
                    }
                }
                subtractAction -> {
                    // At zero nothing is subtracted; the row is marked unselected in both lists
                    // and a minimum-limit dialog is shown, so this path never takes a count or the
                    // total below zero.
                    if (selectedAddonItems.variationQuantity <= 0) {
                        selectedAddonList[i].isVariationSelected = false
                        addOnItems[i].variationSelected = false

                        showMessageDialog(
                            context.resources.getString(R.string.text_reached_min_variation_selection_limit),
                            true,
                        )
                    } else {
                        selectedQuantity--

                        selectedAddonList[i].variationQuantity--

                        selectedAddonList[i].selectedVariationPrice -= addonTicketInfo.variationPrice
                        updateAmountCallback.onAmountChanged(-addonTicketInfo.variationPrice)
                        updateVariationCount(selectedAddonList[i].variationQuantity)
                    }
                }
            }
        }

        /**
         * DiskCacheStrategy.ALL has Glide keep both the downloaded image and its resized form on
         * disk, so switching back to a row's image can be served from cache.
         */
        private fun loadVariationImage(imageView: ImageView, imageUrl: String) {
            Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }

        /**
         * The quantity argument is the row's own count, not the total; selectedQuantity is clamped
         * to zero here on every count update.
         */
        private fun updateVariationCount(quantity: Int) {
            if (selectedQuantity < 0)
                selectedQuantity = 0
            itemView.findViewById<MaterialTextView>(ViewIds.tvVariationCount).text =
                quantity.toString()
        }

    }

    /**
     * Clicks only update internal state and the amount callback; the selection list and total
     * reach addonCallbacks only through this call.
     */
    fun notifySelectionChanged() {
        addonCallbacks.onAddonsChanged(selectedAddonList, selectedQuantity)
    }

    /**
     * Listeners are set again on each bind, replacing those left from the item the row showed
     * before.
     */
    override fun onBindViewHolder(holder: AddonViewHolder, position: Int) {
        holder.bindItem()
        holder.bindClickListeners()
    }

    /**
     * Both limit dialogs pass only a message and cancelable, so they get an empty title and a
     * single okay button.
     */
    fun showMessageDialog(
        message: String,
        cancelable: Boolean,
        title: String? = null,
        positiveText: String? = null,
        negativeText: String? = null,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        dismissListener: DialogInterface.OnDismissListener? = null
    ) {
        val builder = MaterialAlertDialogBuilder(context)
        builder.setMessage(message)
        builder.setTitle(title ?: "")
        val finalPositiveText =
            positiveText ?: builder.context.getString(R.string.text_btn_okay)
        builder.setPositiveButton(finalPositiveText, positiveListener)
        // A null or blank negativeText leaves the dialog with only the positive button.
        if (!negativeText.isNullOrBlank()) {
            builder.setNegativeButton(negativeText, negativeListener)
        }
        builder.setOnDismissListener(dismissListener)
        builder.setCancelable(cancelable)
        builder.show()
    }

    override fun getItemCount(): Int {
        return addOnItems.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddonViewHolder {
        return AddonViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_addons_list, parent, false)
        )
    }

}
