/*
 * Binds FeedItem entries to social post rows: the title, a formatted publish date, plain text
 * taken from the HTML description, and a centre-cropped thumbnail loaded with GlideHelper. Tapping
 * a row reports its adapter position to the PositionListener.
 */
package com.draralix.ps_wl.ui.social

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.binding.ItemSocialBinding
import com.draralix.ps_wl.common.GlideHelper
import com.draralix.ps_wl.common.PositionListener
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.social.SocialMedia.SocialFeedResponse.FeedItem
import com.draralix.ps_wl.utils.formatDateTimeLower
import com.draralix.ps_wl.utils.newlinesToBreaks
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

class SocialFeedAdapter(
    private val context: Context,
    private val list: List<FeedItem>,
    private val adapterItemClickListener: PositionListener,
) : RecyclerView.Adapter<SocialFeedAdapter.SocialFeedViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    class SocialFeedViewHolder(val binding: ItemSocialBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: SocialFeedViewHolder, position: Int) {
        holder.binding.titleText.text = list[position].title
        holder.binding.dateText.text = formatDateTimeLower(list[position].publishedOnTimeStamp).toString()
        /**
         * newlinesToBreaks runs before HTML parsing; fromHtml's Spanned result is then turned into
         * a String, which keeps its characters but drops any styling or links.
         */
        holder.binding.socialPostText.text =
            HtmlCompat.fromHtml(list[position].description.newlinesToBreaks(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

        /**
         * A null or blank thumbnail URL falls back to the launcher icon drawable, so every row
         * still loads an image and replaces whatever the recycled view showed before.
         */
        val request = if (list[position].thumbnail.isNullOrBlank()) {
            GlideHelper.with(context).load(
                ContextCompat.getDrawable(
                    context,
                    R.mipmap.ic_launcher
                )
            )
        } else {
            GlideHelper.with(context).load(list[position].thumbnail)
        }

        request.centerCrop().into(holder.binding.postImage)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocialFeedViewHolder {
        val binding = ItemSocialBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false,
        )
        val viewHolder = SocialFeedViewHolder(binding)
        // The whole row is clickable, and the position is read at click time rather than bind time
        // so it stays correct after items move.
        viewHolder.itemView.setOnClickListener {
            adapterItemClickListener.onItemSelected(viewHolder.adapterPosition)
        }
        return viewHolder
    }

}
