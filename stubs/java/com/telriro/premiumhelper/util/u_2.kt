// Stand-in for the ads/billing SDK (not rebuilt here): the result type its splash screen hands back.
package com.telriro.premiumhelper.util

class u_2<out T>(val value: T)
