/*
 * Holds a salary as text; parse it before doing any arithmetic.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 美容师工资
 */
public class BeautySalary {

    private String salary;

    public String getSalary() {
        return salary;
    }
}
