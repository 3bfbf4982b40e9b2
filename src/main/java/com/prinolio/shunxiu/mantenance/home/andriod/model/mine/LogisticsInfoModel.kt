/*
 * Groups a shipment's state text, courier, tracking number and its list of LogisticsItem entries.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

class LogisticsInfoModel(
    var logisticsStateStr: String,
    var courierServicesCompany: String,
    var trackingNumber: String,
    var logisticsList: List<LogisticsItem>
)
