/*
 * Wraps a Java Class so that equality, hashing and text all follow that class.
 */
package app.internal

import app.internal.b_2

class ClassReference constructor(val jClass: Class<*>, moduleName: String) : b_2 {
  override fun a(): Class<*> = jClass

  override fun equals(other: Any?): Boolean = other is ClassReference && jClass == other.jClass

  override fun hashCode(): Int {
    return jClass.hashCode()
  }

  /**
   * moduleName is not stored, so it never affects equality or output.
   */
  override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}
