/*
 * Holds the fields needed to play video: key id, secret, token, region, request id and expiration,
 * all as String.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class PlayVideoStsInfo(
    var expiration : String,
    var accessKeyId : String,
    var accessKeySecret : String,
    var securityToken : String,
    var region : String,
    var requestId : String
)
