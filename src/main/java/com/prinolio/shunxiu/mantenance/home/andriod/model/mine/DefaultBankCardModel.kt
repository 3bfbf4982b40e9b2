package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

/**
 * Des：默认银行卡
 */

class DefaultBankCardModel(var balance: Double, var bankCard: BankCardModel?)
