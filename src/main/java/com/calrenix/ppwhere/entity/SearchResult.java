package com.calrenix.ppwhere.entity;

/**
 * 搜索结果(searchByKeyword)
 */
public class SearchResult {
}
