/*
 * A receiver context that carries a class descriptor and a nullable member scope; toString prints
 * getType() and then the descriptor.
 */
package app.context

import K6.e_2
import i7.f_2
import types.delegate.U_2

class ClassContext(
    private val classDescriptor: e_2,
    receiverType: U_2,
    override val memberScope: f_2?,
    parent: ContextElement?
) : ReceiverContext(receiverType, parent),
    MemberScopeContext {

    override fun toString(): String {
        return "${getType()}: Ctx { $classDescriptor }"
    }
}
