/*
 * Serializable video package record with price held as text; title and studyNumber can be left
 * out.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class  VideoPackageModel (var image:String,var content:String,var price:String,var title:String="",var studyNumber:Long=0,)
    : Serializable {
}
