package com.evsavel.starpoker.data;

/**
 * MTT 列表的横幅（接口 banners 字段），列表只转交不读取其内容
 */
public class MttBannerBean {
}
