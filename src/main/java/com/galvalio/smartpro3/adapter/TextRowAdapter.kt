package com.galvalio.smartpro3.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvalio.smartpro3.R

/** A list of focusable text rows; a click gives the row's position. */
class TextRowAdapter(private val rows: List<String>, private val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<TextRowAdapter.ViewHolder>() {
    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        isFocusable = true
        setPadding(24, 16, 24, 16)
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundResource(R.drawable.row_background)
    })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = rows[position]
        holder.textView.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = rows.size
}
