/*
 * Shows a list of maps in a RecyclerView, each row holding a name and an image that Glide loads
 * from a MapModels.MapsItem. A tap on either part of a row is turned into the row's current
 * position and sent to the PositionListener.
 */
package com.draralix.ps_wl.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.map.MapModels

class MapsAdapter<T>(
    private val context: Context,
    private val items: List<MapModels.MapsItem>,
    private val itemClickListener : PositionListener

    ) : RecyclerView.Adapter<MapsAdapter.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * Click listeners are attached once per holder here, not in onBindViewHolder, so they read the
     * position at tap time instead of capturing the one the holder was first bound to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_text_button_list, parent, false)
        val holder = ViewHolder(view)

        holder.textView.setOnClickListener { onItemClicked(holder, it) }
        holder.imageView.setOnClickListener { onButtonClicked(holder, it) }

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = items[position].mapName
        // Glide loads mapImage asynchronously into the recycled ImageView and replaces whatever an
        // earlier bind requested for that view.
        Glide.with(context).load(items[position].mapImage).into(holder.imageView)
    }

    private fun onItemClicked(holder: ViewHolder, view: View) {
        // Both the text and the image report the same selection; adapterPosition can be
        // RecyclerView.NO_POSITION while a layout change is pending, and that tap is ignored.
        if (holder.adapterPosition != RecyclerView.NO_POSITION) itemClickListener.onItemSelected(holder.adapterPosition)
    }

    private fun onButtonClicked(holder: ViewHolder, view: View) {
        if (holder.adapterPosition != RecyclerView.NO_POSITION) itemClickListener.onItemSelected(holder.adapterPosition)
    }

    /**
     * Views are looked up once when the holder is created and reused on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: MaterialTextView = itemView.findViewById(R.id.btnText)
        val imageView: ImageView = itemView.findViewById(R.id.imgMap)
    }
}
