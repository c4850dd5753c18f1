package com.calrenix.ppwhere.entity;

/**
 * 搜索记录(mySearchRecords)
 */
public class SearchRecord {
}
