package com.draralix.ps_wl.ui.line_up

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.binding.ItemLineUpArtistBinding
import com.draralix.ps_wl.binding.ItemLineUpDateBinding
import com.draralix.ps_wl.common.PageCallbacks
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.lineup.LineUpModels
import com.draralix.ps_wl.utils.formatDate
import com.draralix.ps_wl.utils.formatTime12h

/**
 * Adapter for displaying the lineup of artists.
 *
 * Every [LineUpModels.ScheduleItem] of the list is shown as an artist row with the
 * performer name, the stage name, the formatted date and time and an add/remove schedule icon.
 *
 * Features:
 * - Date, time and stage name formatting through [LineUpFormatter]
 * - Interaction callbacks for item selection and action button click
 *
 * @property context Android context used for inflation and string resource access.
 * @property lineUpList List of artist schedule items.
 * @property clickListener Callback for item and action button interactions.
 */
class LineUpAdapter(
    private val context: Context,
    private val lineUpList: List<LineUpModels.ScheduleItem>,
    private val clickListener: PageCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returns the total number of items in the lineup list.
     */
    override fun getItemCount() = lineUpList.size

    /**
     * Determines which ViewHolder type should be used for each item (always the artist row).
     */
    override fun getItemViewType(position: Int): Int {
        // Every position is an artist row, so onCreateViewHolder never takes the DateViewHolder
        // branch for this list.
        return LineUpModels.LineUpViewType.ARTIST_VIEW.value
    }

    /**
     * Binds data to the artist entries.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only handle ArtistViewHolder (DateViewHolder contains no data)
        if (getItemViewType(position) == LineUpModels.LineUpViewType.ARTIST_VIEW.value) {

            // Every row reports ARTIST_VIEW, so this check only guards against a holder of another
            // type reaching the bind.
            if (holder is ArtistViewHolder) {
                // Set performer name
                holder.binding.artistName.text = lineUpList[position].performerName
                // The stage name falls back to the untitled-stage string when it is null or empty,
                // so this view never shows a blank stage name.
                holder.binding.stageName.text = LineUpFormatter.formatStageName(context, lineUpList[position])
                // Set formatted date and time
                holder.binding.date.text = LineUpFormatter.formatDateLabel(context, lineUpList[position])
                // formatTimeLabel produces the clock-time text, and it is the one placed in the
                // time view.
                holder.binding.time.text = LineUpFormatter.formatTimeLabel(context, lineUpList[position])

                // Update add/remove schedule icon depending on whether user added performer
                val iconRes = if(lineUpList[position].isSaved == 0){
                    R.drawable.ic_schedule_add
                } else {
                    R.drawable.ic_schedule_remove
                }
                 holder.binding.actionButton.setImageResource(iconRes)
            }
        }
    }


    /**
     * Creates a ViewHolder based on the supplied view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Inflate layout based on viewType
        return if (viewType == LineUpModels.LineUpViewType.DATE_VIEW.value) {
            DateViewHolder(ItemLineUpDateBinding.inflate(LayoutInflater.from(context), parent, false))
        } else {
            val viewHolder = ArtistViewHolder(ItemLineUpArtistBinding.inflate(LayoutInflater.from(context), parent, false))

            viewHolder.itemView.setOnClickListener {
                // The position is read when the click happens, not when the holder is created, so
                // recycled holders report the row they are currently showing.
                clickListener.onItemSelected(viewHolder.adapterPosition)
            }

            viewHolder.binding.actionButton.setOnClickListener {
                // The action button sends onItemActionClicked for both the add icon and the remove icon.
                // The callback decides which one applies.
                clickListener.onItemActionClicked(viewHolder.adapterPosition)
            }
            viewHolder
        }
    }


    /**
     * Formats lineup item data (date, time, stage name) for consistent UI rendering.
     */
    companion object LineUpFormatter {

        /**
         * Produces the date label for the item:
         * - default time added and no start date → "TBD"
         * - otherwise → formatted performance timestamp
         */
        fun formatDateLabel(context: Context, performer: LineUpModels.ScheduleItem): SpannableString {

            // "TBD" appears only when both hold: defaultTimeAdded is 1 and the start date is null
            // or empty. A missing timestamp gives an empty label instead.
            return SpannableString(
                if (performer.defaultTimeAdded == 1 && performer.performanceStartDate.isNullOrEmpty() == true) {
                    // No start date available
                    "TBD"
                } else {
                    // Formatted performance date
                    performer.performanceTimestamp?.let { formatDate(it.toLong()) } ?: ""
                }
            )
        }

        /**
         * Returns the stage name or a fallback value when absent.
         */
        fun formatStageName(context: Context, performer: LineUpModels.ScheduleItem): SpannableString {
            return SpannableString(
                if (performer.stageName.isNullOrEmpty()) context.getString(R.string.text_untitled_stage) else performer.stageName
            )
        }

        /**
         * Formats the performance time, or "TBD" when it is not known.
         */
        fun formatTimeLabel(context: Context, performer: LineUpModels.ScheduleItem): SpannableString {
            // Any one of these conditions gives "TBD". A timestamp of 0 counts as unknown, as does
            // defaultTimeAdded being 1 even when a start time is set.
            return SpannableString(
                if (performer.defaultTimeAdded == 1 || performer.performanceStartTime == null || performer.performanceTimestamp == 0 || performer.performanceTimestamp == null) {
                    // No time info available
                    "TBD"
                } else {
                    // Formatted performance time
                    performer.performanceTimestamp?.let { formatTime12h(it.toLong()) } ?: ""
                }
            )
        }
    }

    /**
     * ViewHolder for artist rows containing name, stage, time & action icon.
     */
    class ArtistViewHolder(val binding: ItemLineUpArtistBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * ViewHolder for date headings.
     */
    class DateViewHolder(binding: ItemLineUpDateBinding) : RecyclerView.ViewHolder(binding.root)
}
