package com.evlalia.android.base.adapter

// The names the category picker uses for the shared adapter and its section.
typealias MultiRecyclerAdapter = ContentAdapter
typealias CategorySelection<Item, Type> = CategorySelector<Item, Type>
