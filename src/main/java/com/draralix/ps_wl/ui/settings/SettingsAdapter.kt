/*
 * Shows a list of Setting items in a RecyclerView as two kinds of row: a switch row for ordinary
 * settings and a button row for the item flagged isLogout. The view type from getItemViewType
 * decides which holder onCreateViewHolder builds. The touch and click handlers attached there
 * report the row's position to the PositionListener. The switch handler writes the new state into
 * the shared Setting objects before it reports, so the listener reads the updated isActive from
 * the same list.
 */
package com.draralix.ps_wl.ui.settings

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.binding.ItemSettingBinding
import com.draralix.ps_wl.binding.ItemSettingButtonBinding
import com.draralix.ps_wl.common.PositionListener
import com.draralix.ps_wl.network.models.settings.SettingsModels.Setting

class SettingsAdapter(
    private val context: Context,
    private val settingsList: List<Setting>,
    private val itemClickListener: PositionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return settingsList.size
    }

    /**
     * Type 1 marks the logout row and 0 every other row; onCreateViewHolder treats 0 as a switch
     * row and any other value as the button row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (settingsList[position].isLogout) 1 else 0
    }

    class SettingViewHolder(val binding: ItemSettingBinding) :
        RecyclerView.ViewHolder(binding.root)

    class LogoutViewHolder(val binding: ItemSettingButtonBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SettingViewHolder) {
            holder.binding.titleText.text = settingsList[position].title
            holder.binding.subtitleText.text = settingsList[position].subtitle
            holder.binding.settingSwitch.isChecked = settingsList[position].isActive
            holder.binding.offText.isEnabled = settingsList[position].isActive
        } else if (holder is LogoutViewHolder) {
            val button = holder.binding.logoutButton
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val binding = ItemSettingBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false,
            )
            val viewHolder = SettingViewHolder(binding)
            // The listener is attached once per holder and reads adapterPosition when the event
            // happens, so a recycled holder reports the row it currently shows.
            viewHolder.binding.settingSwitch.setOnTouchListener { _, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    // Returning false below lets the switch still handle the touch, so its own
                    // toggle runs after this listener; at ACTION_UP isChecked still holds the old
                    // state, and its negation is the new one.
                    settingsList[viewHolder.adapterPosition].isActive =
                        !viewHolder.binding.settingSwitch.isChecked
                    viewHolder.binding.offText.isEnabled =
                        settingsList[viewHolder.adapterPosition].isActive
                    itemClickListener.onItemSelected(viewHolder.adapterPosition)
                }
                false
            }
            viewHolder
        } else {
            val binding = ItemSettingButtonBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false,
            )
            val viewHolder = LogoutViewHolder(binding)
            viewHolder.binding.logoutButton.setOnClickListener {
                itemClickListener.onItemSelected(viewHolder.adapterPosition)
            }
            viewHolder
        }
    }

}
