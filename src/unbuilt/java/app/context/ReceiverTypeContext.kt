/*
 * A context element that reports its receiver type, or null when absent.
 */
package app.context

import types.delegate.U_2

interface ReceiverTypeContext : ContextElement {

    fun getReceiverType(): U_2?
}
