// Stand-in for the maker's unpublished "bricks" helper library (dispatcher, minified f.g.a.e.a and
// its builder f.g.a.e.a.a): hands each value to every registered handler, in order.
package com.source.bricks.dispatcher

class Dispatcher<T>(private val handlers: List<(T) -> Unit>) {

    fun dispatch(value: T) {
        for (handler in handlers) handler(value)
    }

    class Builder<T> {
        private val handlers = mutableListOf<(T) -> Unit>()

        fun add(handler: (T) -> Unit): Builder<T> {
            handlers.add(handler)
            return this
        }

        fun build(): Dispatcher<T> = Dispatcher(handlers.toList())

        companion object {
            inline fun <T> build(block: Builder<T>.() -> Unit): Dispatcher<T> = Builder<T>().apply(block).build()
        }
    }
}
