/*
 * Pairs one list of values with the Page it came from. equals and hashCode both use the two
 * fields, so results with equal chunks and equal pages compare equal.
 */
package com.evlalia.android.common.domain;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * A chunk of values together with the page it belongs to.
 */
public final class PagedResult<T> {

    private final List<T> chunk;
    private final Page page;

    public final List<T> getChunk() {
        return this.chunk;
    }

    public final Page getPage() {
        return this.page;
    }

    public PagedResult(List<? extends T> chunk, Page page) {
        super();
        // The cast only changes the generic type; the caller's list object itself is stored, so
        // later changes to it show through getChunk.
        this.chunk = (List<T>) chunk;
        this.page = page;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PagedResult) {
                PagedResult otherResult = (PagedResult)other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
                // null chunks or pages do not throw.
                if (Intrinsics.areEqual(this.chunk, otherResult.chunk) && Intrinsics.areEqual(this.page, otherResult.page)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        List chunkList = this.chunk;
        int pageHash = 0;
        // The result is chunkHash * 31 + pageHash, with a null field counting as 0; for example,
        // chunk hash 2 and page hash 5 give 62 + 5 = 67.
        int chunkHash = (chunkList != null ? chunkList.hashCode() : 0) * 31;
        Page currentPage = this.page;
        if (currentPage != null) {
            pageHash = currentPage.hashCode();
        }

        return chunkHash + pageHash;
    }

    public String toString() {
        return "PagedResult(chunk=" + this.chunk + ", page=" + this.page + ")";
    }
}
