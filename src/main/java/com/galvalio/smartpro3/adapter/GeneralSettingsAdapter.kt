package com.galvalio.smartpro3.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvalio.smartpro3.R
import com.galvalio.smartpro3.model.SettingsSubOptionsModel

/** The general settings rows: icon, title and status. */
class GeneralSettingsAdapter(private val context: Context, private val list: List<SettingsSubOptionsModel>) :
    RecyclerView.Adapter<GeneralSettingsAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_icon)!!
        val title: TextView = view.findViewById(R.id.tv_title)!!
        val status: TextView = view.findViewById(R.id.tv_status)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_general_settings, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.icon.setImageResource(list[position].icon)
        holder.title.text = list[position].title
        holder.status.text = list[position].status
    }

    override fun getItemCount() = list.size
}
