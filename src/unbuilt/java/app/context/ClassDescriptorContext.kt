/*
 * A context element that exposes a class descriptor as a property.
 */
package app.context

import K6.e_2

interface ClassDescriptorContext : ContextElement {

    val classDescriptor: e_2
}
