/*
 * Callback base whose confirm returns Project list beans and class entries together with the
 * chosen project code and class code.
 */
package com.norvania.yanruyubiz.listener;

import com.norvania.yanruyubiz.entiy.StoreManager.ClassEntiy;
import com.norvania.yanruyubiz.entiy.StoreManager.Project;

import java.util.List;

public abstract class ProjectListener {
    public abstract void confirm(List<Project.DataBean.ListBean> data,List<ClassEntiy> classdata,String projectCode,String classCode);
}
