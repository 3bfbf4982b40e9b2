/*
 * Empty class with no properties or behaviour; instances carry no data.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class HomeModel {


}
