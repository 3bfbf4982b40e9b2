/*
 * One logistics entry: a creation time and a remark, both as text.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

class LogisticsItem(var createTime: String, var remark: String)
