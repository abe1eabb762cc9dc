package com.garrimex.wssq.data.network.bean;

/**
 * 分页信息 of an IBPS list; nothing in the app reads its fields.
 */
public class PageResult {
}
