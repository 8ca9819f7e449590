/*
 * Holds the title and sub text views for one list row and fills them from a Term. The sub line is
 * shown only when isExpanded is true, and a tap reports this row's adapterPosition to
 * onTitleClick, which can then change the expanded state.
 */
package com.zaldaria.bilmira.Ativities

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.Term

class TermViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleTextView: TextView = itemView.findViewById(R.id.text)
    private val subTextView: TextView = itemView.findViewById(R.id.text_sub)

    fun bind(term: Term, key: String, onTitleClick: (Int) -> Unit, isExpanded: Boolean) {
        titleTextView.text = term.title
        subTextView.text = term.sub
        subTextView.visibility = if (isExpanded) View.VISIBLE else View.GONE

        itemView.setOnClickListener {
            onTitleClick(adapterPosition)
        }
    }
}
