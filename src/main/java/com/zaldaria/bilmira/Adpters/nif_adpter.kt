/*
 * Lists Item entries as title rows, where at most one row at a time expands to show its
 * description. expandedPosition is the only state; each tap changes it and redraws the whole list.
 */
package com.zaldaria.bilmira.Adpters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaldaria.bilmira.R

class nif_adpter(private val itemList: List<Item>) : RecyclerView.Adapter<nif_adpter.MyViewHolder>() {
    /**
     * -1 means every row is collapsed.
     */
    private var expandedPosition = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = itemList[position]
        holder.title.text = item.title
        holder.description.text = item.description

        val isExpanded = position == expandedPosition
        holder.description.visibility = if (isExpanded) View.VISIBLE else View.GONE
        // isExpanded was captured at bind time. It stays current because each tap calls
        // notifyDataSetChanged, which rebinds every row before the next tap. With row 3 open,
        // tapping row 1 sets 1 and the redraw collapses row 3; tapping row 1 again sets -1.
        holder.itemView.setOnClickListener {
            expandedPosition = if (isExpanded) -1 else position
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.item_title)
        var description: TextView = view.findViewById(R.id.item_description)
    }
}
