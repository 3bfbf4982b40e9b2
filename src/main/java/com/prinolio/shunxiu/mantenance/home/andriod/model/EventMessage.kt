/*
 * Pairs a string tag with a string message; both are mutable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class EventMessage(var tag: String, var  message: String)
