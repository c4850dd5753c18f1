package com.calrenix.ppwhere.entity;

/**
 * 三级节目(getHotThirdPrograms)
 */
public class ThirdProgram {
}
