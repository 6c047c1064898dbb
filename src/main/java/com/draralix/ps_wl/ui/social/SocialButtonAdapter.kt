/*
 * Displays a list of SocialMediaButton items as image buttons in a RecyclerView, loading each
 * image through GlideHelper and reporting taps to a PositionListener by adapter position.
 */
package com.draralix.ps_wl.ui.social

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.binding.ItemSocialMediaButtonBinding
import com.draralix.ps_wl.common.GlideHelper
import com.draralix.ps_wl.common.PositionListener
import com.draralix.ps_wl.network.models.social.SocialMedia.SocialMediaButton

class SocialButtonAdapter(
    private val context: Context,
    private val buttonsList: List<SocialMediaButton>,
    private val buttonClickedListener: PositionListener,
) : RecyclerView.Adapter<SocialButtonAdapter.SocialButtonViewHolder>() {
    override fun getItemCount(): Int {
        return buttonsList.size
    }

    class SocialButtonViewHolder(val binding: ItemSocialMediaButtonBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: SocialButtonViewHolder, position: Int) {
        /**
         * Each bind starts a new Glide load into the button; Glide cancels any earlier request on
         * that recycled view, so an old image does not land on the wrong row.
         */
        val requestBuilder =
            GlideHelper
                .with(context).load(buttonsList[position].image)

        requestBuilder.centerCrop().into(holder.binding.socialMediaButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocialButtonViewHolder {
        val binding = ItemSocialMediaButtonBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        val viewHolder = SocialButtonViewHolder(binding)
        // The listener is attached once per holder, and adapterPosition is read at click time so
        // recycled holders report the row they currently show.
        viewHolder.binding.socialMediaButton.setOnClickListener {
            buttonClickedListener.onItemSelected(viewHolder.adapterPosition)
        }
        return viewHolder
    }

}
