/*
 * Lazily maps a sequence. Each iterator() call opens a fresh source iterator and applies
 * transformer only when next() is called.
 */
package app.sequence

class TransformingSequence<T, R>(private val sequence: Sequence<T>, private val transformer: (T) -> R) : Sequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean = iterator.hasNext()
    }
}
