/*
 * Shows a mutable list of favourite folders in a RecyclerView and keeps a selection keyed by
 * folder id rather than by position. Callers change the data only through the select, deselect,
 * add, remove, update and set methods. Each of these edits the backing list or the selection, then
 * sends the narrowest matching notify call, so only the affected rows rebind. Every clickable part
 * of a row carries its folder as its tag and shares one click listener, so the receiver can tell
 * which folder and which control was tapped from the view it gets.
 */
package com.evlalia.android.activity.favourite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.R;
import com.evlalia.android.data.db.model.FavoriteFolder;

import kotlinx.android.synthetic.main.item_favourite_folders.view.*;

class FolderAdapter(
    list: MutableList<FavoriteFolder> = arrayListOf(),
    receiver: (View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The caller's list object is kept as is, so every add, remove and replace here also changes
     * the list that was passed in.
     */
    private val folders = list
    private val listener = receiver
    /**
     * The ids are checked with contains before being added, so each id appears at most once and
     * one remove clears it.
     */
    private val selectedIds: MutableList<Long> = arrayListOf()

    /**
     * Notifies only when the selection really changes. A position outside the list throws instead
     * of being ignored.
     */
    fun deselect(position: Int) {
        val folder = folders[position]
        if (selectedIds.contains(folder.id)) {
            selectedIds.remove(folder.id)
            notifyItemChanged(position)
        }
    }

    fun isSelected(position: Int): Boolean {
        val folder = folders[position]
        return selectedIds.contains(folder.id)
    }

    fun select(position: Int) {
        val folder = folders[position]
        if (!selectedIds.contains(folder.id)) {
            selectedIds.add(folder.id)
            notifyItemChanged(position)
        }
    }

    fun removeFolder(folder: FavoriteFolder) {
        // Matches by id, so a changed copy of a folder still finds its row. A folder that is not
        // in the list is silently ignored.
        val index = folders.indexOfFirst { it.id == folder.id }
        if (index != -1) {
            folders.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    // Replaces the whole content and drops the current selection
    fun setFolders(foldersList: List<FavoriteFolder>) {
        selectedIds.clear()
        folders.clear()
        folders.addAll(foldersList)
        // A full refresh is used because both the row count and the contents may have changed.
        notifyDataSetChanged()
    }

    fun addFolder(folder: FavoriteFolder) {
        folders.add(folder)
        // The new folder is appended, so its index is the size after adding minus one. For
        // example, with 3 folders, the new row is at index 3.
        notifyItemInserted(folders.size - 1)
    }

    fun updateFolder(folder: FavoriteFolder) {
        val index = folders.indexOfFirst { it.id == folder.id }
        if (index != -1) {
            folders[index] = folder

            // Replacing a folder also clears its selection, so an updated row is always shown
            // unselected.
            if (selectedIds.contains(folder.id)) {
                selectedIds.remove(folder.id)
            }

            notifyItemChanged(index)
        }
    }

    override fun getItemCount(): Int {
        return folders.size
    }

    /**
     * Stable ids come straight from folder ids, so two folders sharing an id in the list would
     * break RecyclerView's item tracking.
     */
    override fun getItemId(position: Int): Long {
        return folders[position].id
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder.itemView

        val folder = folders[position]

        // The listener gets only the clicked View, so the folder is attached as its tag to
        // identify the row.
        arrayOf(item.rlFavouriteFolderContainer, item.llEdit, item.llDelete).forEach {
            it.tag = folder
        }

        item.rlFavouriteFolderContainer.setOnClickListener(listener)
        item.llEdit.setOnClickListener(listener)
        item.llDelete.setOnClickListener(listener)

        item.tvFolderName.text = folder.name
        item.tvPostInFolderCount.text = folder.postsCount.toString()
        // The selection overlay is recomputed on every bind, because recycled views keep the
        // previous row's visibility otherwise.
        item.layoutSelected.visibility = if (isSelected(position)) View.VISIBLE else View.GONE
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_favourite_folders, parent, false)
        return FolderViewHolder(view)
    }

    init {
        // Stable ids must be enabled before any observer registers. RecyclerView throws if this
        // changes while the adapter is attached.
        setHasStableIds(true)
    }
}
