/*
 * Wraps a delegate c with a flag d and keeps d whenever it rebuilds around a changed delegate, for
 * example when attributes are replaced. The companion's b returns an existing z_2 as it is,
 * returns null when forceWrap is false and the private check d rejects the type, and otherwise
 * wraps N_2.c(type) with nullability turned off. toString prints the delegate followed by " &
 * Any".
 */
package y7

import K6.m0_2
import kotlin.reflect.jvm.internal.impl.types.checker.i_2
import kotlin.reflect.jvm.internal.impl.types.checker.r_2
import kotlin.reflect.jvm.internal.impl.types.checker.s_2

class z_2 private constructor(
  private val c: f0_2,
  private val d: Boolean
) : B_2(), x_2, A7.e_2 {
  
  override fun f1(): f0_2 = c
  
  override fun X0(): Boolean = false
  override fun a1(newNullability: Boolean): P0_2 = d1_3(newNullability)
  override fun c1(newAttributes: u0_2): P0_2 = e1_3(newAttributes)
  override fun H0(): Boolean = f1().W0() is r_2 || f1().W0().c() is m0_2
  
  /**
   * When newNullability is true the call goes to the delegate's own d1_3 and the wrapper is
   * dropped; when it is false, this is returned unchanged.
   */
  override fun d1_3(newNullability: Boolean): f0_2 =
    f1().takeIf { newNullability }?.d1_3(newNullability) ?: this
  
  override fun e1_3(newAttributes: u0_2): f0_2 =
    z_2(f1().e1_3(newAttributes), d)
  
  override fun G0(replacement: U_2): U_2 =
    j0_2.e(replacement.Z0(), d)
  
  override fun h1(delegate: f0_2): z_2 =
    z_2(delegate, d)
  
  fun i1(): f0_2 = c
  
  override fun toString() = "${f1()} & Any"
  
  companion object a_2 {
    private fun a(type: P0_2): Boolean {
      return type.W0() is r_2 ||
        type.W0().c() is m0_2 ||
        type is i_2 ||
        type is o0_2
    }
    
    fun b(
      type: P0_2,
      nullable: Boolean = false,
      forceWrap: Boolean = false
    ): z_2? {
      return when {
        type is z_2 -> type
        !forceWrap && !d(type, nullable) -> null
        else -> {
          if (type is K_2) {
            // bounds comparison, its result is not used
            type.e1().W0() == type.f1().W0()
          }
          
          z_2(N_2.c(type).d1_3(false), nullable)
        }
      }
    }
    
    /**
     * The tests run in order: a must accept the type first, o0_2 types and nullable m0_2
     * classifiers defer to M0_2.l, and otherwise the negated s_2 test decides.
     */
    private fun d(type: P0_2, nullable: Boolean) = when {
      !a(type) -> false
      type is o0_2 -> M0_2.l(type)
      type.W0().c() is M6.U_2 &&
        !(type.W0().c() as M6.U_2).d1() -> true
      nullable && type.W0().c() is m0_2 -> M0_2.l(type)
      else -> !s_2.a.a(type)
    }
  }
}
