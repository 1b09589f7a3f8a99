/*
 * A context element identified by its class descriptor alone: getType, equals and hashCode all use
 * only the descriptor, so the constructor argument never affects equality.
 */
package app.context

import K6.e_2
import types.delegate.f0_2

open class ClassIdentity(
    final override val classDescriptor: e_2,
    constructor: ClassIdentity?
) : ContextElement,
    ClassDescriptorContext {
    private val root: ClassIdentity = constructor ?: this
    private val descriptor = classDescriptor

    open override fun getType(): f0_2 {
        return descriptor.z()
    }

    override fun equals(other: Any?): Boolean {
        // Any argument that is not a ClassIdentity becomes null here and compares unequal.
        val that = other as? ClassIdentity
        return descriptor == that?.classDescriptor
    }

    override fun hashCode(): Int {
        return descriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{${getType()}}"
    }
}
