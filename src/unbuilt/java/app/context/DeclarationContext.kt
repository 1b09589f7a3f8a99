/*
 * A receiver context tied to a declaration descriptor with a nullable member scope; toString
 * prints only the descriptor.
 */
package app.context

import K6.a_2
import i7.f_2
import types.delegate.U_2

class DeclarationContext(
    val declarationDescriptor: a_2,
    receiverType: U_2,
    override val memberScope: f_2?,
    parent: ContextElement?
) : ReceiverContext(receiverType, parent),
    MemberScopeContext {

    override fun toString(): String {
        return "Cxt { $declarationDescriptor }"
    }
}
