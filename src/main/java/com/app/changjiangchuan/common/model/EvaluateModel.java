package com.app.changjiangchuan.common.model;

/**
 * The number of evaluations of one type ("1" to "4") a publisher has received.
 */
public class EvaluateModel {
    private String type;
    private String evaluateCount;

    public String getType() {
        return type;
    }

    public String getEvaluateCount() {
        return evaluateCount;
    }
}
