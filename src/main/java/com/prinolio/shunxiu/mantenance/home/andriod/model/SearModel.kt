/*
 * A Serializable holder for two nullable string lists, history and hotList.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class SearModel (
    var history:List<String>?,
    var hotList:List<String>?
) : Serializable
