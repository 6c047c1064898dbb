/*
 * Feeds a RecyclerView with navigation drawer rows and picks one of three layouts for each row
 * from the item's id. getItemViewType turns the id into a view type. onCreateViewHolder inflates
 * the matching binding and sends its clicks to the shared PositionListener. onBindViewHolder fills
 * in titles for the plain rows only.
 */
package com.draralix.ps_wl.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.ViewIds
import com.draralix.ps_wl.binding.ItemAmbassadorFormNavigationDrawerBinding
import com.draralix.ps_wl.binding.ItemNavigationDrawerBinding
import com.draralix.ps_wl.binding.ShareDrawerBinding
import com.draralix.ps_wl.common.PositionListener
import com.draralix.ps_wl.network.models.navigation_drawer.NavigationDrawerModel

class DrawerAdapter(
    private val context: Context,
    private val drawerItemList: List<NavigationDrawerModel.NavigationDrawerItem>,
    private val itemClickListener: PositionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return drawerItemList.size
    }

    // View types: 0 plain item, 1 apply form, 2 share row
    override fun getItemViewType(position: Int): Int {
        // Id 0 maps to the share row and id 1 to the apply form. Every other id, negatives
        // included, gets a plain row, and two items with id 0 would both show a share row.
        return when (drawerItemList[position].id) {
            0 -> 2
            1 -> 1
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Share and apply holders get no data bound here, so only plain rows have their title set
        // from the list.
        if (holder is ItemViewHolder) {
            holder.binding.titleText.text = drawerItemList[position].title
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when {
            viewType == 2 -> {
                val binding = ShareDrawerBinding.inflate(LayoutInflater.from(context), parent, false)
                val holder = ActionViewHolder(binding)
                holder.itemView.setOnClickListener {
                    // The position is read when the click happens, not when the holder is made,
                    // because a recycled holder is later bound to other positions.
                    itemClickListener.onItemSelected(holder.adapterPosition)
                }
                holder
            } viewType != 0 -> {
                val binding = ItemAmbassadorFormNavigationDrawerBinding.inflate(LayoutInflater.from(context), parent, false)
                val holder = ApplyViewHolder(binding)
                holder.itemView.findViewById<Button>(ViewIds.btnApply).setOnClickListener {
                    // fixed code reported for the apply button instead of a position
                    itemClickListener.onItemSelected(88)
                }
                holder
            }
            else -> {
                val binding =
                    ItemNavigationDrawerBinding.inflate(LayoutInflater.from(context), parent, false)
                val holder = ItemViewHolder(binding)
                holder.itemView.setOnClickListener {
                    itemClickListener.onItemSelected(holder.adapterPosition)
                }
                holder
            }
        }
    }

    class ItemViewHolder(val binding: ItemNavigationDrawerBinding) :
            RecyclerView.ViewHolder(binding.root)

    class ActionViewHolder(binding: ShareDrawerBinding)
        : RecyclerView.ViewHolder(binding.root)
    //  necessary empty holders
    class ApplyViewHolder(binding: ItemAmbassadorFormNavigationDrawerBinding)
        : RecyclerView.ViewHolder(binding.root)
}
