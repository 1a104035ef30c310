package com.evlalia.android.activity.post.view.list.posts;

import androidx.lifecycle.f0;
import androidx.lifecycle.q;

import com.evlalia.android.activity.comment.PostViewModel;

import kotlin.v.d.c0;
import kotlin.v.d.m;

/**
 * Resolves a PostViewModel for the given owner. CategoryPostsFragment builds one with itself as
 * the owner and null qualifier and parameters.
 */
public final class PostViewModelInitializer extends m implements kotlin.v.c.a {
    final q owner;
    final k.a.c.j.a qualifier;
    final kotlin.v.c.a parameters;

    @Override
    public final f0 invoke() {
        q lifecycleOwner = owner;
        k.a.c.j.a viewModelQualifier = qualifier;
        kotlin.v.c.a viewModelParameters = parameters;
        // Asks for PostViewModel by class, passing the qualifier and parameters through unchanged.
        return k.a.b.a.d.a.b.b(lifecycleOwner, c0.b(PostViewModel.class), viewModelQualifier, viewModelParameters);
    }

    public PostViewModelInitializer(q owner, k.a.c.j.a qualifier, kotlin.v.c.a parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
