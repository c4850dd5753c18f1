package com.calrenix.ppwhere.entity;

/**
 * 店铺参与的节目(getSellerPrograms): the same item as ProgramList
 */
public class SellerPrograms extends ProgramList {
}
