/*
 * Holds an id and a name; toString returns only the name.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class ExpressCompanyModel(
    var id: String,
    var name: String
) {

    override fun toString(): String {

        return name
    }

}
