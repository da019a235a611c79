/*
 * Groups an AfterSaleDetailModel with a list of ExpressModel entries parsed from one JSON object;
 * it is not Parcelable.
 */
package com.dalderia.mall.module.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SaleReturnHeadModel {

    @JSONField(name = "exReturnDetailVo")
    public AfterSaleDetailModel exReturnDetailVo;

    @JSONField(name = "expressList")
    public List<ExpressModel> expressList;

}
