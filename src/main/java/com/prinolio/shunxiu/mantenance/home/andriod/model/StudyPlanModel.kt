package com.prinolio.shunxiu.mantenance.home.andriod.model

//查看学习计划model
class StudyPlanModel(var image: String)
