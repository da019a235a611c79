/*
 * Holds the address and fileName strings parsed from JSON; it has no other behavior.
 */
package com.dalderia.mall.module.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class UploadImageModel {

    @JSONField(name = "address")
    public String address;

    @JSONField(name = "fileName")
    public String fileName;
}
