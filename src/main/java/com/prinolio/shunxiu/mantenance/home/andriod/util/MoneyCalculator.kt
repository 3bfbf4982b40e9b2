/*
 * Adds, subtracts and multiplies amounts through BigDecimal and returns the result as a Double.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.util

import java.math.BigDecimal

/**
 * Money sums done in BigDecimal, so 0.1 + 0.2 gives 0.3 and not 0.30000000000000004.
 */
object MoneyCalculator {
    /**
     * toString gives the double's short decimal form, such as "0.1", so BigDecimal starts from
     * that text and not from the binary value's long expansion.
     */
    fun add(a: Double, b: Double): Double = BigDecimal(a.toString()).add(BigDecimal(b.toString())).toDouble()

    fun subtract(a: Double, b: Double): Double = BigDecimal(a.toString()).subtract(BigDecimal(b.toString())).toDouble()

    fun multiply(price: Double, quantity: Int): Double = BigDecimal(price.toString()).multiply(BigDecimal(quantity)).toDouble()
}
