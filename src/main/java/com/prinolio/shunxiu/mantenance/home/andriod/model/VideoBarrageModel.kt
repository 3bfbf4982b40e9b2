package com.prinolio.shunxiu.mantenance.home.andriod.model

/**
 * 弹幕的数据
 */
class VideoBarrageModel(var courseBarrageMsgs: List<BarrangInfo>, var goodsDtos: List<GoodsDto>?)
