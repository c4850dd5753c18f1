package com.calrenix.ppwhere.entity;

/**
 * 城市节目详情(getProgramDetail)
 */
public class CityProgram {
}
