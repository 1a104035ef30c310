/*
 * Abstract RecyclerView adapter base for flashcard lists. It stores a current position and an
 * optional view click callback, and declares the progress, title, subtitle, selection and refresh
 * hooks that each subclass must implement.
 */
package com.evlalia.android.activity.learning.flashcardlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class AbstractFlashcardAdapter<Item extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<Item> {
    /**
     * Null until setClickListener is called; getClickListener returns the same function.
     */
    private Function1<? super View, Unit> clickListener;
    /**
     * Starts at 0 and is only stored and returned here; nothing in this class reads it.
     */
    private int position;

    public abstract double getProgress();

    public abstract double getRatio();

    public abstract int getHeaderCount();

    public abstract String getTitle(int index);

    public final int getPosition() {
        return this.position;
    }

    public final Function1<View, Unit> getClickListener() {
        return (Function1<View, Unit>) this.clickListener;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setClickListener(Function1<? super View, Unit> clickListener) {
        this.clickListener = clickListener;
    }

    public abstract void clearSelection();

    public abstract String getSubtitle(int index);

    public abstract boolean hasItems();

    public abstract boolean isEnabledAt();

    public abstract void refresh();

    public abstract void setSelectionMode(boolean enabled);
}
