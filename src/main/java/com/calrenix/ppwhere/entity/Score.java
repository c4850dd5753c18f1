/*
 * Holds the personal-center score summary: the remaining, gained and spent totals plus the record
 * list.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

/**
 * 个人中心积分
 */
public class Score {
    /**
     * 剩余积分
     */
    private int score;

    /**
     * 获得积分
     */
    private int gainScore;

    /**
     * 消耗积分
     */
    private int expendScore;

    /**
     * 积分记录
     */

    private List<Records> records;

    /**
     * The three totals are set independently and nothing keeps score equal to gainScore minus
     * expendScore; for example, setting gain to 120 and expend to 30 does not make score 90.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGainScore() {
        return gainScore;
    }

    public void setGainScore(int gainScore) {
        this.gainScore = gainScore;
    }

    public int getExpendScore() {
        return expendScore;
    }

    public void setExpendScore(int expendScore) {
        this.expendScore = expendScore;
    }

    public List<Records> getRecords() {
        return records;
    }

    public void setRecords(List<Records> records) {
        this.records = records;
    }

}
