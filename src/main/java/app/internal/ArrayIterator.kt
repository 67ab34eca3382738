/*
 * Iterates a fixed array from front to back without allowing removal.
 */
package app.internal

import java.util.NoSuchElementException

class ArrayIterator<T>(val array: Array<T>) : MutableIterator<T> {

  var index = 0

  override fun hasNext(): Boolean {
    return index < array.size
  }

  override fun next(): T {
    try {
      return array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
      // Undo the increment so the failed call leaves index at array.size.
      index--
      throw NoSuchElementException(e.message)
    }

  }

  override fun remove() {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }
}
