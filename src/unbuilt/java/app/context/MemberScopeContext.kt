/*
 * A context element that exposes a member scope, possibly null.
 */
package app.context

import i7.f_2

interface MemberScopeContext : ContextElement {

    val memberScope: f_2?
}
