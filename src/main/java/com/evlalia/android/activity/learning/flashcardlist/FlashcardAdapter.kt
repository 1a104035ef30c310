package com.evlalia.android.activity.learning.flashcardlist

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evlalia.android.R
import com.evlalia.android.activity.learning.flashcardholder.FlashcardViewHolder
import com.evlalia.android.data.db.model.FlashcardItem

class FlashcardAdapter :
    AbstractFlashcardAdapter<FlashcardViewHolder>() {
    private var items: MutableList<FlashcardItem> = mutableListOf()
    private var filteredItems: List<FlashcardItem>? = null

    // The filtered list, when set, takes precedence over all items
    private fun currentItems(): List<FlashcardItem> = filteredItems ?: items

    // Shows every answered card and reveals the next one
    private fun updateProgress() {
        val answeredCount = currentItems().count { it.hasCorrectAnswer != null }
        // position counts revealed cards: 5 cards with 2 answered gives 2 here, and isEnabledAt
        // then raises it to 3.
        position = if (currentItems().isEmpty()) 0 else answeredCount
        isEnabledAt()
    }

    private fun resetItem(item: FlashcardItem) {
        item.hasCorrectAnswer = null
        item.isFrontVisible.set(true)
    }

    private fun refreshAll() {
        updateProgress()
        notifyDataSetChanged()
    }

    override fun getHeaderCount(): Int = currentItems().size

    override fun getTitle(position: Int): String =
        currentItems().getOrNull(position)?.learningCategory?.name ?: ""

    override fun getSubtitle(position: Int): String? =
        currentItems().getOrNull(position)?.learningCategory?.name

    /**
     * This is the share of all items answered wrongly, and any filter is ignored. With no items it
     * is 0.0 / 0, which is NaN.
     */
    override fun getProgress(): Double =
        items.count { it.hasCorrectAnswer == false }.toDouble() / items.size

    // Reveals the next card, if there is one left
    override fun isEnabledAt(): Boolean = if (position < currentItems().size) {
        // getItemCount returns position, so the new row sits at the old position: 2 becomes 3 and
        // index 2 is inserted.
        position++
        notifyItemInserted(position - 1)
        true
    } else {
        false
    }

    /**
     * True only when every card in the current list is revealed and the last one has an answer.
     */
    override fun hasItems(): Boolean =
        itemCount == getHeaderCount() && currentItems().lastOrNull()?.hasCorrectAnswer != null

    override fun refresh() {
        if (items.size > 1) {
            items.sortWith(IdComparator())
        }
        // Answers are cleared before setItems, so the progress recount starts at zero and only the
        // first card is revealed.
        items.forEach { item ->
            resetItem(item)
        }
        setItems(items)
    }

    override fun setSelectionMode(enabled: Boolean) {
        filteredItems = if (enabled) {
            // This is built from the current list, so a second call narrows an existing filter.
            // Unanswered and wrongly answered cards stay.
            currentItems().filterNot { it.hasCorrectAnswer == true }.toMutableList()
        } else null

        // filterNot keeps the same item objects, so this reset also clears their answers in items.
        filteredItems?.forEach {
            resetItem(it)
        }
        refreshAll()
    }

    // Shuffles the cards from the current one onwards
    override fun clearSelection() {
        // position - 1 is the last revealed card. With position 3, cards 0 and 1 keep their place
        // and the rest are shuffled.
        val currentPos = if (position < 1) 0 else position - 1
        val head = currentItems().take(currentPos)
        val tail = currentItems().drop(currentPos).shuffled()
        val newList = head + tail
        // An active filter gets the new order; otherwise it is written to items. position is
        // left unchanged.
        if (filteredItems != null) {
            filteredItems = newList.toMutableList()
        } else {
            items = newList.toMutableList()
        }
        notifyDataSetChanged()
    }

    /**
     * Always the full list, whether or not a filter is active.
     */
    fun getItems(): List<FlashcardItem> = items

    override fun onBindViewHolder(
        holder: FlashcardViewHolder,
        position: Int
    ) {
        holder.bindFlashcard(currentItems()[position], false, clickListener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FlashcardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_flashcard, parent, false)
        return FlashcardViewHolder(view)
    }

    // Updates the answer of the item with the given id; returns whether it changed
    fun updateAnswerById(id: Long, answer: Boolean): Boolean {
        // Searches the displayed list and changes the item in place without notifying. Returns
        // true on a first answer or a changed one.
        val index = currentItems().indexOfFirst { it.id == id }
        if (index == -1) return false
        val previousAnswer = currentItems()[index].hasCorrectAnswer
        val item = currentItems()[index]
        item.hasCorrectAnswer = answer
        item.isFrontVisible.set(true)
        return previousAnswer != answer
    }

    // Replace a FlashcardItem by ID with its favourite state set and notify only that item
    fun replaceItemById(id: Long, answer: Boolean): FlashcardItem? {
        val index = items.indexOfFirst { it.id == id }
        if (index == -1) return null
        // The copy replaces the entry in items and in any filtered list.
        val newItem = items[index].let { old -> old.copy(isFavourite = answer).also { it.hasRootParent = old.hasRootParent; it.hasCorrectAnswer = old.hasCorrectAnswer } }
        items[index] = newItem
        filteredItems = filteredItems?.map { if (it.id == id) newItem else it }
        val shownIndex = currentItems().indexOfFirst { it.id == id }
        if (shownIndex != -1) notifyItemChanged(shownIndex)
        return newItem
    }

    // Set entire list at once, reset selection mode, and refresh
    fun setItems(newItems: MutableList<FlashcardItem>) {
        items = newItems
        setSelectionMode(false)
    }

    // Only the cards revealed so far are shown
    override fun getItemCount(): Int = position

    /**
     * Share of all items answered correctly; NaN when items is empty.
     */
    override fun getRatio(): Double =
        items.count { it.hasCorrectAnswer == true }.toDouble() / items.size

    /**
     * Ascending by id; refresh uses it to undo any shuffle.
     */
    class IdComparator : Comparator<FlashcardItem> {
        override fun compare(
            o1: FlashcardItem,
            o2: FlashcardItem
        ): Int = compareValues(o1.id, o2.id)
    }
}
